/*
 * Shows a pull-to-refresh list of entrepreneurship entries loaded 20 at a time from the server
 * with tab 2. Creating the view loads page 1, a pull-down reloads page 1 and a pull-up fetches the
 * next page. Each reply lands in new_articleInfos, and show merges it into articleInfos and
 * rebuilds the adapter. Tapping a row opens the detail screen with that entry as JSON.
 */
package com.norralio.publicentrepreneurship;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.adapter.EntrepreneurialStarAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.EntrepreneurShipDTO;
import com.norralio.policyinterpretation.DetailedContentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Entrepreneurial_Star_Fragment extends Fragment{
	private View view;
	private PullToRefreshListView zc_list;
	private ListView listView;
	private EntrepreneurialStarAdapter adapter;
	private List<EntrepreneurShipDTO> articleInfos=new ArrayList<>();
	private GsonBuilder builder; //构建者对象
	private Gson gson;
	/**
	 * page is the number sent in the next request; isFirst is true for page-1 loads (view creation
	 * or pull-down) and false for pull-up loads.
	 */
	private int page=1;
	private boolean isFirst=true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.job_training_fragment, null);
		builder = new GsonBuilder();
		gson = builder.create();
		initView();
		return view;
	}
	/**
	 * Holds only the latest page, set by onSuccess before show reads it; null data leaves it null
	 * and show adds nothing.
	 */
	private List<EntrepreneurShipDTO> new_articleInfos=new ArrayList<>();
	private void load(){
		RequestParams params=new RequestParams();
		params.put("row", 20);
		params.put("page", page);
		params.put("tab", 2);
        HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/entrepreneurShipController.do?getEntrepreneurShipDTOs", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json =new String(responseBody);
				try {
					BaseInfos<List<EntrepreneurShipDTO>> baseInfos= gson.fromJson(json, new TypeToken<BaseInfos<List<EntrepreneurShipDTO>>>(){}.getType());
                     new_articleInfos =baseInfos.getData();  //这个是json返回的数据
					// A parse failure ends the request as a failed one, so the refresh indicator is
					// cleared.
					show();
				} catch (Exception e) {
					onFailure(statusCode, headers, responseBody, e);
				}
			}
			 @Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
		        	// responseBody is null when no reply arrived, so the toast is then empty;
		        	// otherwise it shows the raw reply text.
		        	String json = responseBody == null ? "" : new String(responseBody);
					// A late failure, after the user left the screen, has no activity to show a toast in.
					if(getActivity()!=null) Toast.makeText(getActivity(), json, Toast.LENGTH_LONG).show();
					zc_list.onRefreshComplete();
					// A failed next page is asked for again on the next pull-up.
					if(!isFirst) page--;
				}
		});
	}
	private void show(){
		zc_list.onRefreshComplete();
		if(new_articleInfos==null){
			return;
		}
		if(new_articleInfos.size()==0  && !isFirst && getActivity()!=null){
			Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
		}
		// Page 1 replaces the list instead of appending, so a pull-down does not duplicate rows.
		if(page==1){
			articleInfos.clear();
		}
		for (int i = 0; i < new_articleInfos.size(); i++) {
			articleInfos.add(new_articleInfos.get(i));
		}
		// A new adapter is set on every load, which jumps the list back to the top; the next line
		// restores the position.
		adapter=new EntrepreneurialStarAdapter(getActivity(), articleInfos);
		listView.setAdapter(adapter);
		// Example: with 20 rows held, a pull-up brings 20 more, so the list has 40 and position 40
		// - 20 = 20 is placed 40 pixels below the top; on page 1 the result is position 0.
		listView.setSelectionFromTop(articleInfos.size()-new_articleInfos.size(), 40);
	}
	private void initView(){
		zc_list = (PullToRefreshListView) view.findViewById(R.id.zc_list);
		listView=zc_list.getRefreshableView();
		zc_list.setOnRefreshListener(listener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getActivity(), DetailedContentActivity.class);
				// List positions run one ahead of entry indexes, so position 1 opens
				// articleInfos[0].
				intent.putExtra("info", gson.toJson(articleInfos.get(position-1)));
				getActivity().startActivity(intent);
			}
		});
		// A view made again (back from a distant tab) starts from page 1, as a pull-down does.
		isFirst=true;
		page=1;
        load();
	}
	private PullToRefreshBase.OnRefreshListener<ListView> listener=new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			if(zc_list.isHeaderShown()){
				isFirst=true;
				page=1;
				load();
			}else if(zc_list.isFooterShown()){
				isFirst=false;
				// Example: after page 1, a pull-up sends page 2; if it fails, page returns to 1 so
				// the next pull-up sends 2 again.
				page++;
				load();
			}
		}
	};
}
