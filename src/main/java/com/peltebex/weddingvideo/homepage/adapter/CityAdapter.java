/*
 * Binds CityItem rows into the item_event_right layout and shows each city's name. The selected
 * entry gets the theme colour and a visible check icon; the other entries get dark text and a
 * hidden icon. Selection lives in each item's is_selected flag, which this adapter only reads, so
 * callers change the flags and refresh the adapter to move the mark. CityViewHolder is public and
 * static because other adapters in this package reuse it for the same layout.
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
import com.peltebex.weddingvideo.homepage.bean.CityItem;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<CityItem> items;

    public CityAdapter(Activity context, List<CityItem> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so the row count and contents follow the caller's list.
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
        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_right, parent, false);
            holder = new CityViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_selected);
            // The tag keeps the holder with the view so recycling skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        CityItem item = items.get(position);
        holder.text.setText(item.name);
        // Both branches set the colour and the icon visibility, because a recycled row may still
        // carry the other state from its previous item.
        if (item.is_selected) {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.app_theme_main_color));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.a333333));
            // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the
            // row is selected.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    public static class CityViewHolder {
        public TextView text;
        public ImageView icon;
    }
}
