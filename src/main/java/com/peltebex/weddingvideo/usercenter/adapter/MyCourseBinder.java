/*
 * Binds each of the user's courses into a row with a cover, a title, the guest, study progress and
 * three buttons. Each button opens a page and records analytics events keyed by the course's title
 * and id. Which page the gift button opens depends on is_give. Every listener is replaced on each
 * bind, so a recycled row always acts on the course now shown.
 */
package com.peltebex.weddingvideo.usercenter.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.usercenter.MyCourseOrderDetailActivity;
import com.peltebex.weddingvideo.usercenter.MyCourseReceiveDetailActivity;
import com.peltebex.weddingvideo.usercenter.bean.MyCourseBean;

import library.view.LoadingRoundImageView;
import me.drakeet.multitype.ItemViewBinder;

public class MyCourseBinder extends ItemViewBinder<MyCourseBean, MyCourseBinder.MyCourseViewHolder> {
    @NonNull
    @Override
    protected MyCourseViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_my_course, parent, false);
        return new MyCourseViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final MyCourseViewHolder holder, @NonNull final MyCourseBean course) {
        holder.cover.loadImage(course.cover, LoadingRoundImageView.Type.SMALL);
        holder.title.setText(course.title);
        // A course without a guest leaves the guest's name and position empty.
        holder.guestName.setText(course.guest != null ? course.guest.name : null);
        holder.position.setText(course.guest != null ? course.guest.position : null);
        // Progress reads as the lesson reached out of the total, so a learn_schedule of 3 and a
        // video_count of 10 give "学至第3课/共10课".
        holder.seeNum.setText("学至第" + course.learn_schedule + "课/共" + course.video_count + "课");
        // Logs a course click, then opens the order detail page with the whole course item. The
        // cast requires the row's context to be an Activity.
        holder.checkOrderButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                AnalyticsEvents.clickMyCourseCourse(holder.itemView.getContext(), course.title, course.id);
                MyCourseOrderDetailActivity.start((Activity) holder.itemView.getContext(), course);
            }
        });
        // An is_give of 1 labels the button for gift details and opens the same order detail page
        // as the order button. Any other value labels it for giving and opens the receive detail
        // page. Text and listener are both set on every bind because rows are reused.
        if (course.is_give == 1) {//已赠送
            holder.giftDetailButton.setText("礼物详情");
            holder.giftDetailButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    MyCourseOrderDetailActivity.start((Activity) holder.itemView.getContext(), course);
                    AnalyticsEvents.clickMyCourseGift(holder.itemView.getContext(), course.title, course.id);
                }
            });
        } else {//未赠送
            holder.giftDetailButton.setText("赠送好友");
            holder.giftDetailButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The page opens first, and the three analytics events are recorded afterward.
                    MyCourseReceiveDetailActivity.start((Activity) holder.itemView.getContext(), course);
                    AnalyticsEvents.clickMyCourseGive(holder.itemView.getContext(), course.title, course.id);
                    AnalyticsEvents.clickMyCourseCourse(holder.itemView.getContext(), course.title, course.id);
                    AnalyticsEvents.clickCourseFromMine(holder.itemView.getContext(), course.title, course.id);
                }
            });
        }
        holder.continueStudyButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Unlike the other two buttons, this one passes the context without an Activity
                // cast, and it records three events after the detail page opens.
                CourseDetailV2Activity.start(holder.itemView.getContext(), course.id);
                AnalyticsEvents.clickMyCourseContinue(holder.itemView.getContext(), course.title, course.id);
                AnalyticsEvents.clickMyCourseCourse(holder.itemView.getContext(), course.title, course.id);
                AnalyticsEvents.clickCourseFromMine(holder.itemView.getContext(), course.title, course.id);
            }
        });
    }

    /**
     * Static holder whose views are found once, when the row is inflated.
     */
    static class MyCourseViewHolder extends RecyclerView.ViewHolder {
        private final LoadingRoundImageView cover;
        private final TextView title;
        private TextView guestName;
        private final TextView position;
        private final TextView seeNum;
        private TextView checkOrderButton;
        private TextView continueStudyButton;
        private TextView giftDetailButton;

        public MyCourseViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.mVideoIcon);
            // The cover's shape does not change from course to course, so the non-circular cover
            // with 4dp corners is set up once here rather than on each bind.
            cover.setCircle(false).setCornerRadius(itemView.getResources().getDimension(R.dimen.dp_4));
            title = itemView.findViewById(R.id.tv_title);
            guestName = itemView.findViewById(R.id.tv_name);
            position = itemView.findViewById(R.id.tv_position);
            seeNum = itemView.findViewById(R.id.tvSeeNum);
            checkOrderButton = itemView.findViewById(R.id.tv_check_order);
            continueStudyButton = itemView.findViewById(R.id.tv_continue_study);
            giftDetailButton = itemView.findViewById(R.id.tv_gift_detail);
        }
    }
}
