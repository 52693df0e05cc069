/*
 * Shows the details of one purchase order that the caller hands over. start puts an OrderBean into
 * the launching Intent under videoOrderExtra. initContent, after the base setup, binds the views
 * and reads the order back. onResume then fills the views through showOrder, so the same order is
 * redrawn on every resume. A member-info request sends its reply back through onRequestSuccess or
 * onRequestFailed, and the result is either onMemberInfoLoaded or showContentOnly.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.usercenter.bean.CourseOrderDetailBean;
import com.peltebex.weddingvideo.usercenter.bean.OrderBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.view.LoadingRoundImageView;

public class MyOrderDetailActivity extends HaloBaseHttpAppActivity {
    private CourseOrderDetailBean courseDetail;
    /**
     * Tag that lets onRequestSuccess tell the member-info reply apart from other requests sent
     * from this activity.
     */
    private static final String requestMemberInfoTag = "REQUEST_MEMBER_INFO";
    /**
     * Intent extra key shared by start, which writes the order, and initContent, which reads it;
     * both must see the same value.
     */
    public static String videoOrderExtra = "video_order";
    private CardView cardView;
    private LoadingRoundImageView coverImage;
    private HLTextView needBuyText;
    private TextView titleText;
    private LinearLayout videoNumLayout;
    private TextView videoNumText;
    private LinearLayout courseInfoLayout;
    private TextView teacherNameText;
    private TextView teacherInfoText;
    private TextView priceText;
    private TextView orderNoText;
    private TextView buyTimeText;
    private TextView amountText;
    private TextView payTypeText;
    private OrderBean order;

    /**
     * Launches the detail screen for the given order, and the next lines replace the default
     * transition with a slide in from the right.
     */
    public static void start(Activity activity, OrderBean order) {
        Intent intent = new Intent(activity, MyOrderDetailActivity.class);
        intent.putExtra(videoOrderExtra, order);
        activity.startActivity(intent);

        //启动从右边进入的的动画
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_order_detail);
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("订单详情");


        cardView = (CardView) findViewById(R.id.mCardView);

        coverImage = (LoadingRoundImageView) findViewById(R.id.iv_cover);
        // Square cover with 4dp rounded corners rather than a circle.
        coverImage.setCircle(false).setCornerRadius(getResources().getDimension(R.dimen.dp_4));

        videoNumLayout = (LinearLayout) findViewById(R.id.ll_video_num);
        videoNumText = (TextView) findViewById(R.id.tv_video_num);

        needBuyText = (HLTextView) findViewById(R.id.tv_need_buy);
        titleText = (TextView) findViewById(R.id.tv_title);
        courseInfoLayout = (LinearLayout) findViewById(R.id.ll_course_info);
        teacherNameText = (TextView) findViewById(R.id.tv_course_teacher_name);
        teacherInfoText = (TextView) findViewById(R.id.tv_course_teacher_info);
        priceText = (TextView) findViewById(R.id.tv_course_price);

        orderNoText = (TextView) findViewById(R.id.tv_order_no);
        buyTimeText = (TextView) findViewById(R.id.tv_buy_time);
        amountText = (TextView) findViewById(R.id.tv_price);
        payTypeText = (TextView) findViewById(R.id.tv_pay_type);


        // With no Intent or no extra, order stays null and showOrder leaves every view at its
        // layout default.
        if (getIntent() != null) {
            order = (OrderBean) getIntent().getSerializableExtra(videoOrderExtra);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and always redraws from the order read in initContent; nothing is
        // fetched again here.
        showOrder();
    }

    // 将订单信息显示到界面上
    private void showOrder() {
        if (order != null) {
            coverImage.loadImage(order.cover, LoadingRoundImageView.Type.SMALL);

            titleText.setText(order.title);

            orderNoText.setText(order.pay_no);
            buyTimeText.setText(order.pay_time);
            amountText.setText("¥ " + order.amount);
            payTypeText.setText(order.payment);

            // Course orders show the lesson count (video_count 12 gives "共12课"), the teacher's
            // name and position from order.guest, and the list price, while amountText holds the
            // amount actually paid.
            if (order.is_course == 1) {
                videoNumLayout.setVisibility(View.VISIBLE);
                videoNumText.setText("共" + order.video_count + "课");
                teacherNameText.setText(order.guest.name);
                teacherInfoText.setText(order.guest.position);
                priceText.setText(order.price);

            } else {
                // Non-course orders hide the lesson-count row, show the paid amount in the price
                // slot and reuse teacherNameText as a one-line summary.
                videoNumLayout.setVisibility(View.GONE);
                priceText.setText(order.amount);

                if (order.is_vip == 0) {
                    teacherNameText.setText("充值金额：" + order.amount);
                } else {
                    // Only the text before the first space is kept, for example the date half of a
                    // "date time" value.
                    teacherNameText.setText("有效期至：" + order.vip_end_time.split(" ")[0]);
                }

            }

        }
    }

    @Override
    public void onRequestSuccess(String requestTag, int responseCode, String msg, BaseHaloBean baseBean) {
        super.onRequestSuccess(requestTag, responseCode, msg, baseBean);
        // The base class handles the reply first; replies with other tags are ignored here.
        if (requestMemberInfoTag.equals(requestTag)) {
            // Only iRet "1" with non-null data goes on to onMemberInfoLoaded. Every other answer falls
            // back to showContentOnly.
            if ("1".equals(baseBean.iRet)) {
                // The cast holds because requestMemberInfo asks HttpClient to parse this tag's
                // reply as CourseOrderDetailBean.
                courseDetail = (CourseOrderDetailBean) baseBean;
                if (courseDetail != null && courseDetail.data != null) {
                    onMemberInfoLoaded();
                } else {
                    showContentOnly();
                }
            } else {
                showContentOnly();
            }
        }
    }

    @Override
    public void onRequestFailed(String requestTag, int responseCode, String msg, BaseHaloBean baseBean) {
        super.onRequestFailed(requestTag, responseCode, msg, baseBean);

        // Any failed request, whatever its tag, falls back to showContentOnly.
        showContentOnly();
    }

    private void requestMemberInfo() {

        // The reply comes back through onRequestSuccess under requestMemberInfoTag and is parsed as a
        // CourseOrderDetailBean.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpClient.with(getActivity()).request(
                2001,
                4001,
                3002,
                5002,
                requestMemberInfoTag,
                params,
                AppConfig.userMemberUrl,
                CourseOrderDetailBean.class,
                MyOrderDetailActivity.this
        );

    }

    /**
     * Reached only from onRequestSuccess, once iRet is "1" and courseDetail and its data are both
     * non-null.
     */
    private void onMemberInfoLoaded() {

    }
}
