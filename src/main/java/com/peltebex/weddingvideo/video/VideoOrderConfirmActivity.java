/*
 * Shows an order-confirmation screen for buying one video. It takes an OrderConfirmBean from the
 * launching Intent and fills the summary views from it and from the stored user info. It also lets
 * the user pick one of two payment types. refreshData requests the payment statement;
 * onRequestSuccess stores a successful reply in payInfo, which the pay-info row's click handler
 * reads to build a full-screen popup. Submitting passes the chosen type, "video" and the video id
 * to PayRequest; on success the screen closes, posts a PaySuccessEvent on the EventBus and shows a
 * toast. loadData and onReady rely on the views and on orderInfo set in initContent.
 */
package com.peltebex.weddingvideo.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.manager.module.PayRequest;
import com.peltebex.weddingvideo.video.bean.OrderConfirmBean;
import com.peltebex.weddingvideo.video.bean.VideoPayInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;

// 视频购买确认
public class VideoOrderConfirmActivity extends HaloBaseHttpAppActivity {
    /**
     * Tag passed with the pay-info request; onRequestSuccess compares the tag argument against it to pick
     * out that response.
     */
    private static final String PAY_INFO_REQUEST_KEY = "GET_VIDEO_PAY_INFO";
    /**
     * Intent extra key under which start() stores the OrderConfirmBean and initContent reads it
     * back.
     */
    public static final String EXTRA_PAY_INFO = "VIDEO_PAY_INFO";

    private ImageView ticketIcon;
    private TextView titleView, timeLocationView, videoPriceView, ticketTypeView, priceView, userInfoView;
    private RelativeLayout payInfoLayout, alipayLayout, wechatLayout;
    private TextView totalPriceView, submitView;
    private ImageView alipayIcon, wechatIcon;

    /**
     * Stays null until a pay-info response arrives with iRet "1"; until then, tapping the pay-info
     * row does nothing.
     */
    private VideoPayInfoBean payInfo;
    private OrderConfirmBean orderInfo;
    /**
     * Defaults to true, so submitting without touching either payment row pays with "alipay". The
     * two row handlers flip it and swap the icons to match.
     */
    private boolean alipaySelected = true;
    /**
     * Kept in a field so the popup's close button can dismiss it; a new window replaces it each
     * time the popup is shown.
     */
    private PopupWindow popupWindow;

