/*
 * Binds comments to ListView rows inflated from item_comment_reply, looking up each child view on
 * every bind. Each row's reply button gets a fresh click listener that closes over that row's
 * CommentData. The tap is forwarded to whichever CommentClickListener is set at click time, so the
 * listener may be set after the list is shown.
 */
package com.peltebex.weddingvideo.ui.video.adapter;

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
import com.peltebex.weddingvideo.ui.video.bean.CommentData;

import java.util.List;

/**
 * 视频评论列表: avatar, name, time, content (with the comment it answers) and a reply button that
 * goes to the CommentClickListener.
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Told when the reply button of a comment is tapped.
     */
    public interface CommentClickListener {
        /**
         * v is the tapped reply button and model is the comment of its row.
         */
        void onPartClick(View v, CommentData model);
    }

    private final Context context;
    /**
     * Stored by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<CommentData> comments;
    private CommentClickListener listener;

    public CommentAdapter(Context context, List<CommentData> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setPartClickListener(CommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(comments);
    }

    @Override
    public Object getItem(int position) {
        // position must lie within the list. Ids are plain positions, so they are not stable when
        // the list changes.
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
        final CommentData comment = comments.get(position);
        // Glide is bound to the application context, so loads are not tied to an Activity
        // lifecycle. A failed load shows the default avatar.
        Glide.with(context.getApplicationContext()).load(comment.avatar).error(R.drawable.img_default_avatar)
                .into((ImageView) convertView.findViewById(R.id.comment_avatar));
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(comment.username);
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(TimeCalculate.getTime(context, comment.create_time));
        String content = comment.content;
        if (comment.parent_reply != null) {
            // Appends the answered comment after //@, so content 好 answering 甲's 不错 shows 好
            // //@甲：不错.
            content += " //@" + comment.parent_reply.username + "：" + comment.parent_reply.content;
        }
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(content);
        // Set anew on every bind, so a recycled row reports the comment now at its position rather
        // than the one it first showed.
        convertView.findViewById(R.id.comment_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPartClick(v, comment);
                }
            }
        });
        return convertView;
    }
}
