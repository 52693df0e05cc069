/*
 * Binds teacher rows in search results. onCreateViewHolder inflates item_search_teacher into a
 * TeacherViewHolder, and onBindViewHolder casts the item to Guest and fills in the avatar, name,
 * position and follow icon. Tapping the row opens the teacher's detail screen. Tapping the follow
 * icon sends a follow or unfollow request, chosen by the guest's is_follow, through
 * ActivityRequest. The reply updates both the icon and the Guest in place and posts a
 * RefreshDataEvent, so the same bean carries the state into later binds and taps.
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
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.manager.module.ActivityRequest;
import com.peltebex.weddingvideo.teacherdetail.TeacherDetailActivity;
import com.peltebex.weddingvideo.usercenter.bean.RefreshDataEvent;

import org.greenrobot.eventbus.EventBus;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseHaloBean;
import library.http.listener.HttpRequestListener;
import library.util.ImageLoader;

/**
 * 搜索结果 老师 binder
 */
public class TeacherViewBinder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Only 1 counts as followed; any other is_follow value binds and toggles as unfollowed.
     */
    private static final int STATE_FOLLOWED = 1;//已关注
    private static final int STATE_UNFOLLOWED = 0;//未关注
    /**
     * These tags are sent with each request and matched against tag in onRequestSuccess to tell the two
     * results apart. They must stay distinct.
     */
    private static final String REQUEST_CARE = "REQUEST_CARE";//关注操作 请求
    private static final String CANCEL_CARE = "CANCEL_CARE";//取消关注操作 请求


    /**
     * The casts require that Guest items map to this binder and that holders come from
     * createTeacherViewHolder.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTeacher((TeacherViewHolder) holder, (Guest) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTeacherViewHolder(inflater, parent);
    }

    @NonNull
    protected TeacherViewHolder createTeacherViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_teacher, parent, false);
        return new TeacherViewHolder(view);
    }

    protected void bindTeacher(@NonNull TeacherViewHolder holder, @NonNull Guest guest) {
        // Unlike the album cover load, a default avatar drawable is passed along with the URL.
        ImageLoader.loadImage(holder.itemView.getContext(), guest.avatar, R.drawable.my_img_default_avatar, holder.avatar);
        holder.nameView.setText(guest.name);
        holder.positionView.setText(guest.position);
        // The icon is set on every bind, in both branches, so a recycled row never keeps the
        // previous guest's icon.
        if (STATE_FOLLOWED == guest.is_follow) {
            holder.careState.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.album_btn_follow_s));//已关注
        } else {
            holder.careState.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.album_btn_follow));//未关注
        }
        // The row click casts its context to Activity, so this list must be hosted directly in an
        // Activity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到老师详情
                TeacherDetailActivity.start((Activity) holder.itemView.getContext(), guest.id);
            }
        });
        // The icon's own listener takes the tap, so following does not also open the detail
        // screen.
        holder.careState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注
                toggleFollow(holder.itemView.getContext(), guest, holder.careState);
            }
        });
    }

    //关注或取消关注
    private void toggleFollow(Context context, Guest bean, ImageView careButton) {
        // The context must be an Activity for this cast. The icon and bean change only on a reply
        // with code 200.
        ActivityRequest activityRequest = new ActivityRequest((Activity) context, new HttpRequestListener() {
            @Override
            public Object getRequestTag() {
                return null;
            }

            @Override
            public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
                // A reply whose tag matches neither constant skips both branches but still posts the
                // refresh event.
                if (CANCEL_CARE.equals(tag)) {
                    // Only code 200 flips the icon and the bean; any other code shows the failure
                    // toast and leaves the state unchanged.
                    if (200 == code) {
                        careButton.setImageDrawable(context.getResources().getDrawable(R.drawable.album_btn_follow));
                        // Writing to the Guest the list holds makes the next bind and the next tap
                        // see the new state.
                        bean.is_follow = STATE_UNFOLLOWED;
                        Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "取消关注失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } else if (REQUEST_CARE.equals(tag)) {
                    if (200 == code) {
                        // Icon and is_follow change together, so the view matches what the next
                        // toggle will read.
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
        // Followed sends requestSubscription with CANCEL_CARE, and anything else sends
        // requestActivity with REQUEST_CARE. The type argument is "guest", and the guest's name
        // goes in the slot where the album binder sends its id.
        if (bean.is_follow == STATE_FOLLOWED) {
            //取消 关注
            activityRequest.requestSubscription(bean.id, "guest", CANCEL_CARE, "", "", "", bean.name, "");
        } else {
            //关注
            activityRequest.requestActivity(bean.id, "guest", REQUEST_CARE, "", "", "", bean.name, "");
        }
    }

    /**
     * Finds the four child views once per holder. The avatar is cast to CircleImageView, so the
     * layout must declare that view type.
     */
    static class TeacherViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView avatar;
        private final TextView nameView;
        private final TextView positionView;
        private final ImageView careState;

        public TeacherViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.mAuthorIcon);
            nameView = (TextView) itemView.findViewById(R.id.mAuthorName);
            positionView = (TextView) itemView.findViewById(R.id.mAuthorSub);
            careState = (ImageView) itemView.findViewById(R.id.tvCareState);
        }
    }
}
