/*
 * Lists the appeals of the logged-in user. onCreate sets up the title bar and a vertical
 * RecyclerView, then posts the current user's id through HttpCallBack. callback passes the parsed
 * list to ShenSuAdapter when the code is 200. Other codes and failures leave the list as it was.
 */
package com.norralio.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norralio.common.HttpCallBack;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfos;
import com.norralio.info.ShenSuResponse;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 申诉记录
 */
public class ShenSuListActivity extends BaseActivity implements HttpCallBack.CallBack {
    private ShenSuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shensu_list);
        image_back = (ImageView) findViewById(R.id.image_back);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("申诉记录");
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShenSuAdapter(this);
        recyclerView.setAdapter(adapter);
        HttpCallBack httpCallBack = new HttpCallBack();
        // Registers this activity as the receiver before the request starts.
        httpCallBack.onCallBack(this);
        RequestParams params = new RequestParams();
        // Requires a logged-in user, because UrlCommon.userDTO is null otherwise.
        params.put("userId", UrlCommon.userDTO.getId());
        // The TypeToken keeps the List element type, so the cast in callback fits the parsed
        // object.
        httpCallBack.httpBack("http://203.0.113.10:8080/EmploymentBureauService/appealController.do?getAppealData", params, 1, new TypeToken<BaseInfos<List<ShenSuResponse>>>() {
        }.getType());
    }

    @Override
    public void callback(Object data, int what) {
        BaseInfos<List<ShenSuResponse>> baseInfos = (BaseInfos<List<ShenSuResponse>>) data;
        // Only the string 200 counts as success.
        if (baseInfos.getCode().equals("200")) {
            adapter.setNewData(baseInfos.getData());
        }
    }

    @Override
    public void callbackFailure(String msg, int tag) {

    }
}
