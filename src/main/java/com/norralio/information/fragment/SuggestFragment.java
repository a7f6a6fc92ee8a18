/*
 * Shows a paged, pull-to-refresh list of entries fetched 20 per page with tab 111, and opens
 * NewsInfoActivity1 for a tapped entry, passing it as JSON. Pulling the header reloads page 1;
 * pulling the footer asks for the next page. page and isFirst record which kind of load is
 * running. The response handler and show() read them to decide whether to replace or append rows
 * and whether to step page back after a failure. articleInfos holds every row shown,
 * new_articleInfos only the latest response.
 */
package com.norralio.information.fragment;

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
import com.norralio.adapter.WorkFlowAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.EntrepreneurShipDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SuggestFragment extends Fragment {

    private View view;

    private PullToRefreshListView zc_list;

    // 消息列表数据
    private ListView listView;
    private Gson gson;
    private GsonBuilder builder;
    // 消息列表数据--adapter
    private WorkFlowAdapter adapter;
    private List<EntrepreneurShipDTO> articleInfos = new ArrayList<EntrepreneurShipDTO>();
    /**
     * One-based page number sent with each request; reset to 1 on pull-down and raised before each
     * pull-up request.
     */
    private int page = 1;
    /**
     * True for the first load and pull-down refreshes, false for pull-up; it gates the "no more"
     * toast and the page rollback on failure.
     */
    private boolean isFirst = true;
    private List<EntrepreneurShipDTO> new_articleInfos = new ArrayList<EntrepreneurShipDTO>();
    private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The end the user pulled decides between refreshing from page 1 and fetching the next
            // page.
            if (zc_list.isHeaderShown()) {
                isFirst = true;
                page = 1;
                load();
            } else if (zc_list.isFooterShown()) {
                isFirst = false;
                page++;
                load();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.job_training_fragment, null);
        builder = new GsonBuilder();
        gson = builder.create();
        initView();
        load();
        return view;
    }

    private void load() {
        RequestParams params = new RequestParams();
        params.put("row", 20);
        params.put("page", page);
        params.put("tab", 111);
        HttpUtil.post("http://203.0.113.1:8080/EmploymentBureauService/entrepreneurShipController.do?getEntrepreneurShipDTOs",
                      params,
                      new AsyncHttpResponseHandler() {
                          @Override
                          public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                              try {
                                  String str = new String(arg2);
                                  BaseInfos baseinfos = gson.fromJson(str,
                                                                      new TypeToken<BaseInfos<List<EntrepreneurShipDTO>>>() {
                                                                      }.getType());
                                  // Replaced on every response; show() appends it to articleInfos
                                  // rather than keeping it.
                                  new_articleInfos = (List) baseinfos.getData();
                                  show();
                              } catch (Exception mE) {
                                  onFailure(arg0, arg1, arg2, mE);
                              }
                          }

                          @Override
                          public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                              // 网络连接错误; a late failure, after the user left the screen, has no activity to show it in
                              if (arg2 != null && getActivity() != null) {
                                  String str = new String(arg2);
                                  Toast.makeText(getActivity(),
                                                 str,
                                                 Toast.LENGTH_LONG)
                                       .show();
                              }
                              // Ends the refresh animation on failure too, so the list can be
                              // pulled again.
                              zc_list.onRefreshComplete();
                              // a failed next page is asked for again on the next pull-up
                              if (!isFirst) page -= 1;
                          }
                      });
    }

    private void show() {
        // The refresh indicator is stopped before the null check, so a response without data still
        // ends it.
        zc_list.onRefreshComplete();
        if (new_articleInfos == null) {
            return;
        }
        if (new_articleInfos.size() == 0 && isFirst == false) {
            Toast.makeText(getActivity(),
                           "没有更多",
                           Toast.LENGTH_SHORT)
                 .show();
        }
        // Page 1 replaces the current rows; any later page is appended after them.
        if (page == 1) {
            articleInfos.clear();
        }

        for (int i = 0; i < new_articleInfos.size(); i++) {
            articleInfos.add(new_articleInfos.get(i));
        }
        // A new adapter is built over the whole accumulated list each time rather than updating
        // the old one.
        adapter = new WorkFlowAdapter(getActivity(),
                                                                    articleInfos);
        listView.setAdapter(adapter);
        // Scrolls so the first newly added row sits 40 px from the top: with 40 rows held and 20
        // added, the list has 60 and row 40 is shown; after a refresh, 20 - 20 = 0 is the top.
        listView.setSelectionFromTop(articleInfos.size() -
                                             new_articleInfos.size(),
                                     40);
    }

    private void initView() {
        zc_list = (PullToRefreshListView) view.findViewById(R.id.zc_list);
        listView = zc_list.getRefreshableView();
        zc_list.setOnRefreshListener(listener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), NewsInfoActivity1.class);
                // Positions count the header row the pull-to-refresh list places before the data,
                // so position 1 maps to articleInfos index 0.
                intent.putExtra("info",gson.toJson(articleInfos.get(position - 1)));
                getActivity().startActivity(intent);

            }
        });
    }

}
