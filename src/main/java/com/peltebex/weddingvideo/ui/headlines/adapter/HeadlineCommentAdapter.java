/*
 * Binds headline comments to rows: avatar through Glide with a default image on error, name,
 * relative time, the comment text followed by the comments it answers, and a reply button. A tap
 * on the button hands the view and comment to the PartClickListener. The list is held by
 * reference, so the owner refreshes the adapter after changing it.
 */
package com.peltebex.weddingvideo.ui.headlines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peltebex.library.util.TimeCalculate;
import cn.trinea.android.common.util.ListUtils;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadLineCommentsDetail;
import com.peltebex.weddingvideo.ui.headlines.bean.ReplyDetail;

import java.util.List;

/**
 * 头条评论列表: avatar, name, time, content (with the comments it answers) and a reply button that
 * goes to the PartClickListener.
 */
public class HeadlineCommentAdapter extends BaseAdapter {

    /**
     * Told when the reply button of a comment is tapped.
     */
    public interface PartClickListener {
        void onPartClick(View view, HeadLineCommentsDetail detail);
    }

    private final Context context;
    private final List<HeadLineCommentsDetail> comments;
    private PartClickListener listener;

    public HeadlineCommentAdapter(Context context, List<HeadLineCommentsDetail> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setPartClickListener(PartClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // ListUtils.getSize gives 0 for a null list, so a null list shows no rows.
        return ListUtils.getSize(comments);
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false);
        }
        final HeadLineCommentsDetail comment = comments.get(position);
        // Loading through the application context keeps the request from being tied to an
        // activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(comment.headimg).error(R.drawable.img_default_avatar)
                .into((ImageView) convertView.findViewById(R.id.comment_avatar));
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(comment.username);
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(TimeCalculate.getTime(context, comment.create_time));
        // Null content starts an empty builder, so the replies can still be appended.
        StringBuilder content = new StringBuilder(comment.content == null ? "" : comment.content);
        if (comment.parent_reply != null) {
            for (ReplyDetail reply : comment.parent_reply) {
                // For example content 好 with one parent reply from A saying 嗯 shows 好 //@A：嗯;
                // further replies follow in list order.
                content.append(" //@").append(reply.username).append("：").append(reply.content);
            }
        }
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(content);
        // A new listener on each bind replaces the one from a recycled view, so the captured
        // comment always matches this row.
        convertView.findViewById(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is set are dropped.
                if (listener != null) {
                    listener.onPartClick(v, comment);
                }
            }
        });
        return convertView;
    }
}
