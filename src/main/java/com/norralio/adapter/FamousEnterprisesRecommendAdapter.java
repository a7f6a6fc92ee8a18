/*
 * Lists recommended enterprises. Each row shows an EnterPrisesreShowDTO's name, content text and
 * picture, and its views are looked up once per inflated row and kept in a ViewHolder tag.
 */
package com.norralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralio.common.ImageClass;
import com.norralio.common.UrlCommon;
import com.norralio.info.EnterPrisesreShowDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 名企推荐
 */
public class FamousEnterprisesRecommendAdapter extends BaseAdapter {
    private Context context;
    private List<EnterPrisesreShowDTO> list;

    public FamousEnterprisesRecommendAdapter(Context context, List<EnterPrisesreShowDTO> list) {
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
            // Only new rows are inflated and searched; recycled rows reuse the holder from their
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.name = convertView.findViewById(R.id.name);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text and image are rebound for every position, so a reused row shows the current item
        // rather than the one it held before.
        EnterPrisesreShowDTO info = list.get(position);
        holder.name.setText(info.getName());
        holder.content.setText(info.getContent());
        // The stored pic is a path appended to URL_BASE_IMAGE. The shared ImageLoader loads it
        // with the common display options from ImageClass.
        ImageLoader.getInstance().displayImage(UrlCommon.URL_BASE_IMAGE + info.getPic(), holder.image, ImageClass.getOptions());
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView name, content;
    }
}
