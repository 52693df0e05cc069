/*
 * Binds comment beans into comment rows and handles reply and like taps for each row. A row with
 * parent_id 0 shows a plain comment. Any other row also shows a reply tag and the quoted original.
 * Reply taps are passed to the KeywordListener given to the constructor. Like taps send a request
 * through ActivityRequest, and on success the bound CommentBean's like_num and is_like are changed
 * along with the row's icon and count. Because the bean itself is changed, a later rebind of that
 * row shows the new values.
 */
package com.peltebex.weddingvideo.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.KeywordListener;
import com.peltebex.weddingvideo.manager.module.ActivityRequest;
import com.peltebex.weddingvideo.video.bean.CommentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseHaloBean;
import library.http.listener.HttpRequestListener;
import library.util.ImageLoader;
import cn.peltebex.library.util.ParseUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 评论列表的ItemView
 */
public class CommentItemBinder extends ItemViewBinder {

    /**
     * Response tags that tell toggleLike's listener whether an unlike or a like request has come
     * back.
     */
    private static final String CANCEL_COLLECTION_TAG = "CANCEL_COLLECTION";
    private static final String REQUEST_COLLECTION_TAG = "REQUEST_COLLECTION";
    /**
     * The parsed parent_id is compared with 0 to decide whether a comment is top-level or a reply.
     */
    private static final int DEFAULT_POSITION = 0;
    /**
     * This may be null. The reply click checks it before calling onReply.
     */
    private KeywordListener callback;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The cast requires the adapter to route only CommentBean items to this binder, as
        // CommentDetailActivity's registration does.
        bindComment((CommentViewHolder) holder, (CommentBean) item);

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public CommentItemBinder(KeywordListener callback) {
        this.callback = callback;
    }

    @NonNull
    protected CommentViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(root);
    }

    protected void bindComment(@NonNull final CommentViewHolder holder, @NonNull final CommentBean comment) {
        if (comment != null) {
            // Rows are recycled, so each branch sets the reply tag and the quoted block to GONE or
            // VISIBLE every time rather than relying on the previous state.
            if (ParseUtils.parseInt(comment.parent_id) == DEFAULT_POSITION) {
                holder.replyTagView.setVisibility(View.GONE);
                holder.replyLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(holder.itemView.getContext(), comment.from_avatar, R.drawable.my_img_default_avatar, holder.avatarView);
                holder.nameView.setText(comment.from_username);
                holder.timeView.setText(comment.friend_time);
                holder.praiseNumView.setText(String.valueOf(comment.like_num));
                // like_num is written to both count views. toggleLike later updates only
                // praiseNumView, which it receives as likeNumView, so tvLikeNum changes only on
                // the next rebind.
                holder.likeNumView.setText(String.valueOf(comment.like_num));
                holder.contentView.setText(comment.content);
            } else {
                holder.replyTagView.setVisibility(View.VISIBLE);
                holder.replyLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(holder.itemView.getContext(), comment.from_avatar, R.drawable.my_img_default_avatar, holder.avatarView);
                holder.nameView.setText(comment.from_username);
                holder.timeView.setText(comment.friend_time);
                holder.
                        praiseNumView.setText(String.valueOf(comment.like_num));
                holder.likeNumView.setText(String.valueOf(comment.like_num));
                // For a reply, the target user's name appears both in the tag line and above the
                // quoted to_content.
                holder.replyTagView.setText("回复 " + comment.to_username + ":");
                holder.contentView.setText(comment.content);
                holder.originNameView.setText(comment.to_username + ":");
                holder.originContentView.setText(comment.to_content);
            }

            // An is_like of exactly 1 shows the selected icon. Any other value shows the plain
            // icon, which matches the like or unlike choice made in toggleLike.
            if (1 == comment.is_like) {
                holder.praiseIconView.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.college_btn_praise_selected));
            } else {
                holder.praiseIconView.setImageDrawable(holder.itemView.getResources().getDrawable(R.drawable.college_btn_praise));
            }
            // Listeners are set again on every bind so they capture the comment now in this row,
            // not one from an earlier binding.
            holder.commentIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null)
                        callback.onReply(comment.id);
                }
            });
            holder.praiseIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLike(comment, holder.praiseIconView, holder.praiseNumView, holder.itemView.getContext());
                }
            });
        }
    }

    /**
     * context must be an Activity, or the cast throws. That context is the row's own context.
     */
    private void toggleLike(final CommentBean comment, final ImageView praiseIcon, final TextView likeNumView, final Context context) {
        ActivityRequest activityRequest = new ActivityRequest((Activity) context, new HttpRequestListener() {
            @Override
            public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
                // Only successful responses change anything. For example, with like_num 5 and
                // is_like 0, a like tap that succeeds sets 6 and is_like 1. Failures and login
                // errors are ignored, so the icon and count stay as they were.
                if (CANCEL_COLLECTION_TAG.equals(tag)) {
                    if ("1".equals(bean.iRet)) {
                        praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.college_btn_praise));
                        comment.like_num--;
                        likeNumView.setText(String.valueOf(comment.like_num));
                        comment.is_like = 0;
                        Toast.makeText(context, " 取消点赞成功", Toast.LENGTH_SHORT).show();
                    }
                } else if (REQUEST_COLLECTION_TAG.equals(tag)) {
                    if ("1".equals(bean.iRet)) {
                        praiseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.college_btn_praise_selected));
                        comment.like_num++;
                        likeNumView.setText(String.valueOf(comment.like_num));
                        comment.is_like = 1;
                        Toast.makeText(context, " 点赞成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onRequestLoginError(String tag, int code, String msg) {

            }

            @Override
            public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {

            }

            @Override
            public Object getRequestTag() {
                return null;
            }
        });
        // A comment the user already likes sends the cancel request. Any other state sends the
        // like request, and each request carries the tag its response branch expects.
        if (comment.is_like == 1) {
            activityRequest.requestSubscription(comment.id, "comment", CANCEL_COLLECTION_TAG, "", "", "", "", "");
        } else {
            activityRequest.requestActivity(comment.id, "comment", REQUEST_COLLECTION_TAG, "", "", "", "", "");
        }
    }

    /**
     * Looks up each child view once when the row is created, so bindComment only sets content and
     * listeners.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView timeView;
        private final ImageView commentIconView;
        private final TextView praiseNumView;
        private final TextView replyTagView;
        private final TextView contentView;
        private final LinearLayout replyLayout;
        private final TextView originNameView;
        private final TextView originContentView;
        private final ImageView praiseIconView;
        private final TextView likeNumView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) itemView.findViewById(R.id.mCommentIcon);
            nameView = (TextView) itemView.findViewById(R.id.mCommentName);
            timeView = (TextView) itemView.findViewById(R.id.mCommentSub);
            commentIconView = (ImageView) itemView.findViewById(R.id.iconComment);
            praiseNumView = (TextView) itemView.findViewById(R.id.mPraiseNum);
            replyTagView = (TextView) itemView.findViewById(R.id.tvCommentedTag);
            contentView = (TextView) itemView.findViewById(R.id.tvComment);
            replyLayout = (LinearLayout) itemView.findViewById(R.id.linearCommentedLayout);
            originNameView = (TextView) itemView.findViewById(R.id.originName);
            originContentView = (TextView) itemView.findViewById(R.id.originContent);
            praiseIconView = (ImageView) itemView.findViewById(R.id.mPraiseIcon);
            likeNumView = (TextView) itemView.findViewById(R.id.tvLikeNum);
        }
    }
}
