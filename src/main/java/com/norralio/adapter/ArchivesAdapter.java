/*
 * Lists archive lookup results. Each ArchivesDTO's name, sex name, birthday and address are bound
 * into one inflated row, with view-holder reuse.
 */
package com.norralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralio.info.ArchivesDTO;

import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 档案查询结果（第0行是表头）
 */
public class ArchivesAdapter extends BaseAdapter {
    private Context context;
    private List<ArchivesDTO> list;

    public ArchivesAdapter(Context context, List<ArchivesDTO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only when a row is first inflated; the holder stored in the tag
        // serves every later reuse of that row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_archives, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.sex = convertView.findViewById(R.id.sex);
            holder.birthday = convertView.findViewById(R.id.birthday);
            holder.address = convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every bind, so a recycled row never keeps text from the item
        // it showed before.
        ArchivesDTO info = list.get(position);
        holder.name.setText(info.getName());
        holder.sex.setText(info.getSexname());
        holder.birthday.setText(info.getBirthday());
        holder.address.setText(info.getAddress());
        return convertView;
    }

    /**
     * Caches the four TextViews of one row so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        TextView name, sex, birthday, address;
    }
}
