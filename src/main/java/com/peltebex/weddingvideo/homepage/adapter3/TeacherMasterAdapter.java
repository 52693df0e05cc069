/*
 * Shows one teacher per list row for a multitype list and lets the user open the teacher or
 * follow/unfollow them from the row. onCreateViewHolder inflates item_teacher_master and caches
 * its views in TeacherMasterViewHolder. onBindViewHolder casts the item and fills texts and the
 * follow icon from the TeacherMaster bean. A tap on the icon calls toggleFollow, which picks the
 * request from is_follow and, on a 200 reply, swaps the icon and writes the new state back into
 * that same bean. Later binds and taps then see the updated state.
 */
package com.peltebex.weddingvideo.homepage.adapter3;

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
import com.peltebex.weddingvideo.homepage.bean.TeacherMaster;
import com.peltebex.weddingvideo.manager.module.ActivityRequest;
import com.peltebex.weddingvideo.teacherdetail.TeacherDetailActivity;
import com.peltebex.weddingvideo.usercenter.bean.RefreshDataEvent;

import library.base.bean.BaseHaloBean;
import library.http.listener.HttpRequestListener;
import library.view.LoadingImageView;

import me.drakeet.multitype.ItemViewBinder;

public class TeacherMasterAdapter extends ItemViewBinder {

    /**
     * Passed as the request tag so the shared listener can tell which of the two actions a reply
     * belongs to.
     */
    private final static String CANCEL_CARE_ACTION = "CANCEL_CARE";
    private final static String REQUEST_CARE_ACTION = "REQUEST_CARE";

    /**
     * Values of is_follow; bind and toggle test only for FOLLOWED, so any value other than 1 is
     * treated as not followed.
     */
    private static final int UNFOLLOWED = 0;
    private static final int FOLLOWED = 1;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts hold only while this binder is registered for TeacherMaster and its holders
        // come from createViewHolder; anything else throws ClassCastException.
        bindTeacherMaster((TeacherMasterViewHolder) holder, (TeacherMaster) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createViewHolder(inflater, viewGroup);
    }

    @NonNull
    protected TeacherMasterViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new TeacherMasterViewHolder(inflater.inflate(R.layout.item_teacher_master, viewGroup, false));
    }

    protected void bindTeacherMaster(@NonNull final TeacherMasterViewHolder holder, @NonNull final TeacherMaster master) {
        holder.coverImage.loadImage(master.avatar, LoadingImageView.Type.SMALL);
        holder.authorName.setText(master.name);
        holder.introduction.setText(master.intro);
        // Example: video_count 12 and follow_count 340 give "12个视频 · 340人关注".
        holder.masterInfo.setText(master.video_count + "个视频 · " + master.follow_count + "人关注");
        holder.dynamicTitle.setText("最近更新：");
        holder.dynamicContent.setText(master.video_title);
        // Both branches set the icon on every bind because rows are reused; without the else a
        // recycled row would keep the previous teacher's followed icon.
        if (FOLLOWED == master.is_follow) {
            holder.careState.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.album_btn_follow_s));
        } else {
            holder.careState.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.album_btn_follow));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击查看老师详情
                TeacherDetailActivity.start((Activity) holder.itemView.getContext(), master.id);
            }
        });

        holder.careState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关注老师
                final Context context = holder.itemView.getContext();
                final ImageView imageView = holder.careState;
                // The master captured here is read at tap time, so after a successful toggle the
                // next tap sends the opposite request.
                toggleFollow(context, master, imageView);
            }
        });
    }

    private void toggleFollow(final Context context, final TeacherMaster master, final ImageView imageView) {
        ActivityRequest request = new ActivityRequest((Activity) context, new HttpRequestListener() {

            @Override
            public void onRequestSuccess(String tag, int statusCode, String info, BaseHaloBean data) {
                // One listener serves both actions; the tag chosen at the bottom of toggleFollow
                // selects the branch.
                if (CANCEL_CARE_ACTION.equals(tag)) {
                    // Only status 200 counts as success; other codes that still reach
                    // onRequestSuccess show the failure toast and leave icon and bean unchanged.
                    if (200 == statusCode) {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.album_btn_follow));
                        // Writing into the bean keeps a later rebind of this row and the next
                        // toggle consistent with the server state.
                        master.is_follow = UNFOLLOWED;
                        Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "取消关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else if (REQUEST_CARE_ACTION.equals(tag)) {
                    if (200 == statusCode) {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.album_btn_follow_s));
                        master.is_follow = FOLLOWED;
                        Toast.makeText(context, "关注成功，可在我的关注中查看", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
                // Posted after every success callback, whichever tag or status, so listeners
                // refresh even when the action failed.
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshDataEvent());
            }

            // Failed requests and login errors are ignored: no toast, and icon and bean stay as
            // they were.
            @Override
            public void onRequestFailed(String tag, int statusCode, String info, BaseHaloBean data) {

            }

            @Override
            public void onRequestLoginError(String tag, int statusCode, String errorInfo) {

            }

            @Override
            public Object getRequestTag() {
                return null;
            }
        });
        // Followed teachers get requestSubscription with the cancel tag; all others get
        // requestActivity with the follow tag, both typed "guest".
        if (master.is_follow == FOLLOWED) {
            request.requestSubscription(master.id, "guest", CANCEL_CARE_ACTION, "", "", "", master.name, "");
        } else {
            request.requestActivity(master.id, "guest", REQUEST_CARE_ACTION, "", "", "", master.name, "");
        }
    }

    /**
     * Looks up the row's views once per inflated row so binding does no findViewById calls.
     */
    static class TeacherMasterViewHolder extends RecyclerView.ViewHolder {

        private LoadingImageView coverImage;    //头像
        private TextView authorName;    //昵称
        private TextView introduction;  //个人简介
        private TextView masterInfo;    //达人信息
        private TextView dynamicTitle;  //最近动态标题
        private TextView dynamicContent;    //最新动态
        private ImageView careState;    //是否关注

        public TeacherMasterViewHolder(View itemView) {
            super(itemView);
            coverImage = (LoadingImageView) itemView.findViewById(R.id.iv_cover);
            authorName = (TextView) itemView.findViewById(R.id.tv_author_name);
            introduction = (TextView) itemView.findViewById(R.id.tv_author_introduce);
            masterInfo = (TextView) itemView.findViewById(R.id.tv_author_master_info);
            dynamicTitle = (TextView) itemView.findViewById(R.id.tv_author_dynamic_title);
            dynamicContent = (TextView) itemView.findViewById(R.id.tv_author_dynamic_content);
            careState = (ImageView) itemView.findViewById(R.id.tvCareState);
        }
    }
}
