/*
 * Binds topic beans to the shared row layout. ArrayAdapter inflates or reuses the row and fills
 * the title view, and getView then sets the avatar, the feed and fan counts, and the followed
 * mark.
 */
package com.peltebex.weddingvideo.ui.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicBean;

import java.util.List;

/**
 * 分类下的话题: avatar, name, feeds and fans of each, and whether the user follows it.
 */
public class CategoryTopicsAdapter extends ArrayAdapter<CommunityTopicBean> {

    public CategoryTopicsAdapter(Context context, List<CommunityTopicBean> topics) {
        // Passing the title view id lets ArrayAdapter write each item's toString into it; getView
        // overwrites that with the topic name straight after.
        super(context, R.layout.community_item_row, R.id.community_item_title, topics);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        CommunityTopicBean topic = getItem(position);
        ImageView icon = (ImageView) row.findViewById(R.id.community_item_icon);
        // Without an icon bean or its origin URL, the default avatar is set directly. A failed
        // load falls back to the same image.
        if (topic.getIcon_url() != null && topic.getIcon_url().getOrigin() != null) {
            Glide.with(getContext()).load(topic.getIcon_url().getOrigin()).error(R.drawable.img_default_avatar).into(icon);
        } else {
            icon.setImageResource(R.drawable.img_default_avatar);
        }
        ((TextView) row.findViewById(R.id.community_item_title)).setText(topic.getName());
        ((TextView) row.findViewById(R.id.community_item_text)).setText("帖子 " + topic.getStats().getFeeds() + "  粉丝 " + topic.getStats().getFans());
        TextView action = (TextView) row.findViewById(R.id.community_item_action);
        // Set on every call, because a reused row keeps the visibility it had for the topic it
        // showed before.
        action.setVisibility(topic.isHas_followed() ? View.VISIBLE : View.GONE);
        action.setText("已关注");
        return row;
    }
}
