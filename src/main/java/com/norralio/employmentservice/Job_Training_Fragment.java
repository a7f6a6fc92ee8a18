/*
 * Shows a paged pull-to-refresh list of UniversityColumnDTO records fetched with tab 5, and opens
 * DetailedContentActivity with the tapped record as JSON under "info". onCreateView creates gson,
 * wires up the list through initView and starts the first load. load posts row, page and tab. Its
 * success handler parses the wrapper and hands the list to show, which stops the refresh, replaces
 * or appends rows and binds a new adapter. The refresh listener sets page and isFirst, and the
 * handler and show read them.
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
import com.norralio.adapter.JobTrainingAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.UniversityColumnDTO;
import com.norralio.policyinterpretation.DetailedContentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Job_Training_Fragment extends Fragment {

	private View view;
	private GsonBuilder builder;
	private Gson gson;
	
	private PullToRefreshListView zc_list;

	private JobTrainingAdapter adapter;
	private List<UniversityColumnDTO> articleInfos = new ArrayList<UniversityColumnDTO>();
	/**
	 * 1-based page number; a pull-up raises it before the request and a failure lowers it again.
	 */
	private int page = 1;
	private boolean isFirst = true;
	/**
	 * Rows from the newest reply; null when the reply carries no data list.
	 */
	private List<UniversityColumnDTO> new_articleInfos = new ArrayList<UniversityColumnDTO>();
	
	private ListView listView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.job_training_fragment, null);
		builder = new GsonBuilder();
		gson=builder.create();
		initView();
		// A view made again (back from a distant tab) starts from page 1, as a pull-down does.
		isFirst=true;
		page = 1;
		load();
		return view;
	}
	
	private void load() {
		RequestParams params = new RequestParams();
		params.put("row", 20);
		params.put("page", page);
		// The same tab value, 5, goes with every page request, whether it comes from a refresh or
		// a pull-up.
		params.put("tab", 5);
		String url = "http://203.0.113.10:8080/EmploymentBureauService/policyInterpretationController.do?getUniversityColumnDTOs";
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String result=new String(arg2);
				try{
					// The TypeToken keeps the generic list type, so Gson builds
					// UniversityColumnDTO elements rather than maps.
					BaseInfos<List<UniversityColumnDTO>> c_infos=gson.fromJson(result, new TypeToken<BaseInfos<List<UniversityColumnDTO>>>() {}.getType());
					new_articleInfos=c_infos.getData();
					show();
				}catch(Exception e){
					// Sending parse errors here makes a bad page act like a failed request: the
					// spinner stops and a pull-up page is given back.
					onFailure(arg0, arg1, arg2, e);
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				// Ends the pull animation on failure, so the list is not left refreshing; a failed
				// next page is asked for again on the next pull-up.
				zc_list.onRefreshComplete();
				if(!isFirst) page -= 1;
			}
		});
	}

	private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down sets page 1 and isFirst true, so the list will be replaced. Pull-up moves
			// to the next page with isFirst false, so rows are appended.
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
		// A null list returns once the spinner has stopped, keeping the rows and the page as they
		// were.
		if(new_articleInfos==null){
			return;
		}
		if(new_articleInfos.size()==0&&!isFirst&&getActivity()!=null){
			Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
		}
		// Clearing only here means a refresh swaps the whole list when its reply arrives, not when
		// the pull starts.
		if(page==1){
			articleInfos.clear();
		}
		for(int i=0;i<new_articleInfos.size();i++)
			articleInfos.add(new_articleInfos.get(i));
		// A new adapter over the full list replaces the old one on each reply.
		adapter = new JobTrainingAdapter(getActivity(), articleInfos);
		listView.setAdapter(adapter);
		// Scrolls to the first row just added: 0 after a refresh, or the old count, such as 20,
		// after a pull-up; an empty pull-up gives the position just past the last row.
		listView.setSelectionFromTop(articleInfos.size()-new_articleInfos.size(), 40);
	}

	private void initView() {
		zc_list = (PullToRefreshListView) view.findViewById(R.id.zc_list);
		listView=zc_list.getRefreshableView();
		zc_list.setOnRefreshListener(listener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent=new Intent(getActivity(),DetailedContentActivity.class);
				// Position 0 is the list's header row, so position-1 picks the record, which is
				// sent whole as JSON.
				mIntent.putExtra("info", gson.toJson(articleInfos.get(position-1)));
				getActivity().startActivity(mIntent);
			}
		});
	}
	
}
