/*
 * Binds VideoBean entries into home-page rows that carry an inline GSY video player, and is marked
 * deprecated. VideoViewHolder creates a player option builder and a cover view for each row and
 * sizes the video frame. bindVideoItem resets the player, rebuilds its options from the item's
 * last source URL, and wires clicks to the course detail, teacher detail and comment screens.
 * Share and buy clicks go to an optional OnVideoActionListener. toggleCollect sends a collect or
 * cancel request and updates the like icon, the count and the item itself only after a 200
 * response.
 */
package com.peltebex.weddingvideo.homepage.adapter3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.CommentDetailActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.ListCoverVideo;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.module.ActivityRequest;
import com.peltebex.weddingvideo.teacherdetail.TeacherDetailActivity;
import com.peltebex.weddingvideo.video.CourseDetailActivity;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseHaloBean;
import library.http.listener.HttpRequestListener;
import library.util.ImageLoader;
import library.util.common.ImageSizeUtils;
import library.view.LoadingImageView;
import me.drakeet.multitype.ItemViewBinder;

/**
 * 主页视频列表适配器
 */
@Deprecated
public class VideoListAdapter extends ItemViewBinder {
    /**
     * Passed to setPlayTag for every row, so all players from this binder share one play tag.
     */
    public static final String PLAY_TAG = "RecyclerView2List";
    /**
     * Sent as the request tag and matched in the response handler to tell a collect result from a
     * cancel result.
     */
    private static final String REQUEST_CARE_ACTION = "REQUEST_CARE";
    private static final String CANCEL_CARE_ACTION = "CANCEL_CARE";


    /**
     * Callbacks for the host; this binder calls onShareClick and onBuyClick.
     */
    public interface OnVideoActionListener {
        void onShareClick(VideoBean item);

        void onVideoClick(VideoBean item);

        void onBuyClick(VideoBean item);
    }

