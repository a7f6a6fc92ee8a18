/*
 * Fetches one column article from the server and shows the first entry's title and content in two
 * text views. onCreateView inflates the layout, creates Gson and finds the views, then load()
 * posts a request for the first page. onSuccess parses the list into articleInfos and calls
 * show(). Any exception in that path is handed to onFailure, which shows the raw response body as
 * a toast.
 */
package com.norralio.information.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.UniversityColumnDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 机构设置
 */
public class Agency_Introduction_Fragment extends Fragment {
    
    private   TextView title,content;
    private  View view;
	private  GsonBuilder builder;
    private   Gson gson;
	/**
	 * Replaced by each successful response rather than appended to.
	 */
	private List<UniversityColumnDTO> articleInfos=new ArrayList<>();
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.agency_introduce_fragment,null);
        builder=new GsonBuilder();
        gson=builder.create();
 		initView();
 		load();
		return view;
	}
    
	private void initView() {
		 title=(TextView)view.findViewById(R.id.title);
		 content=(TextView)view.findViewById(R.id.content);
	}
	
    private void load() {

        RequestParams params=new RequestParams();
        params.put("row", 20);
        // Only the first page is requested, and show() reads only its first element.
        params.put("page", 1);
        params.put("tab", 6);
        HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/policyInterpretationController.do?getUniversityColumnDTOs", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                try {
                    BaseInfos<List<UniversityColumnDTO>> infos = gson.fromJson(json, new TypeToken<BaseInfos<List<UniversityColumnDTO>>>() {
                    }.getType());
                    // A null data field or an empty list makes show() throw inside this try, so
                    // the toast path in onFailure runs instead.
                    articleInfos=infos.getData();
                    show();
                } catch (Exception e) {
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
                // The raw response text, or the body handed over from a parse error, is shown
                // as-is.
                Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
            }
        });
    }
	
	/**
	 * Reads index 0, so it needs a non-empty articleInfos; it is called only inside onSuccess's
	 * try block.
	 */
	private void show(){
		title.setText(articleInfos.get(0).getTitle());
		content.setText(articleInfos.get(0).getContent());
	}
    
}
