/*
 * Binds ProvinceItem rows into item_event_left, with a single text view per row. The selected item
 * gets a white background and the rest get F6F6F6. The holder caches only the text view and is
 * kept in the view tag, so recycled rows skip the lookup. The is_selected flag on each item drives
 * the look, and the adapter never changes it.
 */
package com.peltebex.weddingvideo.homepage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.ProvinceItem;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<ProvinceItem> items;

    public ProvinceAdapter(Activity context, List<ProvinceItem> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so the caller's edits to the items appear after a
        // refresh.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_left, parent, false);
            holder = new ProvinceViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            // The tag holds the holder so convertView reuse skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        ProvinceItem item = items.get(position);
        holder.text.setText(item.name);
        // The background is set in both branches so a recycled row does not keep the previous
        // item's highlight.
        if (item.is_selected) {
            holder.text.setBackgroundResource(R.color.white);
        } else {
            holder.text.setBackgroundResource(R.color.F6F6F6);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    public static class ProvinceViewHolder {
        public TextView text;
    }
}