    /**
     * Public and optional; each callback site checks it for null first.
     */
    public OnVideoActionListener listener;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * The casts assume the binder is registered for VideoBean items only; any other type throws
     * ClassCastException.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindVideoItem((VideoViewHolder) holder, (VideoBean) item);
    }

    public VideoListAdapter setListener(OnVideoActionListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    protected VideoViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated unattached; the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_home, parent, false);
        return new VideoViewHolder(root);
    }

    protected void bindVideoItem(@NonNull final VideoViewHolder holder, @NonNull final VideoBean video) {
        // The player is released before it is reused, so it does not keep playing or showing the
        // previous item's video.
        holder.player.release();
        holder.player.videoId = video.video_id;
        holder.coverImage.loadImage(video.cover, LoadingImageView.Type.BIG);
        // An Android view can have only one parent. The same cover view is handed to the builder
        // as the thumbnail on every bind, so it is first removed from the parent it had.
        if (holder.coverImage.getParent() != null) {
            ViewGroup parent = (ViewGroup) holder.coverImage.getParent();
            parent.removeView(holder.coverImage);
        }

        // The options are rebuilt on every bind. The last src entry is played: with 3 entries,
        // index 2. A null or empty list leaves the URL empty.
        {
            String url = "";
            if (video.src != null && video.src.size() > 0) {
                url = video.src.get(video.src.size() - 1).play_url;
            }
            String video_title = video.title;

            holder.videoOptionBuilder
                    .setIsTouchWiget(false)
                    .setThumbImageView(holder.coverImage)
                    .setUrl(url)
                    .setSetUpLazy(true)
                    .setVideoTitle(video_title)
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(true)
                    .setLockLand(true)
                    .setPlayTag(PLAY_TAG)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(getPosition(holder))
                    .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                    })
                    .build(holder.player);
        }

        //是否支付购买
        holder.player.setCanSee("1".equals(video.is_can_see));

        //点击字体
        View.OnClickListener onitemclick = new View.OnClickListener() {
            // All videos are released before the detail screen opens. The player is passed as the
            // shared element of the transition under the name "video1".
            @Override
            public void onClick(View v) {
                GSYVideoManager.releaseAllVideos();
                Intent intent = new Intent(holder.itemView.getContext(), CourseDetailActivity.class);
                intent.putExtra("VIDEO_ID", video.id);
                ActivityNavigator.startActivityWithTransition((Activity) holder.itemView.getContext(), intent, holder.player, "video1");
            }
        };
        // Playback background taps open the same course detail screen as the title.
        holder.player.setOnBackgrountClickListener(onitemclick);

        //隐藏可能不用的组件
        holder.player.overLayout.setVisibility(View.GONE);
        // The list row hides the player's own title and back button; the title is shown by the
        // row's own view.
        holder.player.getTitleTextView().setVisibility(View.GONE);
        holder.player.getBackButton().setVisibility(View.GONE);
        holder.titleLayout.setOnClickListener(onitemclick);

        // Set before the guest check so the teacher listener below can replace it; with no guest,
        // tapping the name still opens the course.
        holder.personName.setOnClickListener(onitemclick);
        holder.title.setText(video.title);
        holder.views.setText(video.views + "次观看");

        // Only the first guest is used for the avatar, the name and the teacher link.
        if (video.guest != null && video.guest.size() > 0) {
            ImageLoader.loadImage(holder.itemView.getContext(), video.guest.get(0).avatar, R.drawable.my_img_default_avatar, holder.avatarView);
            holder.personName.setText(video.guest.get(0).name);
            OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    TeacherDetailActivity.start((Activity) holder.itemView.getContext(), video.guest.get(0).id);
                }
            };
            holder.avatarView.setOnClickListener(onSingleClickListener);
            holder.personName.setOnClickListener(onSingleClickListener);
        } else {
            // Resets the avatar and name so a recycled row does not show the previous item's
            // teacher; the avatar stops responding to taps.
            holder.avatarView.setImageResource(R.drawable.my_img_default_avatar);
            holder.personName.setText("");
            holder.avatarView.setOnClickListener(null);
        }
        // comment_count is passed to setText as given.
        holder.commentNum.setText(video.comment_count);
        // Passes 4 when is_free is exactly "1", otherwise 0.
        holder.player.setTagNeedPay("1".equals(video.is_free) ? 4 : 0);

        // The icon reflects the server's collect flag at bind time; toggleCollect updates it after
        // a change.
        if (1 == video.is_collect) {
            holder.likeIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.btn_vedio_likevvv));
        } else {
            holder.likeIcon.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.btn_vedio_unlike));
        }
        holder.likeNum.setText(String.valueOf(video.collect_count));

        // OnSingleClickListener is used for share, like, comment and buy taps.
        holder.shareIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onShareClick(video);
                }
            }
        });

        // Both the like icon and the count trigger the same toggle.
        OnSingleClickListener toggleCareListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggleCollect(holder.itemView.getContext(), video, holder.likeIcon, holder.likeNum);
            }
        };
        holder.likeNum.setOnClickListener(toggleCareListener);
        holder.likeIcon.setOnClickListener(toggleCareListener);

        // Opens the comment screen with "1" and the item's id.
        OnSingleClickListener commentListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CommentDetailActivity.start((Activity) holder.itemView.getContext(), "1", video.id);
            }
        };
        holder.commentIcon.setOnClickListener(commentListener);
        holder.commentNum.setOnClickListener(commentListener);


        // The buy action is reported through the listener, which may be null.
        holder.player.setPayInfo(video.cost_price, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onBuyClick(video);
                }
            }
        });
    }

    //收藏与取消收藏动作
    private void toggleCollect(final Context context, final VideoBean item, final ImageView iv, final TextView tvNum) {
        // Logged-out users go to login with the click context and no request is sent.
        if (!UserLoginBean.isLogin()) {
            LoginGuard.getInstance().startLogin((Activity) context, "course_collect_click", item.title, item.id, "", "");
            return;
        }
        // A new request object and handler are made on each tap; the handler closes over this item
        // and these two views.
        ActivityRequest activityRequest = new ActivityRequest((Activity) context, new HttpRequestListener() {
            @Override
            public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
                // Icon, count and item change only when the tag matches and the code is 200.
                // Any other code shows a failure toast and leaves them as they were.
                if (CANCEL_CARE_ACTION.equals(tag)) {
                    // For example, a collect_count of 5 becomes 4 after a successful cancel, and
                    // is_collect becomes 0 so the next tap sends a collect request.
                    if (200 == code) {
                        iv.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_vedio_unlike));
                        item.collect_count = item.collect_count - 1;
                        tvNum.setText(String.valueOf(item.collect_count));
                        item.is_collect = 0;

                        Toast.makeText(context, "取消视频收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "取消视频收藏失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                } else if (REQUEST_CARE_ACTION.equals(tag)) {
                    if (200 == code) {
                        iv.setImageDrawable(context.getResources().getDrawable(R.drawable.btn_vedio_likevvv));
                        item.collect_count = item.collect_count + 1;
                        tvNum.setText(String.valueOf(item.collect_count));
                        item.is_collect = 1;

                        Toast.makeText(context, "视频收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "视频收藏失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Failed and login-error callbacks leave the icon, count and item unchanged and show
            // nothing.
            @Override
            public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {

            }

            @Override
            public void onRequestLoginError(String tag, int code, String msg) {

            }

            @Override
            public Object getRequestTag() {
                return null;
            }
        });

        // The current flag picks the request. requestSubscription cancels under CANCEL_CARE_ACTION
        // and requestActivity collects under REQUEST_CARE_ACTION, so the tag tells the handler
        // which case came back.
        if (item.is_collect == 1) {
            activityRequest.requestSubscription(item.id, "video", CANCEL_CARE_ACTION, "course_collect_click", item.title, item.id, "", "");
        } else {
            activityRequest.requestActivity(item.id, "video", REQUEST_CARE_ACTION, "course_collect_click", item.title, item.id, "", "");
        }
    }


    /**
     * Each row has its own player, option builder and cover view, which bindVideoItem reuses on
     * every bind.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        public ListCoverVideo player;
        private final RelativeLayout titleLayout;
        private final TextView personName;
        GSYVideoOptionBuilder videoOptionBuilder;
        LoadingImageView coverImage;
        private TextView title;
        private TextView views;
        private CircleImageView avatarView;
        private ImageView shareIcon;
        private ImageView commentIcon;
        private TextView commentNum;
        private ImageView likeIcon;
        private TextView likeNum;

        public VideoViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.video_item_player);
            titleLayout = itemView.findViewById(R.id.mTitleLayout);
            personName = itemView.findViewById(R.id.mPersonName);
            // Built in code rather than inflated, because bindVideoItem hands it to the player as
            // the thumbnail.
            coverImage = new LoadingImageView(itemView.getContext());
            videoOptionBuilder = new GSYVideoOptionBuilder();
            // The 750 by 500 size and the screen width go to getScaledHeight, and its result
            // becomes the height of the fl_video frame.
            int width = 750;
            int height = 500;

            ViewGroup.LayoutParams lp = itemView.findViewById(R.id.fl_video).getLayoutParams();
            lp.height = ImageSizeUtils.getScaledHeight(width, height, DisplayUtil.getScreenWidth(itemView.getContext()));
            itemView.findViewById(R.id.fl_video).setLayoutParams(lp);

            title = itemView.findViewById(R.id.mTitle);
            views = itemView.findViewById(R.id.tvViews);


            avatarView = itemView.findViewById(R.id.mPersonIcon);
            shareIcon = itemView.findViewById(R.id.mVideoShare);
            commentIcon = itemView.findViewById(R.id.mVideoComment);
            commentNum = itemView.findViewById(R.id.mCommentNum);
            likeIcon = itemView.findViewById(R.id.mVideoLike);
            likeNum = itemView.findViewById(R.id.mLikeNum);
        }
    }
}
