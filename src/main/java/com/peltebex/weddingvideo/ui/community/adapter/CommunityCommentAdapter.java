/*
 * Turns a list of comment beans into rows of the shared row layout and reports taps on a row's
 * reply button. The owner sets the feed creator's id through setCreateId, which refreshes the
 * list, and sets the listener through setonItemPartClickListener. Each getView compares the
 * commenter's id with that creator id, both to add the 楼主 mark and to tell the listener. Rows are
 * reused, so every view in a row is set on each call.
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
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicCommentFeedBean;

import java.util.List;

/**
 * 评论列表: commenter, the user replied to, the text, "楼主" on the feed creator's comments, and a reply button that goes to the listener.
 */
public class CommunityCommentAdapter extends BaseAdapter {

    private final Context context;
    private final List<CommunityTopicCommentFeedBean> list;
    private PartClickListener listener;
    /**
     * Null until setCreateId is called. Until then no comment counts as the creator's, because
     * equals with null gives false.
     */
    private String createId;

    /**
     * Told of a tap on a comment's reply button: the commenter's name, the comment id, the feed id
     * and whether the commenter created the feed.
     */
    public interface PartClickListener {
        void onPartClick(String name, String id, String feedId, boolean createHeader);
    }

    public CommunityCommentAdapter(Context context, List<CommunityTopicCommentFeedBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setonItemPartClickListener(PartClickListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the feed creator's id, whose comments are marked, and shows the list again.
     */
    public void setCreateId(String createId) {
        this.createId = createId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        final CommunityTopicCommentFeedBean item = list.get(position);
        // The null checks keep a comment with no creator, or no creator id, from being marked. For
        // example, creator id "42" with createId "42" gives the title "name 楼主".
        boolean byCreator = item.getCreator() != null && item.getCreator().getId() != null
                && item.getCreator().getId().equals(createId);
        if (item.getCreator() != null && item.getCreator().getIcon_url() != null) {
            Glide.with(context).load(item.getCreator().getIcon_url().getOrigin()).error(R.drawable.img_default_avatar).into(icon);
        } else {
            icon.setImageResource(R.drawable.img_default_avatar);
        }
        // Final so the click listener can use it. A missing creator gives an empty string, and
        // that empty name is also what the listener receives.
        final String name = item.getCreator() == null ? "" : item.getCreator().getName();
        title.setText(byCreator ? name + " 楼主" : name);
        text.setVisibility(View.VISIBLE);
        // A reply to someone reads "回复 A: thanks", where A is the replied user's name and "thanks"
        // is the content. Without a reply user, only the content shows.
        text.setText(item.getReply_user() == null ? item.getContent() : "回复 " + item.getReply_user().getName() + ": " + item.getContent());
        action.setVisibility(View.VISIBLE);
        action.setText("回复");
        // A new listener is set on each bind, so a reused row reports the comment it shows now,
        // not the one it showed before.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before a listener is set are dropped.
                if (listener != null) {
                    listener.onPartClick(name, item.getId(), item.getFeed_id(), item.getCreator() != null
                            && item.getCreator().getId() != null && item.getCreator().getId().equals(createId));
                }
            }
        });
        return convertView;
    }
}
