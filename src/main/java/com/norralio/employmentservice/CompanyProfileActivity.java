/*
 * Shows one company's profile and its job list. onCreate binds the views, then load posts the id
 * taken from the launching intent. On a 200 code, show fills in the name, introduction, logo and
 * list; any other code toasts the server memo. Tapping a row serializes that job with the shared
 * Gson and passes it as the json extra to JobDescriptionActivity.
 */
package com.norralio.employmentservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norralio.adapter.JobHuntingAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.common.ImageClass;
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfos;
import com.norralio.info.EnterPrisesreShowDTO;
import com.norralio.info.JobWantDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import employment.hbzl.com.employmentbureau.BaseActivity;
import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 企业简介：extra "id" 为企业id，显示企业信息和它的招聘职位
 */
public class CompanyProfileActivity extends BaseActivity {
    private ImageView image;
    private TextView com_name, introduction;
    private ListView job_list;
    /**
     * Starts empty and is replaced by the server list in show. The click listener reads from this
     * field, so row positions match the list the adapter was last given.
     */
    private List<JobWantDTO> jobs = new ArrayList<JobWantDTO>();
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile);
        initView();
        load();
    }

    private void initView() {
        // image_back and title_text are inherited from BaseActivity.
        image_back = (ImageView) findViewById(R.id.image_back);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("企业简介");
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image = (ImageView) findViewById(R.id.image);
        com_name = (TextView) findViewById(R.id.com_name);
        introduction = (TextView) findViewById(R.id.introduction);
        job_list = (ListView) findViewById(R.id.job_list);
        job_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CompanyProfileActivity.this, JobDescriptionActivity.class);
                // The ListView has no adapter, and so no rows, until show runs, so a click can't
                // arrive before jobs is filled.
                intent.putExtra("json", gson.toJson(jobs.get(position)));
                startActivity(intent);
            }
        });
    }

    private void load() {
        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("id"));
        String url = "http://203.0.113.10:8080/EmploymentBureauService/obtainEmploymentController.do?getEnterPriseById";
        HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                // Parses the whole body as a BaseInfos wrapper. The TypeToken subclass keeps the
                // generic type, so data becomes an EnterPrisesreShowDTO rather than a map.
                BaseInfos<EnterPrisesreShowDTO> infos = gson.fromJson(new String(arg2), new TypeToken<BaseInfos<EnterPrisesreShowDTO>>() {}.getType());
                // Any code other than the string 200 counts as failure.
                if (!infos.getCode().equals("200")) {
                    Toast.makeText(CompanyProfileActivity.this, infos.getMemo(), Toast.LENGTH_SHORT).show();
                    return;
                }
                show(infos.getData());
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // The HTTP library calls this for connection errors and non-success status codes.
                Toast.makeText(CompanyProfileActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void show(EnterPrisesreShowDTO company) {
        com_name.setText(company.getName());
        introduction.setText(company.getContent());
        ImageLoader.getInstance().displayImage(UrlCommon.URL_BASE_IMAGE + company.getPic(), image, ImageClass.getOptions());
        // A null job list from the server keeps the current non-null list, so the adapter is never
        // given null.
        if (company.getJobWantDTOs() != null) {
            jobs = company.getJobWantDTOs();
        }
        job_list.setAdapter(new JobHuntingAdapter(this, jobs));
    }
}
