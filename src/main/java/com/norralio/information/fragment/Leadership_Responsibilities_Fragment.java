/*
 * Loads the leadership list with a GET request and shows it in a ListViewForScrollView through
 * LeaderAdapter. load() runs from onCreateView and again from every onResume, so the first
 * appearance sends two requests. Each successful response replaces articleInfos and installs a new
 * adapter. Parse or adapter errors go to onFailure, which shows the response body as a toast.
 */
package com.norralio.information.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.adapter.LeaderAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.LedaerDTO;
import com.norralio.view.ListViewForScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 领导班子主要负责人
 */
public class Leadership_Responsibilities_Fragment extends Fragment {
    
    private  View view;
	private  GsonBuilder builder;
    private   Gson gson;
	private List<LedaerDTO> articleInfos=new ArrayList<>();
	 private ListViewForScrollView leader_list;
	 private LeaderAdapter adapter;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.leadership_responsibilities_fragment,null);
        builder=new GsonBuilder();
        gson=builder.create();
 		initView();
 		load();
		return view;
	}
    
	private void initView() {
		leader_list=(ListViewForScrollView)view.findViewById(R.id.leader_list);
	}
	
    private void load() {
        // Plain GET with no parameters; the whole list comes back in one response.
        HttpUtil.get("http://203.0.113.10:8080/EmploymentBureauService/informationController.do?getLedaerDTOs", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    BaseInfos<List<LedaerDTO>> infos = gson.fromJson(json, new TypeToken<BaseInfos<List<LedaerDTO>>>() {
                    }.getType());
                    articleInfos=infos.getData();
                    // A new adapter on each response makes the list show exactly the latest server
                    // data.
                    adapter=new LeaderAdapter(getActivity(), articleInfos);
                    leader_list.setAdapter(adapter);
                } catch (Exception e) {
                    // Sends parse and binding exceptions through the same toast path as network
                    // failures.
                    onFailure(i, headers, bytes, e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A late failure, after the user left the screen, has no activity to show it in.
                if (bytes == null || getActivity() == null) {
                    return;
                }
                String str=new String(bytes);
                Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * Reloads each time the fragment returns to the foreground, so changes on the server appear
     * without recreating the view.
     */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }
}
