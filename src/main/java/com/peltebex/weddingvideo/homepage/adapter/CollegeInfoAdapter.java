/*
 * Fills a list with CollegeListItem rows, each showing a logo image and a title, with a subscribe
 * view whose taps go to an OnCollegeClickListener. Rows are inflated from item_college_info only
 * when no recycled view is supplied. A CollegeViewHolder kept in the view tag holds the three
 * child views. The listener is read only when a tap occurs, so it can be set through the chainable
 * setListener at any point before that. Unlike the avatar rows in the other college-item adapter,
 * the logo load passes no placeholder drawable.
 */
package com.peltebex.weddingvideo.homepage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.CollegeListItem;

import java.util.List;

import library.util.ImageLoader;
import library.util.collection.ListUtils;

public class CollegeInfoAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<CollegeListItem> items;
    private OnCollegeClickListener listener;

    public CollegeInfoAdapter setListener(OnCollegeClickListener listener) {
        this.listener = listener;
        // Returns this so construction and listener setup can be chained.
        return this;
    }

    public CollegeInfoAdapter(Activity activity, List<CollegeListItem> items) {
        this.activity = activity;
        // The list is held by reference, so later edits to it show after notifyDataSetChanged.
        this.items = items;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(this.items);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids shift when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CollegeViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_college_info, parent, false);
            holder = new CollegeViewHolder(convertView);
            // The holder is tagged onto the view so recycled rows reuse the cached child views.
            convertView.setTag(holder);
        } else {
            holder = (CollegeViewHolder) convertView.getTag();
        }
        final CollegeListItem item = items.get(position);
        ImageLoader.loadImage(activity, item.logo, holder.logo);
        holder.title.setText(item.title);
        // The listener is re-attached on each bind so a recycled row reports its current item, not
        // the one it was first created for.
        holder.subscribe.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onItemClick(item);
            }
        });

        return convertView;
    }

    static class CollegeViewHolder {
        private final ImageView logo;
        private final TextView title;
        private final TextView subscribe;

        public CollegeViewHolder(View view) {
            logo = (ImageView) view.findViewById(R.id.iv_college);
            title = (TextView) view.findViewById(R.id.tv_title);
            subscribe = (TextView) view.findViewById(R.id.tv_subscribe);
        }
    }

    public interface OnCollegeClickListener {
        void onItemClick(CollegeListItem item);
    }
}
