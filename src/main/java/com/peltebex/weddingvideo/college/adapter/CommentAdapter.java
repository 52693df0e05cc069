/*
 * Binds CommentV2Item rows for a multitype list, and each row shows an avatar, name, date, content
 * and a like icon with a count. The binder only renders the like state. Taps on the icon are
 * passed to the callback set through setCallback, and any change to like_num or is_like has to
 * come from the caller rebinding the item.
 */
package com.peltebex.weddingvideo.college.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.college.bean.CommentV2Item;

import de.hdodenhof.circleimageview.CircleImageView;

import library.util.ImageLoader;
import library.util.ItemCallback;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 评论的Adapter
 */
public class CommentAdapter extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The list must register this binder only for CommentV2Item, since both casts here are
        // unchecked.
        bindComment((CommentViewHolder) holder, (CommentV2Item) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        return createViewHolder(inflater, parent);
    }

    /**
     * Optional; while it is null, like taps do nothing.
     */
    private ItemCallback<CommentV2Item> callback;

    /**
     * Returns this so it can be chained after construction when registering the binder.
     */
    public CommentAdapter setCallback(ItemCallback<CommentV2Item> callback) {
        this.callback = callback;
        return this;
    }

    @NonNull
    protected CommentViewHolder createViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false because RecyclerView adds the row view itself.
        View root = inflater.inflate(R.layout.item_comment_v2, parent, false);
        return new CommentViewHolder(root);
    }

    protected void bindComment(@NonNull CommentViewHolder holder, @NonNull final CommentV2Item comment) {
        ImageLoader.loadAvatar(holder.itemView.getContext(), comment.from_avatar, holder.avatarView);
        holder.nameText.setText(comment.from_username);
        // like_num is text: only the exact string "0" hides the count, and any other value, for
        // example "12", is shown as written.
        if ("0".equals(comment.like_num)) {
            holder.likeCountText.setVisibility(View.GONE);
        } else {
            holder.likeCountText.setVisibility(View.VISIBLE);
            holder.likeCountText.setText(comment.like_num);
        }
        // Only is_like equal to "1" shows the selected icon; every other value shows the plain
        // one.
        if ("1".equals(comment.is_like)) {
            holder.likeIcon.setImageResource(R.drawable.college_btn_praise_selected);
        } else {
            holder.likeIcon.setImageResource(R.drawable.college_btn_praise);
        }
        // The listener is replaced on every bind so that a recycled holder reports the comment it
        // now shows, not the one it was built for.
        holder.likeIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != callback) {
                    callback.onItemClick(comment);
                }
            }
        });
        holder.dateText.setText(comment.created_at);
        holder.contentText.setText(comment.content);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private HLTextView nameText;
        private HLTextView likeCountText;
        private ImageView likeIcon;
        private HLTextView dateText;
        private HLTextView contentText;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_avatar);
            nameText = (HLTextView) itemView.findViewById(R.id.tv_name);
            likeCountText = (HLTextView) itemView.findViewById(R.id.tv_praise_count);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            dateText = (HLTextView) itemView.findViewById(R.id.tv_date);
            contentText = (HLTextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
