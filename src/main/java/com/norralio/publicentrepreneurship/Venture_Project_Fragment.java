/*
 * Lists venture-project records page by page with pull-to-refresh, and a tap on a row opens the
 * detail screen. Each POST asks for 20 rows of tab 3. A pull-down or a freshly made view loads
 * page 1 and replaces the rows, while a pull-up loads the next page and adds it at the end. load()
 * sends the request, the handler parses the reply into new_articleInfos, and show() folds it into
 * articleInfos under a new VentureProjectAdapter. The refresh listener, load() and the handlers
 * share page and isFirst, which must be set before each load() call.
 */
package com.norralio.publicentrepreneurship;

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
import com.norralio.adapter.VentureProjectAdapter;
import com.norralio.common.HttpUtil;
import com.norralio.info.BaseInfos;
import com.norralio.info.EntrepreneurShipDTO;
import com.norralio.policyinterpretation.DetailedContentActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import employment.hbzl.com.employmentbureau.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Venture_Project_Fragment extends Fragment {

	private View view;
	private GsonBuilder builder;
	private Gson gson;

	private PullToRefreshListView zc_list;
	private ListView listView;
	/**
	 * Holds all rows on screen. The adapter draws them and the click handler indexes into the same
	 * list.
	 */
	private List<EntrepreneurShipDTO> articleInfos = new ArrayList<EntrepreneurShipDTO>();// 存放item数据
	/**
	 * Holds the 1-based page of the latest request. It goes up on each pull-up and comes back down
	 * if that load fails.
	 */
	private int page = 1;
	private VentureProjectAdapter adapter;// 适配器
	/**
	 * Stays true when the latest load was for page 1. In that case an empty reply shows no toast
	 * and a failure keeps page at 1.
	 */
	private boolean isFirst = true;
	/**
	 * Holds the rows of the latest reply only. Its size tells show() where the newly added rows
	 * begin.
	 */
	private List<EntrepreneurShipDTO> new_articleInfos = new ArrayList<EntrepreneurShipDTO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.job_training_fragment, null);// 找到主界面布局

		builder = new GsonBuilder();
		gson = builder.create();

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
		params.put("tab", 3);
		HttpUtil.post("http://203.0.113.1:8080/EmploymentBureauService/entrepreneurShipController.do?getEntrepreneurShipDTOs",
				params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				try {
					// A parse failure throws here and is sent on to onFailure. So does a reply
					// that parses to null, since calling getData() on it throws.
					BaseInfos<List<EntrepreneurShipDTO>> obj = gson.fromJson(
							json,
							new TypeToken<BaseInfos<List<EntrepreneurShipDTO>>>() {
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
				// 网络错误时没有响应体
				String json = responseBody == null ? "" : new String(responseBody);
				// Shows the raw response body, or an empty toast when no body came back; a late
				// failure, after the user left the screen, has no activity to show it in.
				if (getActivity() != null) Toast.makeText(getActivity(), json, Toast.LENGTH_LONG).show();
				// Stops the spinner so the list can be pulled again; a failed next page is asked
				// for again on the next pull-up.
				zc_list.onRefreshComplete();
				// Example: a pull-up moves page from 4 to 5. If that request fails, page returns
				// to 4, and the next pull-up sends 5 again.
				if (!isFirst) page = page - 1;
			}
		});
	}

	private void show() {
		zc_list.onRefreshComplete();
		// A reply with no data list changes nothing on screen. The spinner is already stopped by
		// this point.
		if (new_articleInfos == null) {
			return;
		}
		if (new_articleInfos.size() == 0 && !isFirst && getActivity() != null) {
			Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
		}
		// Page 1 clears the old rows before adding the new ones. Later pages only append.
		if (page == 1) {
			articleInfos.clear();
		}
		for (int i = 0; i < new_articleInfos.size(); i++) {
			articleInfos.add(new_articleInfos.get(i));// 对数据进行添加
		}
		adapter = new VentureProjectAdapter(getActivity(),
				articleInfos);
		listView.setAdapter(adapter);
		// Brings the first new row to 40 pixels from the top. With 40 old rows plus 20 new ones,
		// that is position 40. After page 1 it is position 0.
		listView.setSelectionFromTop(articleInfos.size()
				- new_articleInfos.size(), 40);
	}

	/** 初始化控件 */
	private void initView() {
		zc_list = (PullToRefreshListView) view.findViewById(R.id.zc_list);
		listView = zc_list.getRefreshableView();
		zc_list.setOnRefreshListener(listener);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// 跳转到详情界面
				Intent intent = new Intent(getActivity(),
						DetailedContentActivity.class);
				// Position 1 opens articleInfos index 0, because the list's row 0 is not an item.
				// The row goes to the detail screen as JSON under "info".
				intent.putExtra("info",
						gson.toJson(articleInfos.get(position - 1)));
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * This field is set at construction, so it is ready when initView() registers it. A refresh
	 * with neither header nor footer shown sends no request.
	 */
	private PullToRefreshBase.OnRefreshListener<ListView> listener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 判断刷新的是顶部还是底部
			if (zc_list.isHeaderShown()) {// 下拉刷新
				isFirst = true;
				page = 1;
				load();//加载数据
			} else if (zc_list.isFooterShown()) {// 上拉刷新
				isFirst = false;
				page = page + 1;
				load();//加载数据
			}
		}
	};

}
