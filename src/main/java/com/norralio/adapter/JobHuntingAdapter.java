/*
 * Lists job postings from JobWantDTO. Each row shows the position, salary, company name, address
 * and upload time, filled through a cached ViewHolder.
 */
package com.norralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralio.info.JobWantDTO;

import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 求职招聘
 */
public class JobHuntingAdapter extends BaseAdapter {
    private Context context;
    private List<JobWantDTO> list;

    public JobHuntingAdapter(Context context, List<JobWantDTO> list) {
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
        // A row's five TextViews are looked up only when it is first inflated; after that the tag
        // returns the same holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_job, parent, false);
            holder = new ViewHolder();
            holder.gangwei = convertView.findViewById(R.id.gangwei);
            holder.xinzi = convertView.findViewById(R.id.xinzi);
            holder.com_name = convertView.findViewById(R.id.com_name);
            holder.address = convertView.findViewById(R.id.address);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind, so recycled rows carry no text from earlier
        // items.
        JobWantDTO info = list.get(position);
        holder.gangwei.setText(info.getPosition());
        holder.xinzi.setText(info.getSalary());
        holder.com_name.setText(info.getCorporatename());
        // Only the address gets a fixed label in front; the other fields are shown as returned.
        holder.address.setText("地址：" + info.getAddress());
        holder.time.setText(info.getUptime());
        return convertView;
    }

    /**
     * Holds the five TextViews of a row so lookups happen once per inflated row.
     */
    static class ViewHolder {
        TextView gangwei, xinzi, com_name, address, time;
    }
}
