/*
 * Shared article-row adapter. Each PolicyInterpretationDTO, or subtype, shows its title, upload
 * time and an optional picture, and the shown subclasses only fix the title line limit. The list
 * is held by reference and not changed here.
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
import com.norralio.info.PolicyInterpretationDTO;
import com.nostra13.universalimageloader.core.ImageLoader;

import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 政策解读等文章列表，lines：标题最多显示的行数
 */
public class ZcAdapter extends BaseAdapter {
    private Context context;
    /**
     * The wildcard lets subclasses pass lists of PolicyInterpretationDTO subtypes such as
     * EntrepreneurShipDTO or UniversityColumnDTO.
     */
    private List<? extends PolicyInterpretationDTO> list;
    private int lines;

    public ZcAdapter(Context context, List<? extends PolicyInterpretationDTO> list, int lines) {
        this.context = context;
        this.list = list;
        this.lines = lines;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article, parent, false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            holder.title = convertView.findViewById(R.id.title);
            holder.time = convertView.findViewById(R.id.time);
            // The limit is set only on inflate, which is enough because lines is fixed for the
            // adapter's life.
            holder.title.setMaxLines(lines);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PolicyInterpretationDTO info = list.get(position);
        holder.title.setText(info.getTitle());
        holder.time.setText(info.getUptime());
        // A null, empty or blank pic hides the image; a value of only spaces trims to empty, so
        // that row shows text only.
        if (info.getPic() != null && !info.getPic().trim().equals("")) {
            // Visibility is set in both branches because a recycled row may still be hidden from a
            // previous item.
            holder.image.setVisibility(View.VISIBLE);
            // The full URL is URL_BASE_IMAGE followed by the stored pic path.
            ImageLoader.getInstance().displayImage(UrlCommon.URL_BASE_IMAGE + info.getPic(), holder.image, ImageClass.getOptions());
        } else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView title, time;
    }
}
