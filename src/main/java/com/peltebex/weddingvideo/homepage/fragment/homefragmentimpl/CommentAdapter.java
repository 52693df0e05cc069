/*
 * Binds a list of comments into rows, each showing avatar, name, time, like count and text, plus a
 * quoted block when the comment replies to another. getView reuses rows through a ViewHolder kept
 * in the view's tag, so every binding resets each visibility, text and icon it touches. Taps on a
 * row go to callers: the reply icon goes to keywordListener after a login check, and the like icon
 * goes to the ItemCallback. toggleLike sends the like or unlike request and, on a success
 * response, updates the comment bean and the given views in place.
 */
package com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.homepage.KeywordListener;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.module.ActivityRequest;
import com.peltebex.weddingvideo.video.bean.CommentBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.listener.HttpRequestListener;
import library.util.ImageLoader;
import library.util.ItemCallback;
import cn.peltebex.library.util.ParseUtils;
import library.util.collection.ListUtils;

/**
 * 类描述：评论适配器
 */

public class CommentAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_DEFAULT = 0;

    private LayoutInflater inflater;
    private Activity activity;
    private List<CommentBean> comments;
    private KeywordListener keywordListener;
    /**
     * Receives like-icon taps; it may stay null, in which case those taps do nothing.
     */
    private ItemCallback<CommentBean> listener;

    public void setListener(ItemCallback<CommentBean> listener) {
        this.listener = listener;
    }

    public CommentAdapter(KeywordListener keywordListener, Activity activity, List<CommentBean> comments) {
        this.keywordListener = keywordListener;
        this.activity = activity;
        this.comments = comments;
        // Built once from the activity and reused for every row that has to be inflated.
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(comments);
    }

    @Override
    public Object getItem(int position) {
        // Indexes the backing list directly, so position must be below getCount().
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * These two tags are passed with the requests in toggleLike and read back in onRequestSuccess
     * to tell a like response from an unlike response.
     */
    private static final String CANCEL_COLLECTION_TAG = "CANCEL_COLLECTION";
    private static final String REQUEST_COLLECTION_TAG = "REQUEST_COLLECTION";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentAdapter.ViewHolder holder = null;
        // A null convertView means no row is being recycled, so a new one is inflated and its
        // holder stored as the tag; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment, parent, false);
            holder = new CommentAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentAdapter.ViewHolder) convertView.getTag();
        }

        final CommentBean comment = comments.get(position);
        if (comment != null) {
            // A parent_id that parses to 0 marks a top-level comment, and any other value marks a
            // reply. For example, "0" hides the reply tag and quoted block, while "15" shows "回复
            // name:" and the quoted original name and content.
            if (ParseUtils.parseInt(comment.parent_id) == 0){
                // Both branches set these visibilities explicitly because a recycled row may still
                // show them from an earlier reply.
                holder.commentedTag.setVisibility(View.GONE);
                holder.commentedLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(activity, comment.from_avatar, R.drawable.my_img_default_avatar, holder.avatar);
                holder.name.setText(comment.from_username);
                holder.time.setText(comment.friend_time);
                holder.praiseNum.setText(""+comment.like_num);
                holder.likeNum.setText(""+comment.like_num);
                holder.content.setText(comment.content);
            }else {
                holder.commentedTag.setVisibility(View.VISIBLE);
                holder.commentedLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(activity, comment.from_avatar, R.drawable.my_img_default_avatar, holder.avatar);
                holder.name.setText(comment.from_username);
                holder.time.setText(comment.friend_time);
                // In replies a zero count leaves praiseNum blank: like_num 0 shows nothing, while
                // 3 shows "3". likeNum always shows the number.
                if (comment.like_num != 0){
                    holder.praiseNum.setText("" + comment.like_num);
                } else {
                    holder.praiseNum.setText("");
                }
                holder.likeNum.setText(""+comment.like_num);
                holder.commentedTag.setText("回复 "+comment.to_username+":");
                holder.content.setText(comment.content);
                holder.originName.setText(comment.to_username+":");
                holder.originContent.setText(comment.to_content);
            }

            // The icon is set on every bind so a recycled row never keeps the liked state of
            // another comment.
            if (1 == comment.is_like) {
                holder.praiseIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.college_btn_praise_selected));
            } else {
                holder.praiseIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.college_btn_praise));
            }

            // The reply tap does nothing when there is no keywordListener. A user who is not
            // logged in is sent to login instead of replying, and the comment's id is passed on
            // only after login.
            holder.commentIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (keywordListener != null){
                        if (!UserLoginBean.isLogin()) {
                            LoginGuard.getInstance().startLogin(activity, "", "", "", "", "");
                        } else {
                            keywordListener.onReply(comment.id);
                        }
                    }
                }
            });

            // The adapter does not change the like state here; the callback receives the bound
            // comment and decides what to do.
            holder.praiseIcon.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null){
                        listener.onItemClick(comment);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Chooses between unlike and like from comment.is_like and sends the request through
     * ActivityRequest. The views and comment are captured so the success callback can update them.
     */
    private void toggleLike(final CommentBean comment, final ImageView praiseIcon, final TextView likeNum) {
        ActivityRequest request = new ActivityRequest(activity, new HttpRequestListener() {
            @Override
            public void onRequestLoginError(String tag, int code, String msg) {

            }

            @Override
            public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
                // Updates happen only when iRet is "1". A like then adds one to like_num and sets
                // is_like to 1, so 4 becomes 5, and an unlike subtracts one and clears is_like.
                if (REQUEST_COLLECTION_TAG.equals(tag)) {
                    if ("1".equals(bean.iRet)) {
                        praiseIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.college_btn_praise_selected));
                        comment.like_num = comment.like_num + 1;
                        likeNum.setText(String.valueOf(comment.like_num));
                        comment.is_like = 1;
                    }
                } else if (CANCEL_COLLECTION_TAG.equals(tag)) {
                    if ("1".equals(bean.iRet)) {
                        praiseIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.college_btn_praise));
                        comment.like_num = comment.like_num - 1;
                        likeNum.setText(String.valueOf(comment.like_num));
                        comment.is_like = 0;
                    }
                }
            }

            @Override
            public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {

            }

            @Override
            public Object getRequestTag() {
                return null;
            }
        });
        // The current is_like value picks the request: 1 sends the unlike request, and anything
        // else sends the like request.
        if (comment.is_like == 1) {
            // 已经点赞过了
            request.requestSubscription(comment.id, "comment", CANCEL_COLLECTION_TAG, "", "", "", "", "");
        } else {
            request.requestActivity(comment.id, "comment", REQUEST_COLLECTION_TAG, "", "", "", "", "");
        }
    }

    /**
     * Holds the child views found once per inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {

        private final CircleImageView avatar;
        private final TextView name;
        private final TextView time;
        private final ImageView commentIcon;
        private TextView likeNum;
        private final TextView commentedTag;
        private final TextView content;
        private final LinearLayout commentedLayout;
        private final TextView originName;
        private final TextView originContent;
        private final TextView praiseNum;
        private final ImageView praiseIcon;

        public ViewHolder(View view) {
            avatar = (CircleImageView) view.findViewById(R.id.mCommentIcon);
            name = (TextView) view.findViewById(R.id.mCommentName);
            time = (TextView) view.findViewById(R.id.mCommentSub);
            commentIcon = (ImageView) view.findViewById(R.id.iconComment);
            praiseNum = (TextView) view.findViewById(R.id.mPraiseNum);
            commentedTag = (TextView) view.findViewById(R.id.tvCommentedTag);
            content = (TextView) view.findViewById(R.id.tvComment);
            commentedLayout = (LinearLayout) view.findViewById(R.id.linearCommentedLayout);
            originName = (TextView) view.findViewById(R.id.originName);
            originContent = (TextView) view.findViewById(R.id.originContent);
            praiseIcon = (ImageView) view.findViewById(R.id.mPraiseIcon);
            likeNum = (TextView) view.findViewById(R.id.tvLikeNum);
        }
    }
}
