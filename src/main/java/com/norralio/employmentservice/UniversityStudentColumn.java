/*
 * Shows a paged, pull-to-refresh list of column articles fetched from the server, and opens a
 * tapped article in DetailedContentActivity. onCreateView builds Gson and the views, then calls
 * load(), which posts the current page. A successful response is parsed into new_articleInfos, and
 * show() merges it into articleInfos and rebuilds the adapter. The fields page and isFirst are
 * shared by the refresh listener, load() and both response callbacks: a pull-down resets to page
 * 1, a pull-up advances the page, and a failed load-more steps it back.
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

/**
 * 大学生专栏
 */
public class UniversityStudentColumn extends Fragment{
    
    private  View view;
	private  GsonBuilder builder;
    private   Gson gson;
    private   JobTrainingAdapter adapter;
	private ListView listView;
	/**
	 * Accumulated items backing the adapter; only a page-1 response clears it, later pages append.
	 */
	private List<UniversityColumnDTO> articleInfos=new ArrayList<>();
    private PullToRefreshListView zc_list;
    /**
     * One-based page number read by load() when it builds each request.
     */
    private int page=1;
    /**
     * True for page-1 loads (creation or pull-down) and false for load-more; it decides the page
     * rollback on failure and the "no more" toast.
     */
    private boolean isFirst = true;
    /**
     * Items from the latest response only, used by show() to append and to compute the scroll
     * position.
     */
    private List<UniversityColumnDTO> new_articleInfos=new ArrayList<>();
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.job_training_fragment,null);
        builder=new GsonBuilder();
        gson=builder.create();
 		initView();
 		// A view made again (back from a distant tab) starts from page 1, as a pull-down does.
 		isFirst=true;
 		page=1;
 		load();
		return view;
	}
    

    private void load() {

        RequestParams params=new RequestParams();
        // Twenty rows per page, so page 3 asks for items 41 to 60.
        params.put("row", 20);
        params.put("page", page);
        params.put("tab", 8);
        HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/policyInterpretationController.do?getUniversityColumnDTOs", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    BaseInfos<List<UniversityColumnDTO>> infos = gson.fromJson(json, new TypeToken<BaseInfos<List<UniversityColumnDTO>>>() {
                    }.getType());
                    // A null data field reaches show(), which then returns early; a parse
                    // exception goes to onFailure instead.
                    new_articleInfos = infos.getData();
                    show();
                } catch (Exception e) {
                    onFailure(i, headers, bytes, e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            	 zc_list.onRefreshComplete();
            	 // On load-more failure the increment is undone: a failed request for page 3
            	 // leaves page at 2, so the next pull-up asks for page 3 again.
            	 if(!isFirst) page--;
            }
        });
    }
    private void show(){
        // Ends the refresh indicator before any early return, so it also stops when data is null.
        zc_list.onRefreshComplete();
                if(new_articleInfos==null){
                    return;
                }
                // The "no more" toast shows only for an empty load-more result while the fragment
                // is still attached.
                if(new_articleInfos.size()==0&&!isFirst&&getActivity()!=null){
                    Toast.makeText(getActivity(),"没有更多",Toast.LENGTH_SHORT).show();
                }
                if(page==1){
                	articleInfos.clear();
                }

                for (int i = 0;i<new_articleInfos.size();i++){
                	articleInfos.add(new_articleInfos.get(i));
                }
        		adapter = new JobTrainingAdapter(getActivity(), articleInfos);
        		listView.setAdapter(adapter);
        		// Keeps the view near the old/new boundary: 20 old plus 20 new items gives
        		// position 40 minus 20, which is 20, placed 40 pixels from the top; a first page
        		// of 20 gives 0.
        		listView.setSelectionFromTop(articleInfos.size()-new_articleInfos.size(), 40);
    }
	private void initView() {

		zc_list=(PullToRefreshListView)view.findViewById(R.id.zc_list);
        listView = zc_list.getRefreshableView();
        zc_list.setOnRefreshListener(listener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position is offset by the pull-to-refresh header row
                Intent intent = new Intent(getActivity(), DetailedContentActivity.class);
                // The detail screen receives the tapped item as a JSON string under the "info"
                // extra.
                intent.putExtra("info", gson.toJson(articleInfos.get(i-1)));
                getActivity().startActivity(intent);
            }
        });
	}

    /**
     * Which end the user pulled, header or footer, decides whether the list reloads from page 1 or
     * fetches the next page.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            if (zc_list.isHeaderShown()) {
            	isFirst=true;
                page = 1;
                load();
            } else if (zc_list.isFooterShown()) {
                isFirst=false;
                // page is incremented before the request; onFailure rolls it back, an empty
                // result does not, so a later load-more after an empty page skips forward.
                page++;
                load();
            }
        }
    };
}
