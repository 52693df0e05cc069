/*
 * Lists PayFunBean entries in item_event_right rows, showing each title. The selected entry is
 * marked by theme-coloured text and a visible check icon. It reuses CityAdapter.CityViewHolder, so
 * its row binding and recycling match the city list. Each bind reads is_selected from the bean and
 * sets both the text colour and the icon visibility. The caller makes selection changes on the
 * beans and then refreshes the adapter.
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
import com.peltebex.weddingvideo.homepage.bean.PayFunBean;

import java.util.List;

public class PayFunAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<PayFunBean> items;

    public PayFunAdapter(Activity context, List<PayFunBean> items) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Beans are kept by reference, so flag changes made by the caller show up on the next
        // getView.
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
        // The city holder fits here because the row layout and its child ids are the same.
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
        PayFunBean item = items.get(position);
        holder.text.setText(item.title);
        // Both branches reset colour and visibility, because a recycled row may still show the
        // previous bean's state.
        if (item.is_selected) {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.app_theme_main_color));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.text.setTextColor(ContextCompat.getColor(context, R.color.a333333));
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    public static class PayFunViewHolder {
        public TextView text;
        public ImageView icon;
    }
}
