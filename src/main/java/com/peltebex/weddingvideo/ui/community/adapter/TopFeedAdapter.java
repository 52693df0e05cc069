/*
 * Lists pinned feeds in the row layout, showing only each feed's title. The icon, text and action
 * views are hidden on every bind, instead of being left to the layout's defaults, which
 * PoiListAdapter sets the other way. The list is held by reference, so the owner refreshes the
 * adapter after changing it.
 */
package com.peltebex.weddingvideo.ui.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedBean;

import java.util.List;

/**
 * 置顶帖子: title of each.
 */
public class TopFeedAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommunityTopicFeedBean> list;

    public TopFeedAdapter(Context context, List<CommunityTopicFeedBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem and getView are only asked for positions below
        // this count.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.community_item_row, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.community_item_icon);
        TextView title = (TextView) convertView.findViewById(R.id.community_item_title);
        TextView text = (TextView) convertView.findViewById(R.id.community_item_text);
        TextView action = (TextView) convertView.findViewById(R.id.community_item_action);
        // Only the title is read from the feed.
        final CommunityTopicFeedBean item = list.get(position);
        icon.setVisibility(View.GONE);
        title.setText(item.getTitle());
        text.setVisibility(View.GONE);
        action.setVisibility(View.GONE);
        return convertView;
    }
}
