/*
 * Binds album rows in search results within a MultiType RecyclerView list. onCreateViewHolder
 * inflates item_search_album into an AlbumViewHolder, and onBindViewHolder casts the item to
 * AlbumBean and fills in the cover, title, subtitle, counts and follow icon. Tapping the row opens
 * the album's detail screen. Tapping the follow button sends a follow or unfollow request, chosen
 * by the bean's is_follow, through ActivityRequest. The reply updates both the icon and the bean
 * in place, then posts a RefreshDataEvent. Because the bean is shared between binding and reply, a
 * later rebind shows whatever state the last successful reply wrote.
 */
package com.peltebex.weddingvideo.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.AlbumDetailActivity;
import com.peltebex.weddingvideo.manager.module.ActivityRequest;
import com.peltebex.weddingvideo.search.bean.AlbumBean;
import com.peltebex.weddingvideo.usercenter.bean.RefreshDataEvent;

import org.greenrobot.eventbus.EventBus;

import library.base.bean.BaseHaloBean;
import library.http.listener.HttpRequestListener;
import library.util.ImageLoader;

/**
 * 搜索结果 album binder
 */
@Deprecated
public class AlbumViewBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Binding and toggling test is_follow only against STATE_FOLLOWED, so any value other than 1
     * is treated as unfollowed, not just 0.
     */
    private static final int STATE_FOLLOWED = 1;//已关注
    private static final int STATE_UNFOLLOWED = 0;//未关注
    /**
     * These tags are sent with each request and compared against tag in onRequestSuccess to tell a
     * cancel result from a follow result. The two must stay distinct.
     */
    private static final String REQUEST_CARE = "REQUEST_CARE";//关注操作 请求
    private static final String CANCEL_CARE = "CANCEL_CARE";//取消关注操作 请求


    /**
     * The casts assume the list registered AlbumBean to this binder and that rows come from
     * createAlbumViewHolder; any other pairing throws ClassCastException.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindAlbum((AlbumViewHolder) holder, (AlbumBean) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createAlbumViewHolder(inflater, parent);
    }

    @NonNull
    protected AlbumViewHolder createAlbumViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's root params are honored.
        View view = inflater.inflate(R.layout.item_search_album, parent, false);
        return new AlbumViewHolder(view);
    }

    protected void bindAlbum(@NonNull AlbumViewHolder holder, @NonNull AlbumBean album) {
        ImageLoader.loadImage(holder.itemView.getContext(), album.cover, holder.albumIcon);
        holder.albumTitle.setText(album.title);
        holder.albumPosition.setText(album.subtitle);
        // For example, video_count 12 and total_views 340 produce "12个视频  340次观看", with two spaces
        // between the halves.
        holder.albumNumAndSee.setText(album.video_count + "个视频  " + album.total_views + "次观看");
        if (album.is_follow == STATE_FOLLOWED) {
            //已关注
            holder.careButton.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.album_btn_follow_s));
        } else {
            //未关注
            holder.careButton.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.album_btn_follow));
        }
        // Listeners are set again on every bind so that a recycled holder captures the album now
        // shown, not the one it held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //album跳转详情
                AlbumDetailActivity.start(holder.itemView.getContext(), album.id);
            }
        });
        // The button has its own listener, so tapping it runs the toggle instead of the row click
        // that opens the detail screen.
        holder.careButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //album关注和取消关注
                toggleFollow(holder.itemView.getContext(), album, holder.careButton);
            }
        });
    }

    //关注或取消关注
    private void toggleFollow(Context context, AlbumBean bean, ImageView careButton) {
        // The context must be an Activity for this cast to hold. The icon and bean change only
        // after a reply with code 200.
        ActivityRequest activityRequest = new ActivityRequest((Activity) context, new HttpRequestListener() {
            @Override
            public Object getRequestTag() {
                return null;
            }

            @Override
            public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
                // A reply whose tag matches neither constant skips both branches. It still posts the
                // refresh event below.
                if (CANCEL_CARE.equals(tag)) {
                    // Only code 200 changes anything; other codes leave the icon and is_follow as
                    // they were and only show the failure toast.
                    if (200 == code) {
                        careButton.setImageDrawable(context.getResources().getDrawable(R.drawable.album_btn_follow));
                        // Writing to the same bean the list holds keeps the next bind of this row
                        // and the next toggle in step with the server reply.
                        bean.is_follow = STATE_UNFOLLOWED;
                        Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "取消关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else if (REQUEST_CARE.equals(tag)) {
                    if (200 == code) {
                        // This mirrors the cancel branch: the filled icon and STATE_FOLLOWED are
                        // set together so the view and the bean agree.
                        careButton.setImageDrawable(context.getResources().getDrawable(R.drawable.album_btn_follow_s));
                        bean.is_follow = STATE_FOLLOWED;
                        Toast.makeText(context, "关注成功，可在我的关注中查看", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
                //发广播通知 个人中心data改变
                EventBus.getDefault().post(new RefreshDataEvent());
            }

            @Override
            public void onRequestLoginError(String tag, int code, String msg) {

            }

            @Override
            public void onRequestFailed(String tag, int code, String msg, BaseHaloBean baseHaloBean) {

            }
        });
        // The request is chosen from the bean's state when tapped. Followed sends
        // requestSubscription tagged CANCEL_CARE; any other state sends requestActivity tagged
        // REQUEST_CARE. The tag then picks the matching branch in onRequestSuccess.
        if (bean.is_follow == STATE_FOLLOWED) {
            //取消 关注
            activityRequest.requestSubscription(bean.id, "album", CANCEL_CARE, "", "", bean.title, bean.id, "");
        } else {
            //关注
            activityRequest.requestActivity(bean.id, "album", REQUEST_CARE, "", "", bean.title, bean.id, "");
        }
    }

    /**
     * Looks up the five child views of item_search_album once, so that binding a recycled row does
     * no findViewById calls.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        private final ImageView albumIcon;
        private final TextView albumTitle;
        private final TextView albumPosition;
        private final TextView albumNumAndSee;
        private final ImageView careButton;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            albumIcon = (ImageView) itemView.findViewById(R.id.mAlbumIcon);
            albumTitle = (TextView) itemView.findViewById(R.id.albumTitle);
            albumPosition = (TextView) itemView.findViewById(R.id.albumPosition);
            albumNumAndSee = (TextView) itemView.findViewById(R.id.albumNumAndSee);
            careButton = (ImageView) itemView.findViewById(R.id.mCare);
        }
    }
}
