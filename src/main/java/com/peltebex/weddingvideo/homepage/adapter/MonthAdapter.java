/*
 * Binds MonthItem rows into item_event_right and reuses CityAdapter.CityViewHolder for the text
 * and check icon. Each row shows the item's value, with the 月 suffix added unless the value is the
 * literal 全部. The selected item is drawn in the theme colour with its icon visible. Selection is
 * read from is_selected on each item, so callers update those flags and then refresh the adapter.
 */
package com.peltebex.weddingvideo.homepage.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.MonthItem;

import java.util.List;

public class MonthAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<MonthItem> items;

    public MonthAdapter(Activity context, List<MonthItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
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
        // The holder type is shared with the city list because both inflate the same row layout
        // with the same two child ids.
        CityAdapter.CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_right, parent, false);
            holder = new CityAdapter.CityViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (CityAdapter.CityViewHolder) convertView.getTag();
        }
        MonthItem item = items.get(position);
        // For example, a value of "3" is shown as "3月", while "全部" is shown unchanged with no
        // suffix. Comparing from the literal side means equals is never called on the item's
        // value.
        holder.text.setText("全部".equals(item.value) ? item.value : item.value + "月");
        // Colour and icon are set in both branches, so a recycled row drops the selection look of
        // its previous item.
        if (item.is_selected) {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.app_theme_main_color));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.a333333));
            holder.icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    public static class MonthViewHolder {
        public TextView text;
        public ImageView icon;
    }
}
