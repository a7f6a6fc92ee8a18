/*
 * Shows a pull-to-refresh list of enterprise records fetched from the server 20 at a time, and
 * opens CompanyProfileActivity with the tapped record's id. onCreateView builds the list and
 * starts the first load. load posts the current page, and its success handler parses the reply
 * into new_articleInfos; show then merges that into articleInfos and rebinds the list. A pull-down
 * resets to page 1 and replaces the rows, while a pull-up asks for the next page and appends. The
 * page and isFirst fields are shared by the refresh listener, the response handler and show, so
 * each reply is handled with the values set just before its request.
 */
package com.norralio.employmentservice;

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
import com.norralio.adapter.FamousEnterprisesRecommendAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.EnterPrisesreShowDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FamousEnterprisesRecommendFragment extends Fragment {

	private View view;
	
	private PullToRefreshListView zc_list;

	private FamousEnterprisesRecommendAdapter adapter;
	/**
	 * Every record shown so far, in page order; the adapter is built over this list and item
	 * clicks index into it.
	 */
	private List<EnterPrisesreShowDTO> articleInfos = new ArrayList<EnterPrisesreShowDTO>();
	/**
	 * Page number sent to the server, starting at 1; a pull-up raises it and a failed pull-up
	 * lowers it again.
	 */
	private int page = 1;
	/**
	 * True while the request in flight is a first load or pull-down, false for a pull-up; it
	 * decides whether a failure rolls page back and whether an empty page shows the toast.
	 */
	private boolean isFirst = true;
	/**
	 * The latest page as parsed from the server; null when the reply carries no data list.
	 */
	private List<EnterPrisesreShowDTO> new_articleInfos = new ArrayList<EnterPrisesreShowDTO>();
	
	private ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.job_training_fragment, null);
		initView();
		builder = new GsonBuilder();
		gson=builder.create();
		// A view made again (back from a distant tab) starts from page 1, as a pull-down does.
		isFirst=true;
		page = 1;
		load();
		return view;
	}
	
	private GsonBuilder builder;
	private Gson gson;
	
	private void load() {
		RequestParams params = new RequestParams();
		params.put("row", 20);
		params.put("page", page);
		String url = "http://203.0.113.10:8080/EmploymentBureauService/obtainEmploymentController.do?getEnterPrisesreShowDTOs";
		// The post is asynchronous, so the callbacks run after load returns.
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// Decodes the body with the platform default charset.
				String result=new String(arg2);
				try{
					BaseInfos<List<EnterPrisesreShowDTO>> c_infos=gson.fromJson(result, new TypeToken<BaseInfos<List<EnterPrisesreShowDTO>>>() {}.getType());
					new_articleInfos=c_infos.getData();
					show();
				}catch(Exception e){
					// A parse error, or a null parse result whose getData throws, takes the
					// failure path, so the spinner stops and a pull-up page is given back.
					onFailure(arg0, arg1, arg2, e);
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Ends the pull animation on failure too, otherwise the header or footer stays
				// spinning; a failed next page is asked for again on the next pull-up.
				zc_list.onRefreshComplete();
				if(!isFirst) page -= 1;
			}
		});
	}

	private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// A visible header means a pull-down, which reloads page 1. A visible footer means a
			// pull-up, e.g. page 2 becomes 3 and the result is appended.
			if (zc_list.isHeaderShown()) {
				isFirst=true;
				page = 1;
				load();
			} else if (zc_list.isFooterShown()) {
				isFirst=false;
				page += 1;
				load();
			}
		}
	};
	
	private void show(){
		// Stops the pull animation before the early return, so a null page still ends the refresh.
		zc_list.onRefreshComplete();
		// Null data leaves both the rows and page unchanged.
		if(new_articleInfos==null){
			return;
		}
		// An empty page shows a short toast only after a pull-up, and only while the fragment
		// still has an activity to use as context.
		if(new_articleInfos.size()==0&&!isFirst&&getActivity()!=null){
			Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
		}
		// Page 1 replaces the list; any later page is appended.
		if(page==1){
			articleInfos.clear();
		}
		for(int i=0;i<new_articleInfos.size();i++)
			articleInfos.add(new_articleInfos.get(i));
		// A new adapter over the whole list is made on each reply.
		adapter = new FamousEnterprisesRecommendAdapter(getActivity(), articleInfos);
		listView.setAdapter(adapter);
		// Scrolls to the first row of the new page, 40 pixels from the top. With 20 rows already
		// held and 20 new ones, the index is 40 minus 20, which is 20; after a page-1 load it is
		// 0.
		listView.setSelectionFromTop(articleInfos.size()-new_articleInfos.size(), 40);
	}

	private void initView() {
		zc_list = (PullToRefreshListView) view.findViewById(R.id.zc_list);
		listView=zc_list.getRefreshableView();
		zc_list.setOnRefreshListener(listener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent=new Intent(getActivity(),CompanyProfileActivity.class);
				// The pull-to-refresh header takes position 0, so one is subtracted to index
				// articleInfos.
				mIntent.putExtra("id", articleInfos.get(position-1).getId());
				getActivity().startActivity(mIntent);
			}
		});
	}
	
}
