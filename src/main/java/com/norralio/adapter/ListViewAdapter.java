/*
 * Lists departments. Each row shows a department name beside a grid of its staff, fed by a nested
 * PersonListAdapter. Clicking the row or any grid cell opens DepartPersonActivity for that
 * department. The activity receives the department name and its staff list serialized to JSON.
 */
package com.norralio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norralio.info.DepartmentDTOShowDTO;
import com.norralio.information.fragment.DepartPersonActivity;
import com.norralio.view.NoScrollGridView;

import employment.hbzl.com.employmentbureau.R;

import java.util.List;

/**
 * 科室设置：每行一个科室，右边是科室人员，点击打开部门人员
 */
public class ListViewAdapter extends BaseAdapter {
    private List<DepartmentDTOShowDTO> list;
    private Context context;
    /**
     * Applied once, to the grid of each newly inflated row, so every row uses the width given to
     * the constructor.
     */
    private int width;//人员网格的宽度
    private Gson gson = new Gson();

    public ListViewAdapter(List<DepartmentDTOShowDTO> list, Context context, int width) {
        this.list = list;
        this.context = context;
        this.width = width;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_department, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.grid = convertView.findViewById(R.id.grid);
            // Setting the width here, before the first layout, lets the grid take it without
            // another layout request.
            holder.grid.getLayoutParams().width = width;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so both click listeners below capture this row's department, not the one
        // the recycled view showed before.
        final DepartmentDTOShowDTO info = list.get(position);
        holder.name.setText(info.getName());
        // A new grid adapter and new listeners are set on every bind because a recycled row may
        // have belonged to another department.
        holder.grid.setAdapter(new PersonListAdapter(context, info.getPersonnetManagementDTOs()));
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked cell's position is not used; any cell opens the whole department.
                open(info);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(info);
            }
        });
        return convertView;
    }

    private void open(DepartmentDTOShowDTO info) {
        Intent intent = new Intent(context, DepartPersonActivity.class);
        intent.putExtra("title", info.getName());
        // The staff list travels as a JSON string under the content extra, built with this
        // adapter's Gson instance.
        intent.putExtra("content", gson.toJson(info.getPersonnetManagementDTOs()));
        context.startActivity(intent);
    }

    static class ViewHolder {
        TextView name;
        NoScrollGridView grid;
    }
}
