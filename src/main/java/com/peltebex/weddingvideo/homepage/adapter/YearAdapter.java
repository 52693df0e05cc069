/*
 * Binds YearItem rows into item_event_left as single text views whose background marks selection:
 * white when selected and F6F6F6 otherwise. Each title gets the 年 suffix unless it is the literal
 * 全部. A YearViewHolder in the view tag caches the text view for recycled rows. The is_selected
 * flags on the items are read here and changed only by callers.
 */
package com.peltebex.weddingvideo.homepage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.YearItem;

import java.util.List;

public class YearAdapter extends BaseAdapter {
    private Activity context;
    private LayoutInflater inflater;
    private List<YearItem> items;

    public YearAdapter(Activity context, List<YearItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so edits by the caller appear after a refresh.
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
        YearViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event_left, parent, false);
            holder = new YearViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (YearViewHolder) convertView.getTag();
        }
        YearItem item = items.get(position);
        // For example, a title of "2020" is shown as "2020年", while "全部" is shown as is. Calling
        // equals on the literal means equals is never called on the title.
        holder.text.setText("全部".equals(item.title) ? item.title : item.title + "年");
        // Both branches set the background, because a recycled row would otherwise keep its
        // previous item's highlight.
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

    public static class YearViewHolder {
        public TextView text;
    }
}