    /**
     * Puts orderInfo in the Intent as a Serializable, so OrderConfirmBean must be Serializable for
     * initContent to read it back. The slide animation is applied right after startActivity.
     */
    public static void start(Activity activity, OrderConfirmBean orderInfo) {
        Intent intent = new Intent(activity, VideoOrderConfirmActivity.class);
        intent.putExtra(EXTRA_PAY_INFO, orderInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The layout is set here so that the findViewById lookups in initContent have views to
        // find.
        setContentView(R.layout.video_order_confirm);
    }

    @Override
    public void initContent() {
        super.initContent();
        ticketIcon = findViewById(R.id.mTicketIcon);
        titleView = findViewById(R.id.mTitle);
        timeLocationView = findViewById(R.id.tv_time_location);
        videoPriceView = findViewById(R.id.tv_video_price);
        ticketTypeView = findViewById(R.id.ticketType);
        priceView = findViewById(R.id.tv_price);
        userInfoView = findViewById(R.id.tv_user_info);
        payInfoLayout = findViewById(R.id.rl_payInfo);
        alipayLayout = findViewById(R.id.alipay_layout);
        wechatLayout = findViewById(R.id.wechatpay_layout);
        totalPriceView = findViewById(R.id.tv_total_price);
        submitView = findViewById(R.id.tv_submit);
        alipayIcon = findViewById(R.id.iv_ali);
        wechatIcon = findViewById(R.id.iv_wechat);

        setCenterTitle("确认订单");

        orderInfo = (OrderConfirmBean) getIntent().getSerializableExtra(EXTRA_PAY_INFO);
        // With no extra, finish() closes the screen, but the method still returns normally.
        if (orderInfo == null) {
            finish();
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        requestPayInfo();
    }

    // 请求支付说明信息
    private void requestPayInfo() {
        // Request with empty parameters to payStatementUrl; the parsed VideoPayInfoBean arrives in
        // onRequestSuccess tagged with PAY_INFO_REQUEST_KEY.
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().build();
        // The tag PAY_INFO_REQUEST_KEY comes back in the callbacks, and passing this makes the
        // activity the receiver of onRequestSuccess and onRequestFailed.
        HttpClient.with(getActivity()).request(
                2001,
                4001,
                3002,
                5002,
                PAY_INFO_REQUEST_KEY,
                requestParamsEntity,
                AppConfig.payStatementUrl,
                VideoPayInfoBean.class,
                this
        );
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // 获取支付详情
        if (PAY_INFO_REQUEST_KEY.equals(tag)) {
            // Only iRet "1" counts as success; any other value leaves payInfo as it was, so the
            // popup stays unavailable.
            if ("1".equals(bean.iRet)) {
                payInfo = (VideoPayInfoBean) bean;
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
    }

    @Override
    public void loadData() {
        super.loadData();
        ImageLoader.loadImage(asContext(), orderInfo.videoIcon, ticketIcon);
        titleView.setText(orderInfo.videoName);
        timeLocationView.setText(orderInfo.guestName + " | " + orderInfo.guestPosition);
        // Builds the price with a currency prefix. For videoPrice 99 the text is "¥99", and the
        // span over index 0 to 1 draws only the "¥" at 80% of the normal size.
        SpannableString sp = new SpannableString("¥" + orderInfo.videoPrice);
        sp.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        videoPriceView.setText(sp);
        ticketTypeView.setText(orderInfo.videoName);
        priceView.setText("¥" + orderInfo.videoPrice);
        // Shows the stored user's name and phone joined by a comma, for example "name, phone".
        userInfoView.setText(UserInfoStore.getUserInfo(this).username + ", " + UserInfoStore.getUserInfo(this).phone);
        SpannableString sp2 = new SpannableString("¥" + orderInfo.videoPrice);
        sp2.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        videoPriceView.setText(sp);
        totalPriceView.setText(sp2);
    }

    @Override
    public void onReady() {
        super.onReady();

        payInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each level of the response is checked, because the reply may lack data or
                // pay_info.
                if (payInfo != null && payInfo.data != null && payInfo.data.pay_info != null) {
                    showPayInfoPopup(payInfo.data.pay_info);
                }
            }
        });

        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "_s" drawable marks the selected method, so exactly one of the two icons
                // shows as selected after each tap.
                alipayIcon.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
                wechatIcon.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
                alipaySelected = true;
            }
        });

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIcon.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
                wechatIcon.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
                alipaySelected = false;
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the selection to the type string PayRequest expects: "alipay" or "wx".
                String payType = alipaySelected ? "alipay" : "wx";
                // Starts a payment for this video's id with type "video". onStart shows a blocking
                // transparent dialog, and each of the three outcome callbacks dismisses it, so the
                // dialog never stays up after a result.
                new PayRequest(VideoOrderConfirmActivity.this, VideoOrderConfirmActivity.this).setListener(new PayRequest.PayCallback() {
                    @Override
                    public void onStart() {
                        showTransparentDialog();
                    }

                    @Override
                    public void onSuccess(String type, String msg) {
                        // Dismisses the dialog, closes the screen and broadcasts PaySuccessEvent
                        // for other subscribers. The toast uses asContext(), so it still shows
                        // after finish().
                        dismissTransparentDialog();
                        finish();
                        EventBus.getDefault().post(new PaySuccessEvent());
                        Toast.makeText(asContext(), "视频购买成功！可在我的购买中查看", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(String s) {
                        dismissTransparentDialog();
                    }

                    @Override
                    public void onCancel(String s) {
                        dismissTransparentDialog();
                    }
                }).requestPay(payType, "video", orderInfo.videoId, "0");
            }
        });
    }

    /**
     * 显示支付信息弹窗
     */
    private void showPayInfoPopup(VideoPayInfoBean.PayInfo payInfo) {
        // Inflated with no parent, because the PopupWindow below supplies the container and size.
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_pay_info, null, false);
        ImageView close = inflate.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        TextView titleTv = inflate.findViewById(R.id.tv_title);
        LinearLayout content = inflate.findViewById(R.id.ll_container);
        ArrayList<String> contentArr = payInfo.content;
        titleTv.setText(payInfo.title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds one TextView per content string under the title, each with a 15dp top margin. An
        // empty list leaves only the title.
        for (int i = 0; i < contentArr.size(); i++) {
            TextView textView = new TextView(asContext());
            textView.setText(contentArr.get(i));
            textView.setTextSize(DisplayUtil.dp2px(asContext(), 6));
            textView.setTextColor(Color.parseColor("#333333"));
            params.setMargins(0, DisplayUtil.dp2px(asContext(), 15), 0, 0);
            textView.setLayoutParams(params);
            content.addView(textView);
        }
        // The window fills the parent. Passing true for focusable lets it take key events such as
        // back.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A fully transparent background drawable, so the dimming and look come only from the
        // inflated layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Turning clipping off lets the window extend past the screen bounds instead of being
        // pushed inside them.
        popupWindow.setClippingEnabled(false);
        // Shown at offset 0,0 of the window with no gravity, covering the whole screen.
        popupWindow.showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
    }

}
