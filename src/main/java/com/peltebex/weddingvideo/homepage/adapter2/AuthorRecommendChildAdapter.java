/*
 * Binds one recommended author inside the horizontal recommendation list: avatar, name, position
 * text, a subscribe button, and a tap that opens the author's detail screen. Each card's outer
 * margins depend on its position relative to the inner adapter's item count. That gives the first
 * and last cards a wider gap on their outer side. Subscribe taps are not handled here; they are
 * passed to the child listener supplied by the outer binder, and only while the author is shown as
 * not subscribed.
 */
package com.peltebex.weddingvideo.homepage.adapter2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.bean.HomeAuthorReocmmendChildItem;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.teacherdetail.TeacherDetailActivity;
import library.util.ImageLoader;
import library.util.ItemCallback;

import de.hdodenhof.circleimageview.CircleImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 功能：作者推荐的Item
 */

public class AuthorRecommendChildAdapter extends ItemViewBinder<HomeAuthorReocmmendChildItem, AuthorRecommendChildAdapter.AuthorRecommendChildViewHolder> {

    /**
     * Used for avatar loading and as the launch context for the detail screen.
     */
    private Activity activity;
    /**
     * May be null; the subscribe click checks for that before calling it.
     */
    private ItemCallback<HomeAuthorReocmmendChildItem> childListener;

    public AuthorRecommendChildAdapter(Activity act) {
        this.activity = act;
    }

    @Override
    @NonNull
    protected AuthorRecommendChildViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return newViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull AuthorRecommendChildViewHolder holder, @NonNull HomeAuthorReocmmendChildItem item) {
        bindChild(holder, item);
    }

    public AuthorRecommendChildAdapter setChildListener(ItemCallback<HomeAuthorReocmmendChildItem> itemListener) {
        this.childListener = itemListener;
        return this;
    }

    @NonNull
    protected AuthorRecommendChildViewHolder newViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_home_author_reocmmend_child, parent, false);
        return new AuthorRecommendChildViewHolder(v);
    }

    protected void bindChild(@NonNull final AuthorRecommendChildViewHolder holder, @NonNull final HomeAuthorReocmmendChildItem item) {
        // The dimension resources are given in pixels, and the int cast truncates them.
        int margin5 = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_5);
        int margin15 = (int) holder.itemView.getContext().getResources().getDimension(R.dimen.dp_15);

        // 首尾两项的外侧留出更大的边距
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();
        // The position-0 check runs before the last-item check, so a list with one card gets 15 on
        // the left and 5 on the right. With three cards the margins run 15/5, 5/5, 5/15.
        if (getPosition(holder) == 0) {
            params.leftMargin = margin15;
            params.rightMargin = margin5;
        } else if (getPosition(holder) == getAdapter().getItemCount() - 1) {
            params.leftMargin = margin5;
            params.rightMargin = margin15;
        } else {
            params.leftMargin = margin5;
            params.rightMargin = margin5;
        }

        ImageLoader.loadAvatar(activity, item.avatar, holder.avatarView);
        holder.nameView.setText(item.name);
        holder.descView.setText(item.position);

        // Only the string "1" counts as subscribed; null or any other value shows the subscribe
        // image. Comparing from the literal keeps a null field from throwing.
        if ("1".equals(item.is_subscribe)) {
            holder.subscribeButton.setImageResource(R.drawable.home_btn_subscribed);
            // Holders are recycled, so the listener must be cleared here. Otherwise a card that
            // once showed an unsubscribed author would keep that author's click handler.
            holder.subscribeButton.setOnClickListener(null);
        } else {
            holder.subscribeButton.setImageResource(R.drawable.home_btn_subscription);
            holder.subscribeButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The callback receives the whole child item; this binder changes no state
                    // itself, so the button image stays the same until the item is bound again
                    // with a new is_subscribe value.
                    if (childListener != null) {
                        childListener.onItemClick(item);
                    }
                }
            });
        }

        // Set on every bind so the tap opens the author now bound, identified by item.id, and logs
        // the click with that author's name.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                TeacherDetailActivity.start(activity, item.id);

                AnalyticsEvents.clickMainStar(holder.itemView.getContext(), item.name);
            }
        });
    }

    /**
     * Looks up the card's child views once, so each bind only fills them in.
     */
    static class AuthorRecommendChildViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private CircleImageView avatarView;
        private HLTextView nameView;
        private HLTextView descView;
        private ImageView subscribeButton;

        AuthorRecommendChildViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_main);
            avatarView = itemView.findViewById(R.id.iv_cover);
            nameView = itemView.findViewById(R.id.tv_name);
            subscribeButton = itemView.findViewById(R.id.iv_subscribe);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }
}
