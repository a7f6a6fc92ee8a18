/*
 * Generic list adapter that inflates one fixed row layout and passes each row, with its item, to
 * an OnCreateItemListener that fills it in. The adapter keeps the list it was given by reference.
 * updata swaps in a new list, while add appends to whichever list is currently held, and both
 * refresh the attached view.
 */
package com.ellefen.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class MyBaseAdapter<T> extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<T> listItem;// 数据列表
    private int layout_item;
    /**
     * Must be set before the list is displayed, because getView calls it for every row.
     */
    private OnCreateItemListener listener;

    public interface OnCreateItemListener {
        /**
         * 初始化每一行的组件
         */
        public void onCreateItem(int position, View convertView, ViewGroup parent, Object object);
    }

    public MyBaseAdapter(Context context, ArrayList<T> listItem, int layout_item) {
        this.inflater = LayoutInflater.from(context);
        this.listItem = listItem;
        this.layout_item = layout_item;
    }

    public void setOnCreateItemListener(OnCreateItemListener listener) {
        this.listener = listener;
    }

    /**
     * 替换全部数据
     */
    public void updata(ArrayList<T> listItem) {
        this.listItem = listItem;
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据
     */
    public void add(ArrayList<T> listItem) {
        // Appends into the held list itself, so the list object passed to the constructor or to
        // updata grows too.
        this.listItem.addAll(listItem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated; a recycled row keeps its views, and the listener
            // refills both kinds on every call.
            convertView = inflater.inflate(layout_item, parent, false);
        }
        listener.onCreateItem(position, convertView, parent, listItem.get(position));
        return convertView;
    }
}
