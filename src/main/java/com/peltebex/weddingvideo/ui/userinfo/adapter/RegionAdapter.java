/*
 * Lists region names in the platform's one-line row and marks a row selected from its bean.
 * Selection lives in two places: the beans' selected flags, which getView reads, and the row
 * views' selected state, which setSelectedView sets. A later getView redraws rows from the beans,
 * so a caller keeps the two in step.
 */
package com.peltebex.weddingvideo.ui.userinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.userinfo.bean.RegionBean;

import java.util.List;

/**
 * 地区选择列表: the names, the selected one marked.
 */
public class RegionAdapter extends BaseAdapter {

    private final Context context;
    private final List<RegionBean> regions;

    public RegionAdapter(Context context, List<RegionBean> regions) {
        this.context = context;
        this.regions = regions;
    }

    /**
     * Marks the row tapped as the selected one among the rows shown.
     */
    public void setSelectedView(AdapterView<?> parent, View view) {
        // Only the rows currently attached to the parent change. Off-screen rows and the beans'
        // flags are left as they were.
        for (int i = 0; i < parent.getChildCount(); i++) {
            parent.getChildAt(i).setSelected(parent.getChildAt(i) == view);
        }
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(android.R.id.text1);
        name.setText(regions.get(position).getName());
        // This is set on every bind so a recycled row drops the previous region's selection.
        convertView.setSelected(regions.get(position).isSelected());
        return convertView;
    }
}
