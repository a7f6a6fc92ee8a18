/*
 * Shows one university-column list, chosen by a "type" argument, with pull-to-refresh paging and a
 * detail screen on tap. Each POST asks for 20 rows, with the tab set to the argument plus 666. A
 * new view or a pull-down loads page 1 and replaces the rows, while a pull-up fetches the next
 * page and appends it. load() sends the request, its handler parses the reply into
 * new_articleInfos, and show() merges that into articleInfos under a new LinkAdapter. page and
 * isFirst are shared across these steps and must be set before load().
 */
package com.norralio.universitycolumn;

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
import com.norralio.adapter.LinkAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.PolicyInterpretationDTO;
import com.norralio.policyinterpretation.DetailedContentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Link_Fragment extends Fragment {
	private View view;
	private GsonBuilder builder;
	private Gson gson;

	private PullToRefreshListView zc_list;
	private ListView listView;
	private List<PolicyInterpretationDTO> articleInfos = new ArrayList<PolicyInterpretationDTO>();// 存放item数据
	private int page = 1;
	private LinkAdapter adapter;// 适配器
	private boolean isFirst = true;
	/**
	 * Holds the rows from the latest reply only. show() uses its size to place the scroll
	 * position.
	 */
	private List<PolicyInterpretationDTO> new_articleInfos = new ArrayList<PolicyInterpretationDTO>();
	/**
	 * Holds the "type" argument, read once per created view. load() sends this value plus 666.
	 */
	private int tab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.job_training_fragment, null);// 找到主界面布局

		builder = new GsonBuilder();
		gson = builder.create();
		
		Bundle bundle = getArguments();// 接收传递过来的数据
		// The fragment must be created with an arguments Bundle, or this line throws. A Bundle
		// without "type" gives 0, which sends tab 666.
		tab = bundle.getInt("type");

		initView();// 初始化控件
		// A view made again (back from a distant tab) starts from page 1, as a pull-down does.
		isFirst = true;
		page = 1;
		load();// 请求服务器并加载
		return view;
	}

	private void load() {
		RequestParams params = new RequestParams();
		params.put("row", 20);
		params.put("page", page);
		// Example: type 1 is sent as tab 667.
		params.put("tab", tab+666);
		HttpUtil.post("http://203.0.113.1:8080/EmploymentBureauService/policyInterpretationController.do?getUniversityColumnDTOs",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String json = new String(responseBody);
						try {
							// Bad JSON throws here and is passed to onFailure. So does a reply
							// that parses to null, because getData() then throws.
							BaseInfos<List<PolicyInterpretationDTO>> obj = gson
									.fromJson(
											json,
											new TypeToken<BaseInfos<List<PolicyInterpretationDTO>>>() {
											}.getType());
							new_articleInfos = obj.getData();// 拿到的是集合
							show();
						} catch (Exception e) {
							onFailure(statusCode, headers, responseBody, e);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failure stops the spinner and has a failed next page asked for again on
						// the next pull-up; nothing is shown to the user.
						zc_list.onRefreshComplete();
						// A pull-up from page 2 to page 3 that fails sets page back to 2. A page-1
						// load leaves page at 1.
						if (!isFirst) page = page - 1;
					}
				});
	}

	private void show() {
		zc_list.onRefreshComplete();
		// A reply with no data list keeps the current rows. The spinner has already stopped.
		if (new_articleInfos == null) {
			return;
		}
		if (new_articleInfos.size() == 0 && !isFirst && getActivity() != null) {
			Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
		}
		// Page 1 drops the old rows first. Other pages append after them.
		if (page == 1) {
			articleInfos.clear();
		}
		for (int i = 0; i < new_articleInfos.size(); i++) {
			articleInfos.add(new_articleInfos.get(i));// 对数据进行添加
		}
		adapter = new LinkAdapter(getActivity(),
				articleInfos);
		listView.setAdapter(adapter);
		// Puts the first new row 40 pixels from the top. With 20 old rows and 20 new ones, that is
		// position 20. On page 1 it is position 0.
		listView.setSelectionFromTop(articleInfos.size()
				- new_articleInfos.size(), 40);
	}

	/** 初始化控件 */
	private void initView() {
		zc_list = (PullToRefreshListView) view.findViewById(R.id.zc_list);
		listView = zc_list.getRefreshableView();
		zc_list.setOnRefreshListener(listener);
		// 单个item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 跳转到详情界面
				Intent intent = new Intent(getActivity(),
						DetailedContentActivity.class);
				// Position 1 maps to articleInfos index 0, since row 0 of the list is not an item.
				// The row is passed to the detail screen as JSON under "info".
				intent.putExtra("info",
						gson.toJson(articleInfos.get(position - 1)));
				getActivity().startActivity(intent);
			}
		});

	}

	/**
	 * This field is built at construction, before initView() registers it. A refresh showing
	 * neither header nor footer fetches nothing.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 判断刷新的是顶部还是底部
			if (zc_list.isHeaderShown()) {// 下拉刷新
				isFirst = true;
				page = 1;
				load();// 加载数据
			} else if (zc_list.isFooterShown()) {// 上拉刷新
				isFirst = false;
				page = page + 1;
				load();// 加载数据
			}
		}
	};

}
