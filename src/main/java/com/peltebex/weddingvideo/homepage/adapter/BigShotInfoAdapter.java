/*
 * Backs a list widget with CollegeListItem rows. Each row shows an avatar loaded through
 * ImageLoader with a default-avatar placeholder, the item's name and its position text, plus a
 * subscribe view that sends taps to an OnBigShotClickListener. getView inflates a row only when no
 * recycled view is given. It caches the child views in a BigShotViewHolder stored as the view's
 * tag, so recycled rows skip the lookups. The listener is read when a tap happens, not when the
 * row is bound, so setting it after the rows are shown still takes effect.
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

public class BigShotInfoAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<CollegeListItem> items;
    private OnBigShotClickListener listener;

    /**
     * Returns this so the setter can be chained onto the constructor call.
     */
    public BigShotInfoAdapter setListener(OnBigShotClickListener listener) {
        this.listener = listener;
        return this;
    }

    public BigShotInfoAdapter(Activity activity, List<CollegeListItem> items) {
        this.activity = activity;
        // The list is held by reference, not copied, so changes the caller makes to it appear
        // after notifyDataSetChanged.
        this.items = items;
        // The inflater is built once from the activity and reused for every row.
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
        // The position serves as the row id, so ids follow list order and are not stable when
        // items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BigShotViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_big_shot_info, parent, false);
            holder = new BigShotViewHolder(convertView);
            // The holder is stored in the view's tag so a later recycled convertView gives back
            // its child views without another findViewById.
            convertView.setTag(holder);
        } else {
            holder = (BigShotViewHolder) convertView.getTag();
        }
        final CollegeListItem item = items.get(position);
        com.debug.log.DebugLog.e("BigShotInfoAdapter", item.name);
        ImageLoader.loadImage(activity, item.avatar, R.drawable.my_img_default_avatar, holder.icon);
        holder.name.setText(item.name);
        holder.info.setText(item.position);

        // A new click listener is attached on every bind and replaces the one a recycled row held.
        // A tap therefore reports the item now shown at this position, not the one the view first
        // displayed.
        holder.subscribe.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                listener.onItemClick(item);
            }
        });

        return convertView;
    }

    static class BigShotViewHolder {
        private final ImageView icon;
        private final TextView name;
        private final TextView subscribe;
        private TextView info;

        public BigShotViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_name);
            subscribe = (TextView) view.findViewById(R.id.tv_subscribe);
            info = (TextView) view.findViewById(R.id.tv_tv_info);
        }
    }

    public interface OnBigShotClickListener {
        void onItemClick(CollegeListItem item);
    }
}
