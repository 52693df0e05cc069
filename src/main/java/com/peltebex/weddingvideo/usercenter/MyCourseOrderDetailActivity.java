/*
 * Shows the details of one course, carried in the launching intent as a MyCourseBean, under the
 * title "礼物详情". start puts the bean in the intent and plays a slide transition. initContent finds
 * the views and reads the bean back. onResume fills the views each time the screen comes to the
 * front. Replies tagged memberInfoTag are parsed as CourseOrderDetailBean; success calls
 * onMemberInfoLoaded and any other outcome shows the error state.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.bean.CourseOrderDetailBean;
import com.peltebex.weddingvideo.usercenter.bean.MyCourseBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.view.LoadingRoundImageView;

public class MyCourseOrderDetailActivity extends HaloBaseHttpAppActivity {
    /**
     * This key is shared by start, which writes the extra, and initContent, which reads it.
     */
    public static String EXTRA_VIDEO_ORDER = "video_order";
    /**
     * requestMemberInfo sends requests under this tag, and onRequestSuccess matches replies
     * against it.
     */
    private static final String memberInfoTag = "REQUEST_MEMBER_INFO";

    private LoadingRoundImageView coverImage;
    private LinearLayout videoNumLayout;
    private TextView videoNumText;
    private TextView titleText, teacherNameText, teacherInfoText, coursePriceText;
    private TextView orderNoText, buyTimeText, totalPriceText;
    private HLTextView needBuyText;

    private CardView cardView;

    private LinearLayout courseInfoLayout;

    private MyCourseBean course;

    /**
     * Holds the most recent reply that had iRet "1".
     */
    private CourseOrderDetailBean orderDetail;

    public static void start(Activity activity, MyCourseBean myPurchaseGiftBean) {
        Intent intent = new Intent(activity, MyCourseOrderDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ORDER, myPurchaseGiftBean);
        // The bean is read back with getSerializableExtra, so it travels in the intent as a
        // Serializable.
        activity.startActivity(intent);
        //进场动画
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_course_detail);
    }

    @Override
    public void initContent() {
        super.initContent();
        {
            centerTitle.setText("礼物详情");
        }
        {
            cardView = (CardView) findViewById(R.id.mCardView);
            coverImage = (LoadingRoundImageView) findViewById(R.id.iv_cover);
            // The cover is drawn as a rounded rectangle with a 4dp corner radius, not as a circle.
            coverImage.setCircle(false).setCornerRadius(getResources().getDimension(R.dimen.dp_4));
            videoNumLayout = (LinearLayout) findViewById(R.id.ll_video_num);
            videoNumText = (TextView) findViewById(R.id.tv_video_num);
            needBuyText = (HLTextView) findViewById(R.id.tv_need_buy);
            titleText = (TextView) findViewById(R.id.tv_title);
            courseInfoLayout = (LinearLayout) findViewById(R.id.ll_course_info);
            teacherNameText = (TextView) findViewById(R.id.tv_course_teacher_name);
            teacherInfoText = (TextView) findViewById(R.id.tv_course_teacher_info);
            coursePriceText = (TextView) findViewById(R.id.tv_course_price);
            orderNoText = (TextView) findViewById(R.id.tv_order_no);
            buyTimeText = (TextView) findViewById(R.id.tv_buy_time);
            totalPriceText = (TextView) findViewById(R.id.tv_price);
        }
        {
            // If the extra is missing, course stays null. showCourse then does nothing, and the
            // views keep their layout defaults.
            if (getIntent() != null) {
                course = (MyCourseBean) getIntent().getSerializableExtra(EXTRA_VIDEO_ORDER);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume and refills the views from the same course object; course
        // itself is never reloaded.
        showCourse();
    }

    private void showCourse() {
        if (course != null) {
            coverImage.loadImage(course.cover, LoadingRoundImageView.Type.SMALL);
            titleText.setText(course.title);
            // When guest is null, both teacher text views are left as they were.
            if (course.guest != null) {
                teacherNameText.setText(course.guest.name);
                teacherInfoText.setText(course.guest.position);
            }
            // For example, a video_count of 12 shows "共12课".
            videoNumText.setText("共" + course.video_count + "课");
            coursePriceText.setText(course.price);

            // receive supplies orderNoText with give_user_name and totalPriceText with
            // view_end_time. Both views are left untouched when receive is null.
            MyCourseBean.Receive receive=course.receive;
            if (receive!=null){
                orderNoText.setText(receive.give_user_name);
                totalPriceText.setText(receive.view_end_time);
            }

            buyTimeText.setText(course.created_at);

        }

    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // Success needs three things: a matching tag, an iRet of "1" and non-null data. Every
        // other case ends in the error state.
        if (memberInfoTag.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                orderDetail = (CourseOrderDetailBean) bean;
                if (orderDetail != null && orderDetail.data != null) {
                    onMemberInfoLoaded();
                } else {
                    showErrorState(0, null);
                }
            } else {
                showErrorState(0, null);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // Unlike onRequestSuccess, this does not check the tag, so any failed request shows the
        // error state.
        showErrorState(0, null);
    }

    private void requestMemberInfo() {
        // The request carries no parameters beyond the built entity.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpClient.with(getActivity())
                .request(2001, 4001, 3002, 5002, memberInfoTag, entity, AppConfig.userMemberUrl, CourseOrderDetailBean.class, this);
    }

    private void onMemberInfoLoaded() {
    }

}
