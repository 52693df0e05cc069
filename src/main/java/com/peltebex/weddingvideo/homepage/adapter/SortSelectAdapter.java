/*
 * Lists SortSelectBean options in item_event_right rows, showing each title. The chosen option
 * gets theme-coloured text and a visible check icon. It reuses CityAdapter.CityViewHolder because
 * the layout and child ids are the same, and it follows the same recycle-by-tag pattern. The
 * selection state is read from each bean's is_selected, so a caller changes those flags and
 * refreshes the adapter to move the mark.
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
import com.peltebex.weddingvideo.homepage.bean.SortSelectBean;

import java.util.List;

public class SortSelectAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<SortSelectBean> items;

    public SortSelectAdapter(Activity context, List<SortSelectBean> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Beans are held by reference, so the caller's flag updates are seen on rebinding.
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
        // The holder is shared with the city list since the row layout is identical.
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
        SortSelectBean item = items.get(position);
        holder.text.setText(item.title);
        // Colour and icon are set in both branches, so a reused row never keeps another option's
        // selection look.
        if (item.is_selected) {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.app_theme_main_color));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.a333333));
            // INVISIBLE leaves the icon's space reserved in the layout.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    public static class SortSelectHolder {
        public TextView text;
        public ImageView icon;
    }
}
