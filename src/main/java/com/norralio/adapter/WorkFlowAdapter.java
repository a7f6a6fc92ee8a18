/*
 * Lists work-flow and supervision entries. Each row shows only the title and upload time of an
 * EntrepreneurShipDTO, and no image is bound.
 */
package com.norralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norralio.info.EntrepreneurShipDTO;

import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 工作流程、效能监督列表（工作流程的pic是文件名，不显示图片）
 */
public class WorkFlowAdapter extends BaseAdapter {
    private Context context;
    private List<EntrepreneurShipDTO> list;

    public WorkFlowAdapter(Context context, List<EntrepreneurShipDTO> list) {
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
        if (convertView == null) {
            // A row's two TextViews are found once, at inflation, then reached through the tag on
            // reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flow, parent, false);
            holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.title);
            holder.time = convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are reset on every bind, so a recycled row never shows an earlier entry's
        // text.
        EntrepreneurShipDTO info = list.get(position);
        holder.title.setText(info.getTitle());
        holder.time.setText(info.getUptime());
        return convertView;
    }

    /**
     * Holds one row's title and time views.
     */
    static class ViewHolder {
        TextView title, time;
    }
}
