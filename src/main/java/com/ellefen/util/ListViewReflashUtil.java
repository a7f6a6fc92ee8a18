/*
 * Wraps a pull-to-refresh list: it builds one MyBaseAdapter from a data list and row layout,
 * forwards row creation and item clicks to an OnListViewListener, and ends the refresh animation
 * through a handler. initListView must first run in init mode, since only that branch attaches the
 * adapter to the view; later IS_REFLASH or IS_ADD calls feed the same adapter. The static helpers
 * read visible rows from the inner ListView, skipping a FrameLayout at either end.
 */
package com.ellefen.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

import java.util.ArrayList;

public class ListViewReflashUtil<T> {
    private Context context;
    // ListView与操作界面
    private PullToRefreshAdapterViewBase listViewRefresh;
    private MyBaseAdapter<T> adapter;
    private int layout_item;
    private ArrayList<T> listItem;// 数据列表

    /**
     * Mode values compared by initListView; any value other than IS_REFLASH or IS_ADD takes the
     * init path, so IS_INIT is never itself checked.
     */
    public static int IS_INIT = 10, IS_REFLASH = 11, IS_ADD = 12;// 判断是不是刷新加载状态

    private OnListViewListener listener;

    public interface OnListViewListener {
        /**
         * 初始化组件
         */
        public void onCreateItem(int position, View convertView, ViewGroup parent, Object object);

        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);

    }

    public ListViewReflashUtil(Context context, PullToRefreshAdapterViewBase listViewRefresh,
                               OnListViewListener listener) {
        this.context = context;
        this.listViewRefresh = listViewRefresh;
        this.listener = listener;

    }

    /**
     * 初始化listView
     */
    public void initListView(ArrayList<T> listItem, int layout_item, int ADD_OR_INIT) {
        if (listViewRefresh == null) {
            return;
        }
        // Built only once, or again after removeAdapter, so later calls ignore layout_item; the
        // wrapper reads listener for each row, so a later setOnListViewListener also changes row
        // binding.
        if (adapter == null) {
            // 重构适配器
            adapter = new MyBaseAdapter<T>(context, listItem, layout_item);
            // 初始化数据列表
            adapter.setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {

                @Override
                public void onCreateItem(int position, View convertView, ViewGroup parent, Object object) {
                    listener.onCreateItem(position, convertView, parent, object);
                }
            });
        }
        if (ADD_OR_INIT == IS_REFLASH) {
            adapter.updata(listItem);
        } else if (ADD_OR_INIT == IS_ADD) {
            adapter.add(listItem);
        } else {
            // Only this branch records the list, so getListItem keeps returning the list from the
            // last init call even after refresh or add calls.
            this.listItem = listItem;
            listViewRefresh.setAdapter(adapter);
            listViewRefresh.setOnItemClickListener(clickListener);
        }

    }

    public void onRefreshComplete() {
        if (listViewRefresh == null) {
            return;
        }
        // Posting defers the library's onRefreshComplete to the handler's message loop instead of
        // running it inside this call.
        handler.sendEmptyMessage(0);
    }

    /**
     * listView的点击监听
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            if (listener == null) {// 点击监听为空 就直接返回
                return;
            }
            listener.onItemClick(arg0, arg1, arg2, arg3);
        }
    };

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper, which that
     * thread must have.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            listViewRefresh.onRefreshComplete();
            super.handleMessage(msg);
        }
    };

    public MyBaseAdapter<T> getAdapter() {
        return adapter;
    }

    public void removeAdapter() {
        adapter = null;
    }

    public ArrayList<T> getListItem() {
        return listItem;
    }

    public void setOnListViewListener(OnListViewListener listener) {
        this.listener = listener;
    }

    /**
     * 获取listView的子布局数量
     */
    public static int getChildCount(PullToRefreshAdapterViewBase listViewRefresh) {
        FrameLayout mFrameLayout = (FrameLayout) listViewRefresh.getChildAt(1);
        ListView lv = (ListView) mFrameLayout.getChildAt(0);
        int count = 0;
        // Only the exact FrameLayout class counts, not a subclass; e.g. 7 visible children with a
        // FrameLayout first and last gives 5.
        if (lv.getChildAt(0).getClass().equals(FrameLayout.class)) {
            count++;
        }
        if (lv.getChildAt(lv.getChildCount() - 1).getClass().equals(FrameLayout.class)) {
            count++;
        }
        return lv.getChildCount() - count;
    }

    /**
     * 获取对应的子布局
     */
    public static View getChildAt(PullToRefreshAdapterViewBase listViewRefresh, int postion) {
        FrameLayout mFrameLayout = (FrameLayout) listViewRefresh.getChildAt(1);
        ListView lv = (ListView) mFrameLayout.getChildAt(0);
        // A leading FrameLayout shifts indexes by one, so postion 0 returns the ListView's child
        // 1.
        if (lv.getChildAt(0).getClass().equals(FrameLayout.class)) {
            postion++;
        }
        return lv.getChildAt(postion);
    }
}
