/*
 * Shows the gift state of one course that the user can give away, using a MyCourseBean passed in
 * through the Intent extra that start writes and initViews reads back. initViews binds the views
 * and wires the give button, and onResume calls bindCourse to fill cover, title, teacher, video
 * count, validity date, received counts, record list and button state from that bean. The give
 * button copies a few bean fields into a CourseDetailV2Data and opens ShareCourseEditActivity with
 * it. Request callbacks for the member-info tag end in showContentOnly unless a non-empty
 * CourseOrderDetailBean arrives.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.college.bean.CourseDetailV2Data;
import com.peltebex.weddingvideo.homepage.bean.GuestBean;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.share.ShareCourseEditActivity;
import com.peltebex.weddingvideo.usercenter.adapter.GiveRecordBinder;
import com.peltebex.weddingvideo.usercenter.bean.CourseOrderDetailBean;
import com.peltebex.weddingvideo.usercenter.bean.MyCourseBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.view.LoadingRoundImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MyCourseReceiveDetailActivity extends HaloBaseHttpAppActivity {

    private LoadingRoundImageView coverImage;
    private LinearLayout videoNumLayout;
    private TextView videoNumText;
    private HLTextView needBuyText;
    private TextView titleText;
    private LinearLayout courseInfoLayout;
    private TextView teacherNameText;
    private TextView teacherInfoText;
    private TextView priceText;
    private HLTextView numText;
    private HLTextView dateText;
    private TextView giveButton;
    private RecyclerView receiveList;
    private HLTextView receiveNumText;
    private HLTextView allNumText;
    private CardView cardView;
    /**
     * Tag given to the member-info request and compared in onRequestSuccess to pick out its
     * response.
     */
    private static final String REQUEST_MEMBER_INFO_KEY = "REQUEST_MEMBER_INFO";
    public static String EXTRA_VIDEO_ORDER = "video_order";

    /**
     * Stays null when the Intent has no such extra; bindCourse and the give-button listener both
     * return early in that case.
     */
    private MyCourseBean course;
    /**
     * Assigned only in onRequestSuccess, when the tag matches and iRet is "1".
     */
    private CourseOrderDetailBean orderDetail;

    /**
     * Both list fields are created fresh inside bindCourse, and only when the bean has at least
     * one gift record.
     */
    private Items items;
    private MultiTypeAdapter adapter;

    /**
     * The course travels as a Serializable extra under EXTRA_VIDEO_ORDER. initViews reads it back
     * with getSerializableExtra, so the key and the bean type must match on both sides.
     */
    public static void start(Activity act, MyCourseBean course) {
        Intent intent = new Intent(act, MyCourseReceiveDetailActivity.class);
        intent.putExtra(EXTRA_VIDEO_ORDER, course);
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // initViews looks up its views by id, so they must exist in the layout set here.
        setContentView(R.layout.activity_my_course_receive_detail);
    }

    @Override
    public void initViews() {
        super.initViews();
        centerTitle.setText("领取详情");
        cardView = (CardView) findViewById(R.id.mCardView);
        coverImage = (LoadingRoundImageView) findViewById(R.id.iv_cover);
        // Square corners (setCircle(false)) rounded by the dp_4 dimension.
        coverImage.setCircle(false).setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        videoNumLayout = (LinearLayout) findViewById(R.id.ll_video_num);
        videoNumText = (TextView) findViewById(R.id.tv_video_num);
        needBuyText = (HLTextView) findViewById(R.id.tv_need_buy);
        titleText = (TextView) findViewById(R.id.tv_title);
        courseInfoLayout = (LinearLayout) findViewById(R.id.ll_course_info);
        teacherNameText = (TextView) findViewById(R.id.tv_course_teacher_name);
        teacherInfoText = (TextView) findViewById(R.id.tv_course_teacher_info);
        priceText = (TextView) findViewById(R.id.tv_course_price);
        numText = (HLTextView) findViewById(R.id.tv_num);
        dateText = (HLTextView) findViewById(R.id.tv_date);
        giveButton = (TextView) findViewById(R.id.tv_give);
        receiveList = (RecyclerView) findViewById(R.id.receive_list);
        receiveNumText = (HLTextView) findViewById(R.id.tv_num_receive);
        allNumText = (HLTextView) findViewById(R.id.tv_num_all);
        if (getIntent() != null) {
            course = (MyCourseBean) getIntent().getSerializableExtra(EXTRA_VIDEO_ORDER);
        }
        giveButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (course == null) {
                    return;
                }
                // Only cover, guest, title, id and the give end time are copied; every other
                // CourseDetailV2Data field keeps its default.
                CourseDetailV2Data courseDetailData = new CourseDetailV2Data();
                GuestBean guest = new GuestBean();
                // The guest id is copied even when course.guest is null; name and position are
                // filled only when the guest object exists.
                guest.id = course.guest_id;
                if (course.guest != null) {
                    guest.name = course.guest.name;
                    guest.position = course.guest.position;
                }
                courseDetailData.cover = course.cover;
                courseDetailData.guest = guest;
                courseDetailData.title = course.title;
                courseDetailData.id = course.id;
                // With no give block the end time stays unset.
                if (course.give != null) {
                    courseDetailData.course_give_end_time = course.give.end_time;
                }
                ShareCourseEditActivity.start(MyCourseReceiveDetailActivity.this, courseDetailData);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding runs on every resume, not once in initViews, so the views are refilled each time
        // the screen returns to the foreground.
        bindCourse();
    }

    private void bindCourse() {
        if (course == null) {
            return;
        }
        coverImage.loadImage(course.cover, LoadingRoundImageView.Type.SMALL);
        titleText.setText(course.title);
        if (course.guest != null) {
            teacherNameText.setText(course.guest.name);
            teacherInfoText.setText(course.guest.position);
        }
        videoNumText.setText("共" + course.video_count + "课");
        // The price text is always cleared, whatever the bean holds.
        priceText.setText("");
        // Without give data the method stops here, so the date, counts, list and button keep their
        // layout defaults.
        if (course.give == null) {
            return;
        }
        dateText.setText("赠送有效期：" + course.give.end_time);
        // A null or empty record list shows "not yet received" with the total share count and
        // hides both counter views.
        if (course.give.course_give_record == null || course.give.course_give_record.size() <= 0) {
            numText.setText("共" + course.give.times + "份，暂未被领取");
            receiveNumText.setVisibility(View.GONE);
            allNumText.setVisibility(View.GONE);
        } else {
            // A new layout manager, adapter and Items list are built on every bind, so each resume
            // rebuilds the list from the bean.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            receiveList.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter();
            items = new Items();
            items.addAll(course.give.course_give_record);
            // 注册多样式注册器
            adapter.register(MyCourseBean.CourseGiveRecord.class, new GiveRecordBinder());
            adapter.setItems(items);
            receiveList.setAdapter(adapter);
            // Exact equality decides the case: times 3 and receive_num 3 hides the button and
            // shows "all received"; receive_num 1 shows "1" and "/3".
            if (course.give.times == course.give.receive_num) {
                giveButton.setVisibility(View.INVISIBLE);
                numText.setText("共" + course.give.times + "份，已全部领取");
            } else {
                receiveNumText.setText(course.give.receive_num + "");
                allNumText.setText("/" + course.give.times);
                numText.setText("共" + course.give.times + "份，已领取");
            }
            // Only off == 1 disables the button as expired; any other value restores the active
            // text, background and colour. The check runs only when records exist.
            if (course.give.off == 1) {
                giveButton.setText("已过期");
                giveButton.setEnabled(false);
                giveButton.setBackgroundResource(R.drawable.btn_f8f8f8_bg_c13);
                giveButton.setTextColor(ContextCompat.getColor(this, R.color.a909399));
            } else {
                giveButton.setText("赠送好友");
                giveButton.setEnabled(true);
                giveButton.setBackgroundResource(R.drawable.shape_bg_study_days);
                giveButton.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (REQUEST_MEMBER_INFO_KEY.equals(tag)) {
            // 获取到会员信息
            if ("1".equals(bean.iRet)) {
                orderDetail = (CourseOrderDetailBean) bean;
                if (orderDetail != null && orderDetail.data != null)
                    onMemberInfoLoaded();
                else
                    showContentOnly();
            } else {
                showContentOnly();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Runs for every failed request, whatever its tag.
        super.onRequestFailed(tag, code, msg, bean);
        // 请求错误
        showContentOnly();
    }

    private void requestMemberInfo() {
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().build();
        // The response is parsed as CourseOrderDetailBean and comes back to this activity's
        // callbacks under REQUEST_MEMBER_INFO_KEY.
        HttpClient.with(getActivity())
                .request(2001, 4001, 3002, 5002, REQUEST_MEMBER_INFO_KEY, requestParams, AppConfig.userMemberUrl, CourseOrderDetailBean.class, this);
    }

    /**
     * Reached only when orderDetail and its data are non-null; the body is empty, so a successful
     * load leaves the views unchanged.
     */
    private void onMemberInfoLoaded() {

    }
}
