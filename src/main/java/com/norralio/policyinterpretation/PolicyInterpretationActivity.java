/*
 * Lists policy articles from a paged POST request in a pull-to-refresh list. Pulling down reloads
 * page 1, and pulling up requests the next page. Each response is parsed into new_articleInfos,
 * and show merges it into articleInfos. Tapping a row passes that article as JSON to
 * DetailedContentActivity. page and isFirst are shared between the refresh listener, load's
 * callbacks and show, so they are set before each load call.
 */
package com.norralio.policyinterpretation;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norralio.adapter.ZcAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.PolicyInterpretationDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/*
*政策解读
*/
public class PolicyInterpretationActivity extends Activity implements View.OnClickListener {
    private PullToRefreshListView zc_list;
    private ImageView image_back;
    private TextView title_text;
    private ListView listView;
    /**
     * Every article loaded so far, in list order; row taps index into it.
     */
    private List<PolicyInterpretationDTO> articleInfos=new ArrayList<>();
    /**
     * Only the articles from the latest response.
     */
    private List<PolicyInterpretationDTO> new_articleInfos=new ArrayList<>();
    private int page = 1;
    private GsonBuilder builder;
    private Gson gson;
    private ZcAdapter adapter;
    /**
     * True for the first load and for pull-down refresh, false for pull-up paging. It decides the
     * page rollback on failure and the "no more" toast.
     */
    private boolean isFirst = true;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policies_regulations_fragment);
        //创建GSON
        builder =new GsonBuilder();
        gson=builder.create();
        initView();
        load();
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        image_back=findViewById(R.id.image_back);
        title_text=findViewById(R.id.title_text);
        title_text.setText("政策解读");
        image_back.setOnClickListener(this);
        zc_list=findViewById(R.id.zc_list);
        zc_list.setOnRefreshListener(listener);
        listView= zc_list.getRefreshableView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(PolicyInterpretationActivity.this, DetailedContentActivity.class);
                // The offset of one skips the header row that the pull-to-refresh list places
                // before the data rows.
                intent.putExtra("info",gson.toJson(articleInfos.get(i-1)));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_back:
                finish();
                break;
        }
    }
    /**
     * 刷新上下拉监听
     */
    private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {

        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (zc_list.isHeaderShown()) { // 下拉刷新设为true
                isFirst = true;
                // Pull-down restarts from page 1, so show clears the old rows.
                page = 1;
                load();
            } else if (zc_list.isFooterShown()) {// 上拉加载设为false
                isFirst = false;
                // Pull-up requests the next page; onFailure rolls the counter back if this request
                // fails.
                page++;
                load();
            }
        }
    };
    /**
     * 网络加载
     */
    private void load() {
        RequestParams params = new RequestParams();
        // Asks for 20 rows per page of tab 1.
        params.put("row",20);
        params.put("page",page);
        params.put("tab",1);
        HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/policyInterpretationController.do?getPolicyInterpreTation", params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response=new String(responseBody);
               try{
                   // A response that does not parse is sent to onFailure, so the refresh indicator
                   // is reset and the page is rolled back.
                   BaseInfos<List<PolicyInterpretationDTO>> baseInfos=gson.fromJson(response, new TypeToken<BaseInfos<List<PolicyInterpretationDTO>>>() {}.getType());
                   new_articleInfos=baseInfos.getData();
                   show();
               }catch (Exception e){onFailure(statusCode, headers, responseBody, e);}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                zc_list.onRefreshComplete();
                // For example, a failed request for page 3 sets page back to 2, so the next
                // pull-up asks for page 3 again.
                if(!isFirst) page -= 1;
            }
        });

    }
    /**
     * 显示
     */
    private void show() {
        // The refresh indicator is finished before the null check, so it stops even when no data
        // arrives.
        zc_list.onRefreshComplete();
        if (null == new_articleInfos) {
            return;
        }
        // An empty page after a pull-up means the server has no more rows.
        if ((new_articleInfos.size() == 0) && !isFirst) {
            Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
        }
        if (page == 1) {
            articleInfos.clear();
        }
        for (int i = 0; i < new_articleInfos.size(); i++) {
            articleInfos.add(new_articleInfos.get(i));
        }
        adapter= new ZcAdapter(this,articleInfos,2);
        listView.setAdapter(adapter);

        // Scrolls so the first new row sits 40 pixels from the top. After 20 old rows and 20 new
        // ones the index is 40 - 20 = 20; on page 1 it is 0.
        listView.setSelectionFromTop(articleInfos.size()-new_articleInfos.size(), 40);
    }

}
