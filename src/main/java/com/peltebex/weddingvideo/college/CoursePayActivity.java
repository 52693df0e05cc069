/*
 * Pay screen for one course that shows the course summary and a price passed in by the caller,
 * lets the user pick one of two payment channels, and starts a PayRequest for the course id.
 * restoreState sets the layout and reads the intent extras, and initContent looks up the views.
 * loadData then fills the views and wires the click handlers, so it depends on both of those
 * having run. A successful payment closes the screen and posts a PaySuccessEvent on the default
 * EventBus, while failure or cancel only removes the progress dialog.
 */
package com.peltebex.weddingvideo.college;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.college.bean.CourseDetailV2Bean;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.module.PayRequest;

import org.greenrobot.eventbus.EventBus;

import library.view.LoadingImageView;

public class CoursePayActivity extends HaloBaseHttpAppActivity {
    private LoadingImageView coverView;
    private TextView numText;
    private HLTextView titleText;
    private HLTextView authorText;
    private HLTextView positionText;
    private HLTextView priceText;
    private RelativeLayout alipayLayout;
    private ImageView alipayIcon;
    private ImageView alipayCheck;
    private RelativeLayout wechatLayout;
    private ImageView wechatIcon;
    private TextView wechatTitle;
    private ImageView wechatCheck;
    private RelativeLayout bottomLayout;
    private TextView submitButton;
    private CourseDetailV2Bean courseDetail;
    /**
     * Display text only; the amount charged is not taken from this field, since requestPay
     * receives just the channel, the "course" type and the course id.
     */
    private String price;
    /**
     * true selects the "alipay" channel and false selects "wx"; loadData resets it to true each
     * time it runs.
     */
    private boolean useAlipay = true;

    /**
     * The extra keys written here must match the ones restoreState reads; the login-checking start
     * is given empty strings for all five record fields.
     */
    public static void start(Context context, CourseDetailV2Bean courseDetail, String price) {
        Intent intent = createIntent(context);
        intent.putExtra("courseDetailV2Bean", courseDetail);
        intent.putExtra("price", price);
        ActivityNavigator.startActivityWithLogin(context, intent, true, "", "", "", "", "");
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CoursePayActivity.class);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_pay);
        // getSerializableExtra returns null when the extra is absent, which is why onResume checks
        // courseDetail before logging.
        courseDetail = (CourseDetailV2Bean) getIntent().getSerializableExtra("courseDetailV2Bean");
        price = getIntent().getStringExtra("price");
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("支付");
        coverView = (LoadingImageView) findViewById(R.id.iv_cover);
        numText = (TextView) findViewById(R.id.tv_num);
        titleText = (HLTextView) findViewById(R.id.tv_title);
        authorText = (HLTextView) findViewById(R.id.tv_author);
        positionText = (HLTextView) findViewById(R.id.tv_position);
        priceText = (HLTextView) findViewById(R.id.tv_price);
        alipayLayout = (RelativeLayout) findViewById(R.id.alipay_layout);
        alipayIcon = (ImageView) findViewById(R.id.aliIcon);
        alipayCheck = (ImageView) findViewById(R.id.iv_ali);
        wechatLayout = (RelativeLayout) findViewById(R.id.wechatpay_layout);
        wechatIcon = (ImageView) findViewById(R.id.wechatIcon);
        wechatTitle = (TextView) findViewById(R.id.wechatTitle);
        wechatCheck = (ImageView) findViewById(R.id.iv_wechat);
        bottomLayout = (RelativeLayout) findViewById(R.id.layoutBottom);
        submitButton = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void loadData() {
        super.loadData();
        coverView.loadImage(courseDetail.data.cover, LoadingImageView.Type.MIDDLE);
        // The lesson count is the size of the video list, so a course with 12 videos reads "共12课".
        numText.setText("共" + courseDetail.data.video.size() + "课");
        titleText.setText(courseDetail.data.title);
        authorText.setText(courseDetail.data.guest.name);
        positionText.setText(courseDetail.data.guest.position);
        priceText.setText(price);
        // The _s drawable marks the selected channel; the first option starts selected to match
        // useAlipay.
        alipayCheck.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
        wechatCheck.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
        useAlipay = true;
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler sets both check icons and the flag together, so the icons and
                // useAlipay stay in step.
                alipayCheck.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
                wechatCheck.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
                useAlipay = true;
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayCheck.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
                wechatCheck.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
                useAlipay = false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pay = useAlipay ? "alipay" : "wx";
                new PayRequest(CoursePayActivity.this, CoursePayActivity.this)
                        .setListener(new PayRequest.PayCallback() {
                            @Override
                            public void onStart() {
                                // The progress dialog is cancelable, and each of the three outcome
                                // callbacks dismisses it.
                                showTransparentDialogCancelable(true);
                                AnalyticsEvents.clickPayFromPay(asContext(), courseDetail.data.title);
                            }

                            @Override
                            public void onSuccess(String orderId, String platform) {
                                dismissTransparentDialog();
                                // The screen finishes before the event is posted and the toast
                                // shown, so listeners hear of the purchase after this screen has
                                // been asked to close.
                                finish();// 购买成功，关闭支付界面
                                EventBus.getDefault().post(new PaySuccessEvent());
                                Toast.makeText(asContext(), "视频购买成功！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(String message) {
                                dismissTransparentDialog();
                            }

                            @Override
                            public void onCancel(String message) {
                                dismissTransparentDialog();
                            }
                        })
                        .requestPay(pay, "course", courseDetail.data.id, null);
                // Logged as soon as requestPay returns, regardless of the eventual payment
                // outcome.
                AnalyticsEvents.clickPayConfirm(asContext(), courseDetail.data.title, courseDetail.data.id);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != courseDetail) {
            // Logged on every resume, including returns from the payment flow, not only on first
            // display.
            AnalyticsEvents.showPay(asContext(), courseDetail.data.title, courseDetail.data.id);
        }
    }
}
