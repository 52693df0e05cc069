/*
 * Shows a topic's feeds as rows of the shared row layout and reports a tap on a row's comment
 * count to the listener by position. The owner supplies the list, which the adapter reads
 * directly, and sets the listener with setonItemPartClickListener. getView fills the avatar,
 * title, content and count on every call, because rows are reused.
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
import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedBean;

import java.util.List;

/**
 * 帖子列表: creator avatar, title, content, and the comment count, whose tap goes to the listener's reply.
 */
public class CommunityTopicFeedAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommunityTopicFeedBean> list;
    private OnItemPartClickListener listener;

    /**
     * Told of a tap on a row's comment count.
     */
    public interface OnItemPartClickListener {
        void reply(int position);
    }

    /**
     * Keeps the caller's list itself, so the caller changes the rows by editing that list and
     * calling notifyDataSetChanged.
     */
    public CommunityTopicFeedAdapter(Context context, List<CommunityTopicFeedBean> list, String tag) {
        this.context = context;
        this.list = list;
    }

    public void setonItemPartClickListener(OnItemPartClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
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
        final CommunityTopicFeedBean item = list.get(position);
        // A feed without a creator, or without a creator icon, gets the default avatar directly. A
        // failed load falls back to the same image.
        if (item.getCreator() != null && item.getCreator().getIcon_url() != null) {
            Glide.with(context).load(item.getCreator().getIcon_url().getOrigin()).error(R.drawable.img_default_avatar).into(icon);
        } else {
            icon.setImageResource(R.drawable.img_default_avatar);
        }
        title.setText(item.getTitle());
        text.setVisibility(View.VISIBLE);
        text.setText(item.getContent());
        action.setVisibility(View.VISIBLE);
        // A feed without stats shows "评论 0"; one with 12 comments shows "评论 12".
        action.setText("评论 " + (item.getStats() == null ? 0 : item.getStats().getComments()));
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the row is bound, and each bind sets a new
                    // listener, so a recycled row reports the position it shows now.
                    listener.reply(position);
                }
            }
        });
        return convertView;
    }
}
