/*
 * Fetches the department list once when the view is created and shows it in a ListView through
 * ListViewAdapter. The reply is parsed as BaseInfos<List<DepartmentDTOShowDTO>>. Any exception
 * while parsing or binding is routed to the same onFailure used for network errors. That handler
 * shows the response body as a toast when there is one and the fragment is still attached to an
 * activity.
 */
package com.norralio.information.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.norralio.adapter.ListViewAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.DepartmentDTOShowDTO;
import com.loopj.android.http.AsyncHttpResponseHandler;

import employment.hbzl.com.employmentbureau.R;

import java.util.List;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class Organization_Department_Fragment extends Fragment {

    private View view;

    private ListView mListView;

    private ListViewAdapter mListViewAdapter;
    private List<DepartmentDTOShowDTO> mArrayList;

    /**
     * Display size in pixels, read in onCreateView before the request starts; only width is passed
     * on, to the adapter.
     */
    private int width, height;

    private GsonBuilder builder;
    private Gson gson;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root does not take layout params from container; the
        // InflateParams lint warning is suppressed above.
        view = inflater.inflate(R.layout.organization_department_fragment,
                null);
        builder = new GsonBuilder();
        gson = builder.create();

        // 获取屏幕分辨率
        WindowManager wm = getActivity().getWindowManager();

        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        // init must run before load, because onSuccess sets the adapter on mListView.
        init();
        load();

        return view;
    }

    private void init() {
        mListView = (ListView) view.findViewById(R.id.listView);

    }

    private void load() {
        HttpUtil.get("http://203.0.113.1:8080/EmploymentBureauService/informationController.do?getDepartmentDTOShowDTOs",
                     new AsyncHttpResponseHandler() {
                         @Override
                         public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                             try {
                                 String str = new String(arg2);
                                 BaseInfos baseinfos = gson.fromJson(str,
                                                                     new TypeToken<BaseInfos<List<DepartmentDTOShowDTO>>>() {
                                                                     }.getType());
                                 // Raw cast: the TypeToken above has already made Gson build
                                 // DepartmentDTOShowDTO elements.
                                 mArrayList = (List) baseinfos.getData();
                                 mListViewAdapter = new ListViewAdapter(mArrayList,
                                                                        getActivity(),
                                                                        width / 5 * 4);
                                 mListView.setAdapter(mListViewAdapter);
                             } catch (Exception mE) {
                                 // Parse errors reuse the failure path, so the raw response text
                                 // is shown as the error message.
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
                         }
                     });
    }

}
