/*
 * Lists the large images of a detail page from a list of paths. Each ImageView is sized once, when
 * its row is inflated, and then loaded from URL_BASE_IMAGE plus the path.
 */
package com.norralio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norralio.common.ImageClass;
import com.norralio.common.UrlCommon;
import com.nostra13.universalimageloader.core.ImageLoader;

import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 详细内容页的大图列表，excess_width：图片比屏幕窄的宽度
 */
public class PicListAdapter extends BaseAdapter {
    private Context context;
    private List<String> pics;
    private int excess_width;

    public PicListAdapter(Context context, List<String> pics, int excess_width) {
        this.context = context;
        this.pics = pics;
        this.excess_width = excess_width;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false);
            image = convertView.findViewById(R.id.image);
            //设置图片显示尺寸
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            layoutParams.width = screenWidth - excess_width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            image.setLayoutParams(layoutParams);
            // Bounds the drawn size to one screen width across and five screen widths high, e.g.
            // 5400 px on a 1080 px screen.
            image.setMaxWidth(screenWidth);
            image.setMaxHeight(screenWidth * 5);
            // The ImageView itself is the tag, so reuse needs no holder class and keeps the size
            // already set.
            convertView.setTag(image);
        } else {
            image = (ImageView) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(UrlCommon.URL_BASE_IMAGE + pics.get(position), image, ImageClass.getOptions());
        return convertView;
    }
}
