/*
 * Shows a paged list of entries fetched from the server, and opens a downloaded file when an entry
 * is tapped. Pull-down reloads page 1 and pull-up asks for the next page. The shared fields page
 * and isFirst are set by onCreateView or the refresh listener, then read by load, show and the
 * failure callback. A tap copies the entry's pic value and downloads it on a new thread into a
 * folder on external storage, skipping the copy when the file already exists. The download thread
 * reports through the handler, which then opens WorkFlowActivity with the local path or shows a
 * storage-permission toast.
 */
package com.norralio.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.norralio.common.UrlCommon;
import com.norralio.info.BaseInfos;
import com.norralio.info.EntrepreneurShipDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressWarnings("ALL")
public class WorkFlowFragment extends Fragment {
    private View view;
    private PullToRefreshListView zc_list;
    private ListView listView;
    private List<EntrepreneurShipDTO> articleInfos = new ArrayList<>();
    private WorkFlowAdapter adapter;
    private GsonBuilder builder;
    private Gson gson;
    /**
     * One-based page number of the latest request: pull-down sets 1, pull-up adds 1, and a failed
     * pull-up takes the 1 back.
     */
    private int page = 1;
    /**
     * True when the current load replaces the list from page 1. It decides whether an empty page
     * shows "no more" and whether a failure rolls page back.
     */
    private boolean isFirst = true;
    /**
     * Rows of the most recent response, replaced on each successful load and read by show.
     */
    private List<EntrepreneurShipDTO> new_articleInfos = new ArrayList<>();
    /**
     * The pic value of the last tapped entry, used as both the download path suffix and the local
     * file name.
     */
    private String name;

    /**
     * Receives results from the download thread: what 1 means the file is in place with its name
     * in obj, and what 2 means the download threw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A download that ends after the user left the screen has no activity to open it in.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(getActivity(), WorkFlowActivity.class);
                    // Builds the same folder path download writes to, followed by the file name.
                    intent.putExtra("json", Environment.getExternalStorageDirectory() + "/jiuyeju/" + msg.obj);
                    getActivity().startActivity(intent);
                    break;
                case 2:
                    // Shown for any download exception, not only a missing permission.
                    Toast.makeText(getActivity(), "请开启存储权限", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.job_training_fragment, null);
        builder = new GsonBuilder();
        gson = builder.create();
        initView();
        // A view made again (back from a distant tab) starts from page 1, as a pull-down does.
        isFirst = true;
        page = 1;
        load();
        return view;
    }

    private void load() {
        RequestParams params = new RequestParams();
        // Each request asks for 20 rows of the current page, with tab fixed at 7.
        params.put("row", 20);
        params.put("page", page);
        params.put("tab", 7);
        HttpUtil.post("http://203.0.113.10:8080/EmploymentBureauService/policyInterpretationController.do?getUniversityColumnDTOs", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                try {
                    // A parse error, or a null result making getData throw, lands in the catch
                    // below.
                    BaseInfos<List<EntrepreneurShipDTO>> listBaseInfos = gson.fromJson(json, new TypeToken<BaseInfos<List<EntrepreneurShipDTO>>>() {
                    }.getType());
                    new_articleInfos = listBaseInfos.getData();
                    show();
                } catch (Exception e) {
                    // Reusing onFailure stops the refresh spinner and rolls back a failed pull-up;
                    // it toasts the raw body text.
                    onFailure(statusCode, headers, responseBody, e);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // No response body when the network failed; a late failure, after the user left the
                // screen, has no activity to show it in; a failed next page is asked for again on the next pull-up.
                String json = responseBody != null ? new String(responseBody) : "";
                if (getActivity() != null) Toast.makeText(getActivity(), json, Toast.LENGTH_LONG).show();
                zc_list.onRefreshComplete();
                if (!isFirst) page -= 1;
            }
        });
    }

    private void show() {
        // Stops the refresh indicator before any early return, so a null result still ends the
        // pull.
        zc_list.onRefreshComplete();
        if (new_articleInfos == null) {
            return;
        }
        // An empty page after a pull-up means the end has been reached; an empty first page shows
        // nothing.
        if (new_articleInfos.size() == 0 && !isFirst && getActivity() != null) {
            Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
        }
        // Page 1 replaces the old rows; later pages are appended after them.
        if (page == 1) {
            articleInfos.clear();
        }
        for (int i = 0; i < new_articleInfos.size(); i++) {
            articleInfos.add(new_articleInfos.get(i));
        }
        // A new adapter is set on every load, so the list position is placed again on the next
        // line.
        adapter = new WorkFlowAdapter(getActivity(), articleInfos);
        listView.setAdapter(adapter);
        // Scrolls to the first newly added row, 40 pixels from the top. For example, after
        // appending 20 rows to 20 the list holds 40, so row 40 - 20 = 20 is selected; on page 1 it
        // is row 0.
        listView.setSelectionFromTop(articleInfos.size() - new_articleInfos.size(), 40);
    }

    private void initView() {
        zc_list = (PullToRefreshListView) view.findViewById(R.id.zc_list);
        listView = zc_list.getRefreshableView();
        zc_list.setOnRefreshListener(listener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of articleInfos, so position 1 maps to the first
                // entry.
                name = articleInfos.get(position - 1).getPic();
                down();
            }
        });
    }

    private void down() {
        // Copies the field into a local, so a second tap before the thread runs cannot change this
        // download's name.
        final String name = this.name;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(UrlCommon.URL_BASE_IMAGE + name, name);
            }
        }).start();
    }

    /**
     * The connection is opened before the local file is checked, so a network error sends message
     * 2 even when the file already exists.
     */
    private void download(String urlStr, String name) {
        try {
            URL url = new URL(urlStr);
            URLConnection urlConnection = url.openConnection();
            InputStream in = urlConnection.getInputStream();
            Log.e("ContentValues", "contentLength = " + urlConnection.getContentLength());
            String sdPath = Environment.getExternalStorageDirectory() + "/jiuyeju/";

            File file = new File(sdPath);
            if (!file.exists()) {
                // mkdir creates only the last folder level and its result is not checked; a write
                // failure later falls into the catch.
                file.mkdir();
            }
            String fileName = sdPath + name;
            file = new File(fileName);
            // A name whose canonical path lands outside the folder, such as one with "../", closes
            // the stream and returns without sending any message.
            if (!file.getCanonicalPath().startsWith(new File(sdPath).getCanonicalPath() + File.separator)) {
                in.close();
                return;
            }
            // An existing file is reused without reading the stream; both branches send message 1
            // with the name.
            if (!file.exists()) {
                byte[] bytes = new byte[1024];
                int c;
                OutputStream os = new FileOutputStream(fileName);
                // read may fill less than the 1024-byte buffer, so only the c bytes actually read
                // are written.
                while ((c = in.read(bytes)) != -1) {
                    os.write(bytes, 0, c);
                }
                Log.e("ContentValues", "download-finish");
                os.close();
                in.close();
                handler.obtainMessage(1, name).sendToTarget();
            } else {
                in.close();
                handler.obtainMessage(1, name).sendToTarget();

            }

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);

        }
    }

    private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // The header shows on a pull-down and the footer on a pull-up; isFirst and page are
            // set before load reads them.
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

}
