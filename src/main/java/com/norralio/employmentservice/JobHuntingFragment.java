/*
 * Lists job postings from the server in pages of 20 with pull-to-refresh, and opens
 * JobDescriptionActivity for the tapped posting. load posts the current page. On success the reply
 * is parsed into new_articleInfos, and show merges it into articleInfos and rebinds the list; on
 * failure the pull animation stops. The refresh listener sets page and isFirst before each load: a
 * pull-down goes back to page 1 and a pull-up asks for the next page. A tapped posting is handed
 * over whole as JSON rather than by id.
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
import com.norralio.adapter.JobHuntingAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.JobWantDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class JobHuntingFragment extends Fragment {

	private View view;
	
	private PullToRefreshListView zc_list;

	private JobHuntingAdapter adapter;
	/**
	 * All postings loaded so far; cleared only when a page-1 reply arrives.
	 */
	private List<JobWantDTO> articleInfos = new ArrayList<JobWantDTO>();
	private int page = 1;
	/**
	 * Marks whether the current request is a refresh; a failed request rolls page back only when
	 * this is false.
	 */
	private boolean isFirst = true;
	private List<JobWantDTO> new_articleInfos = new ArrayList<JobWantDTO>();
	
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
		String url = "http://203.0.113.10:8080/EmploymentBureauService/obtainEmploymentController.do?getJobWantDTOs";
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The body is decoded with the platform default charset and then parsed as a
				// BaseInfos wrapper around a list.
				String result=new String(arg2);
				try{
					BaseInfos<List<JobWantDTO>> c_infos=gson.fromJson(result, new TypeToken<BaseInfos<List<JobWantDTO>>>() {}.getType());
					new_articleInfos=c_infos.getData();
					show();
				}catch(Exception e){
					// Parse errors and a null wrapper both end up in onFailure.
					onFailure(arg0, arg1, arg2, e);
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Stops the pull animation when the request fails; a failed next page is asked for again on the next pull-up.
				zc_list.onRefreshComplete();
				if(!isFirst) page -= 1;
			}
		});
	}

	private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// At most one branch runs; a refresh with neither header nor footer shown sends no
			// request.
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
		zc_list.onRefreshComplete();
		if(new_articleInfos==null){
			return;
		}
		// The toast needs an attached activity and appears only for an empty pull-up page.
		if(new_articleInfos.size()==0&&!isFirst&&getActivity()!=null){
			Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
		}
		if(page==1){
			articleInfos.clear();
		}
		for(int i=0;i<new_articleInfos.size();i++)
			articleInfos.add(new_articleInfos.get(i));
		adapter = new JobHuntingAdapter(getActivity(), articleInfos);
		listView.setAdapter(adapter);
		// Keeps the view on the first new row. If 40 rows are held after 20 new ones arrive, row
		// 20 is placed 40 pixels below the top.
		listView.setSelectionFromTop(articleInfos.size()-new_articleInfos.size(), 40);
	}

	private void initView() {
		zc_list = (PullToRefreshListView) view.findViewById(R.id.zc_list);
		listView=zc_list.getRefreshableView();
		zc_list.setOnRefreshListener(listener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent=new Intent(getActivity(),JobDescriptionActivity.class);
				// The clicked position counts the header row at 0, hence the minus one. gson is
				// set in onCreateView before any item can be clicked.
				mIntent.putExtra("json",gson.toJson(articleInfos.get(position-1)));
				startActivity(mIntent);
			}
		});
	}
}
