/*
 * Binds a plain ListView to one MyBaseAdapter built from a data list and row layout, forwarding
 * row creation and item clicks to an OnListViewListener that can be swapped later. initListView
 * creates the adapter on its first call, or after removeAdapter, and on every call reattaches it
 * and the click listener to the view.
 */
package com.ellefen.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class ListViewUtil<T> {
    private Context context;
    // ListView与操作界面
    private ListView listView;
    private MyBaseAdapter<T> adapter;
    private int layout_item;
    private ArrayList<T> listItem;// 数据列表

    private OnListViewListener listener;

    public interface OnListViewListener {
        /**
         * 初始化组件
         */
        public void onCreateItem(int position, View convertView, ViewGroup parent, Object object);

        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3);

    }

    public ListViewUtil(Context context, ListView listView,
                        OnListViewListener listener) {
        this.context = context;
        this.listView = listView;
        this.listener = listener;

    }

    /**
     * 初始化listView
     */
    public void initListView(ArrayList<T> listItem, int layout_item) {
        if (listView == null) {
            return;
        }
        // On later calls the adapter already exists, so the new list is only stored for
        // getListItem and the new layout_item goes unused; nothing here passes the new list to the
        // adapter.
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
        this.listItem = listItem;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
    }

    /**
     * listView的点击监听
     */
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Read at click time, so a listener set later through setOnListViewListener takes
            // effect without rebinding the view.
            if (listener == null) {// 点击监听为空 就直接返回
                return;
            }
            listener.onItemClick(arg0, arg1, arg2, arg3);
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


}
