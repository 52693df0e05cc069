/*
 * Sells a year or month membership. initContent reads the course, activity and page-type extras
 * and binds the views. refreshData requests the user profile and the membership plans, and each
 * resume requests the expiry status; onRequestSuccess routes each response by its tag to update
 * the header, the plan prices and privileges, or the expiry line. updateVipInfo fills the shared
 * price and plan-id fields, which the year and month handlers and the payment dialog then read
 * according to isYearSelected. The pay button builds a PayRequest whose callback toggles a
 * transparent dialog and, on success, finishes the page and logs an analytics event chosen by
 * pageType.
 */
package com.peltebex.weddingvideo.vipcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.dialog.PayTypeSelectDialog;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.module.PayRequest;
import com.peltebex.weddingvideo.sale.bean.UserBean;
import com.peltebex.weddingvideo.vipcenter.bean.VipCenterData;
import com.peltebex.weddingvideo.vipcenter.bean.VipEndBean;
import com.peltebex.weddingvideo.vipcenter.bean.VipInfoBean;
import com.peltebex.weddingvideo.vipcenter.bean.VipInfoData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;
import library.view.scrollview.NestListView;

/**
 * vip 页面构建
 */
public class VIPOpenOrContinueActivity extends HaloBaseHttpAppActivity {

    /**
     * Page types compared in the payment-success switch; a value matching none of the four logs no
     * event.
     */
    public static final String TYPE_COURSE = "TYPE_COURSE";//课程
    public static final String TYPE_ACTIVITY = "TYPE_ACTIVITY";//活动
    public static final String TYPE_TICKET = "TYPE_TICKET";//门票
    public static final String TYPE_MINE = "TYPE_MINE";//我的

    /**
     * The request tags are matched in onRequestSuccess, which is how the three responses sharing
     * one callback are told apart.
     */
    private static final String VIP_INFO_REQUEST_TAG = "request_vip_info";
    private static final String USER_INFO_REQUEST_TAG = "request_user_info";//个人信息的请求tag
    private static final String PRICE_VIP_URL_KEY = "URL_PRICE_VIP";
    private static final String VIP_END_REQUEST_TAG = "REQUEST_VIP_END";//会员到期时间

    private NestListView privilegeList;//特有的特权列表
    private ArrayList<VipCenterData.Privilege> privileges;//特权 列表
    private PrivilegeAdapter privilegeAdapter;//特权 适配器

    private ImageView vipLogoView;//vip 图标标识
    private ImageView titleBackButton;//返回按钮
    private CircleImageView avatarView;//头像
    private TextView userNameText;//用户名字

    private RelativeLayout yearLayout;//年费VIP布局
    private RelativeLayout monthLayout;//月费 布局
    private LinearLayout vipInfoLayout;

    private LinearLayout yearVipLayout;//年费 按钮布局
    private LinearLayout monthVipLayout;//月费 按钮布局

    private TextView payButton;//立即支付按钮
    private TextView vipInfoText;//用户 到期时间
    /**
     * Starts false, so the month plan id is charged unless the year layout has been tapped.
     */
    private boolean isYearSelected = false;//年费VIP是否选中标识
    private TextView titleText;
    private TextView infoText;

    private TextView referVipTypeText;//年费VIP
    private TextView referPriceText;// 开通支付钱钱
    private TextView referMarketPriceText;//原价（年费VIP）

    private TextView otherVipTypeText;//月费
    private TextView otherVipPriceText;
    private TextView otherMarketPriceText;

    private RelativeLayout commonQuestionLayout;//常见问题入口
    private RelativeLayout serviceInfoLayout;
    private RelativeLayout autoRenewLayout;

    private VipInfoBean vipInfoBean;//Vip 基本信息
    private UserBean userBean;//用户基本信息
    private VipEndBean vipEndBean;

    /**
     * Both prices are filled in updateVipInfo and read when building the pay-button text.
     */
    private String monthPrice;//月费金额
    private String yearPrice;//年费金额
    /**
     * initContent overwrites this default with the "page_type" extra, which is null when the
     * starting intent did not set it.
     */
    private String pageType = TYPE_ACTIVITY;//页面 类型
    private String courseName;//课程名字
    private String courseNum;//课程id
    private String activityName;//活动名字
    /**
     * The plan ids come from updateVipInfo; showPayTypeDialog sends one of them to requestPay,
     * picked by isYearSelected.
     */
    private String yearVipId;//年费会员Id
    private String monthVipId;//月费会员Id
    private String reservedValue;


    /**
     * 启动会员详情页
     */
    public static void launchVipPage(Context mContext, String pageType) {
        // Only "page_type" is set here, so courseName, courseNum and activityName read as null in
        // initContent.
        Intent intent = new Intent(mContext, VIPOpenOrContinueActivity.class);
        intent.putExtra("page_type", pageType);
        ActivityNavigator.startActivityWithLogin(mContext, intent, true, "mine_member_click", "", "", "", "");
    }

    /**
     * 启动会员详情页
     */
    public static void launchCoursePage(Context mContext, String courseName, String courseNum, String type) {
        // Course name and number are later passed to the course analytics event when payment
        // succeeds.
        Intent intent = new Intent(mContext, VIPOpenOrContinueActivity.class);
        intent.putExtra("course_name", courseName);
        intent.putExtra("course_num", courseNum);
        intent.putExtra("page_type", type);
        ActivityNavigator.startActivityWithLogin(mContext, intent, true, "mine_member_click", "", "", "", "");
    }

    /**
     * 启动活动页面
     */
    public static void launchActivityPage(Context mContext, String activityName, String type) {
        // activityName is used by both the activity and the ticket analytics events.
        Intent intent = new Intent(mContext, VIPOpenOrContinueActivity.class);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("page_type", type);
        ActivityNavigator.startActivityWithLogin(mContext, intent, true, "mine_member_click", "", "", "", "");
    }

    /**
     * 渲染内容
     *
     * @param savedInstanceState
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vipopen_or_continue);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Turns off dark status-bar icons on the base class's immersionBar; init() applies the
        // setting.
        immersionBar.statusBarDarkFont(false)
                .init();

    }

    /**
     * 初始化控件 view
     */
    @Override
    public void initContent() {
        // Each extra that is absent leaves its field null.
        if (getIntent() != null) {
            courseName = getIntent().getStringExtra("course_name");
            courseNum = getIntent().getStringExtra("course_num");
            activityName = getIntent().getStringExtra("activity_name");
            pageType = getIntent().getStringExtra("page_type");
        }
        avatarView = (CircleImageView) findViewById(R.id.mIcon);
        userNameText = (TextView) findViewById(R.id.userName);
        vipLogoView = (ImageView) findViewById(R.id.vipLogo);
        vipInfoText = findViewById(R.id.vipInfo);
        titleBackButton = (ImageView) findViewById(R.id.iv_back);
        referVipTypeText = (TextView) findViewById(R.id.referVipType);
        referPriceText = (TextView) findViewById(R.id.referPrice);
        referMarketPriceText = findViewById(R.id.referMarketPrice);


        otherVipTypeText = (TextView) findViewById(R.id.othervipType);
        otherVipPriceText = (TextView) findViewById(R.id.othervipPrice);
        otherMarketPriceText = findViewById(R.id.otherMarketPrice);


        yearVipLayout = (LinearLayout) findViewById(R.id.yearVIPLayout);
        monthVipLayout = (LinearLayout) findViewById(R.id.monthVIPLayout);


        commonQuestionLayout = (RelativeLayout) findViewById(R.id.rl_common_question);
        serviceInfoLayout = (RelativeLayout) findViewById(R.id.rl_service_info);
        autoRenewLayout = (RelativeLayout) findViewById(R.id.rl_auto_renew_service_info);
        vipInfoLayout = (LinearLayout) findViewById(R.id.ll_vip_info);
        yearLayout = (RelativeLayout) findViewById(R.id.rl_year);
        monthLayout = (RelativeLayout) findViewById(R.id.rl_month);


        payButton = findViewById(R.id.mPayVIP);
        infoText = findViewById(R.id.tv_info);


        privilegeList = findViewById(R.id.mNestList);


        titleText = findViewById(R.id.tv_title);
        // The gradient must be applied once the view is bound; titleText is the only view that
        // gets it.
        applyGoldGradient(titleText);
        setupPrivilegeList();
    }

    /**
     * 设置金色渐变效果
     */
    public void applyGoldGradient(TextView textView) {
        // The gradient runs vertically from y = 0 to the text size in pixels, so a 48 px text size
        // blends the two colors over 0 to 48 px, and CLAMP repeats the end colors past that range.
        LinearGradient gradient = new LinearGradient(
                0, 0, 0, textView.getPaint().getTextSize(),
                Color.parseColor("#EED1A4"),
                Color.parseColor("#DFB676"),
                Shader.TileMode.CLAMP
        );
        // The shader goes on the view's own Paint, so it colors all text this view draws;
        // invalidate forces a redraw with it.
        textView.getPaint().setShader(gradient);
        textView.invalidate();
    }

    /**
     * 初始化特权列表
     */
    private void setupPrivilegeList() {
        // The adapter holds this very list, and updateVipInfo later adds into it and notifies the
        // adapter, so the field must not be replaced by another list.
        privileges = new ArrayList<>();
        privilegeAdapter = new PrivilegeAdapter(VIPOpenOrContinueActivity.this, privileges);
        privilegeList.setAdapter(privilegeAdapter);
    }

    @Override
    public void refreshData() {
        // These two requests run on refreshData, while the expiry request runs on every onResume,
        // so returning from another screen refreshes only the expiry line.
        requestUserInfo();
        requestVipInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestVipEnd();
    }

    /**
     * 页面click 事件
     */
    @Override
    public void onReady() {
        //返回按钮
        titleBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yearVipLayout.setOnClickListener(new View.OnClickListener() {//年费的按钮 click 事件
            @Override
            public void onClick(View v) {
                // Both backgrounds are set on every tap so that exactly one plan looks selected.
                yearVipLayout.setBackground(getResources().getDrawable(R.drawable.bg_vip_buy));
                monthVipLayout.setBackground(getResources().getDrawable(R.drawable.bg_vip_buy_unselect));
                isYearSelected = true;
                // The button text takes yearPrice as it stands at the moment of the tap.
                payButton.setText("立即支付" + yearPrice + "元");
            }
        });

        monthVipLayout.setOnClickListener(new View.OnClickListener() { //月费的点击事件
            @Override
            public void onClick(View v) {
                yearVipLayout.setBackground(getResources().getDrawable(R.drawable.bg_vip_buy_unselect));
                monthVipLayout.setBackground(getResources().getDrawable(R.drawable.bg_vip_buy));
                isYearSelected = false;
                payButton.setText("立即支付" + monthPrice + "元");
            }
        });

        commonQuestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//常见问题页面的跳转
                // The tap does nothing until VIP info has arrived with a non-empty question URL;
                // the two handlers below use the same guard.
                if (vipInfoBean != null && vipInfoBean.data != null && !TextUtils.isEmpty(vipInfoBean.data.h5_common_question_url)) {
                    BridgeWebViewActivity.startBridgeWebPage(asContext(), vipInfoBean.data.h5_common_question_url, "常见问题");
                }
            }
        });

        serviceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 服务协议跳转
                if (vipInfoBean != null && vipInfoBean.data != null && !TextUtils.isEmpty(vipInfoBean.data.h5_service_url)) {
                    BridgeWebViewActivity.startBridgeWebPage(asContext(), vipInfoBean.data.h5_service_url, "会员服务协议");
                }
            }
        });

        autoRenewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//自动续费跳转
                if (vipInfoBean != null && vipInfoBean.data != null && !TextUtils.isEmpty(vipInfoBean.data.h5_iphone_pay_guide_url)) {
                    BridgeWebViewActivity.startBridgeWebPage(asContext(), vipInfoBean.data.h5_iphone_pay_guide_url, "自动续费服务协议");
                }
            }
        });

        payButton.setOnClickListener(new OnSingleClickListener() { //支付事件
            @Override
            public void onSingleClick(View v) {
                // A new PayRequest and callback are built on every tap, with this activity passed
                // as both of its arguments.
                final PayRequest payRequest = new PayRequest(VIPOpenOrContinueActivity.this, VIPOpenOrContinueActivity.this);
                payRequest.setListener(new PayRequest.PayCallback() {
                    @Override
                    public void onStart() {
                        showTransparentDialog();

                    }

                    @Override
                    public void onSuccess(String outTradeNo, String message) {
                        dismissTransparentDialog();
                        // The page is finished before the event is logged; the analytics calls
                        // still receive asContext().
                        VIPOpenOrContinueActivity.this.finish();
                        // pageType comes from the launch extra, so the event logged matches the
                        // entry point that opened the page.
                        switch (pageType) {
                            case TYPE_ACTIVITY:
                                AnalyticsEvents.clickMemberFromActivity(asContext(), activityName);
                                break;
                            case TYPE_COURSE:
                                AnalyticsEvents.clickMemberFromCourse(asContext(), courseName, courseNum);
                                break;
                            case TYPE_MINE:
                                AnalyticsEvents.clickMemberFromMine(asContext());
                                break;
                            case TYPE_TICKET:
                                AnalyticsEvents.clickMemberFromTicket(asContext(), activityName);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissTransparentDialog();
                    }

                    @Override
                    public void onCancel(String message) {
                        dismissTransparentDialog();
                    }
                });
                showPayTypeDialog(payRequest);
            }
        });

    }

    /**
     * 显示 dialog 类型的付款方式
     */

    private void showPayTypeDialog(final PayRequest payRequest) {
        //支付方式选择：1 支付宝，2 微信
        PayTypeSelectDialog dialog = new PayTypeSelectDialog(VIPOpenOrContinueActivity.this, R.style.ActionSheetDialogStyle);
        // payType 1 pays with "alipay" and 2 with "wx"; any other value sends no request. The plan
        // id is read when the choice is made, so the current year/month selection applies.
        dialog.setListener(new PayTypeSelectDialog.PayTypeListener() {
            @Override
            public void onSelect(int payType) {
                if (payType == 1) {
                    payRequest.requestPay("alipay", "vip", isYearSelected ? yearVipId : monthVipId, "0");
                } else if (payType == 2) {
                    payRequest.requestPay("wx", "vip", isYearSelected ? yearVipId : monthVipId, "0");
                }
            }
        });
    }
    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        HLRequestParamsEntity e = new HLRequestParamsEntity().build();
        // The profile arrives in onRequestSuccess under USER_INFO_REQUEST_TAG and is parsed as
        // UserBean.
        HttpClient.with(getActivity()).request(2001, 4001, 3002, 5002, USER_INFO_REQUEST_TAG, e, AppConfig.URL_USER_INFO, UserBean.class, this);
    }

    /**
     * 请求 vip 信息
     */
    private void requestVipInfo() {
        HLRequestParamsEntity e = new HLRequestParamsEntity().build();
        // The plan list arrives under VIP_INFO_REQUEST_TAG and is parsed as VipInfoBean.
        HttpClient.with(getActivity()).request(2001, 4001, 3002, 5002, VIP_INFO_REQUEST_TAG, e, AppConfig.URL_VIP_INFO, VipInfoBean.class, this);
    }

    /**
     * 请求会员到期时间
     */
    private void requestVipEnd() {
        HLRequestParamsEntity e = new HLRequestParamsEntity().build();
        // The expiry status arrives under VIP_END_REQUEST_TAG and is parsed as VipEndBean.
        HttpClient.with(getActivity()).request(2001, 4001, 3002, 5002, VIP_END_REQUEST_TAG, e, AppConfig.URL_VIP_END, VipEndBean.class, this);
    }

    /**
     * 网络请求回调
     *
     * @param tag
     * @param code
     * @param msg
     * @param bean
     */
    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // tag is the one given to request(), not the endpoint, so each branch matches one of
        // the three tags.
        if (USER_INFO_REQUEST_TAG.equals(tag)) { //用户信息
            // In every branch only iRet "1" is applied; other results leave the fields and views
            // as they were.
            if ("1".equals(bean.iRet)) {
                userBean = (UserBean) bean;
                updateUserInfo();
            }
        } else if (VIP_INFO_REQUEST_TAG.equals(tag)) { //vip 信息
            if ("1".equals(bean.iRet)) {
                vipInfoBean = (VipInfoBean) bean;
                updateVipInfo();
            }
        } else if (VIP_END_REQUEST_TAG.equals(tag)) {//vip 到期信息
            if ("1".equals(bean.iRet)) {
                vipEndBean = (VipEndBean) bean;
                if (vipEndBean != null && vipEndBean.data != null) {
                    // is_vip equal to 1 shows the expiry time; any other value shows the
                    // not-a-member text.
                    if (vipEndBean.data.is_vip == 1) {
                        String text = "会员将于" + vipEndBean.data.time + "到期";
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.EED1A4));
                        // The fixed prefix before the time is four characters long, so characters
                        // 4 up to 14 are the first ten characters of the time value, such as a
                        // yyyy-MM-dd date, and only that part is colored.
                        spannableStringBuilder.setSpan(colorSpan, 4, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        vipInfoText.setText(spannableStringBuilder);
                    } else {
                        vipInfoText.setText("您还不是会员哦");
                    }


                }
            }
        }
    }

    /**
     * 错误的回调
     *
     * @param tag
     * @param code
     * @param msg
     * @param bean
     */
    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Failed requests get no page-specific handling, so the views keep their previous content.
        super.onRequestFailed(tag, code, msg, bean);

    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {
        // The default avatar drawable is passed as the image to show in place of
        // userBean.data.avatar.
        ImageLoader.loadImage(asContext(), userBean.data.avatar, R.drawable.my_img_default_avatar, avatarView);
        userNameText.setText(userBean.data.username);
        // Only is_vip equal to 1 gets the member tag; any other value shows the non-member icon.
        if (1 == userBean.data.is_vip) {
            vipLogoView.setImageDrawable(getResources().getDrawable(R.drawable.my_vipcenter_tag));
        } else {
            vipLogoView.setImageDrawable(getResources().getDrawable(R.drawable.my_ico_vip_no));
        }

    }

    /**
     * 更新vip 信息
     */
    private void updateVipInfo() {
        // Returns before touching any view when the response, its data or its plan list is
        // missing.
        if (vipInfoBean == null || vipInfoBean.data == null || vipInfoBean.data.vip == null) return;

        // Privileges are appended to the list the adapter holds, and the notify call redraws it.
        privileges.addAll(vipInfoBean.data.vip_privilege);
        privilegeAdapter.notifyDataSetChanged();
        ArrayList<VipInfoData.VipData> vipData = vipInfoBean.data.vip;


        // Plans are matched by type "year_vip" or "month_vip", and any other type is skipped. If a
        // type occurs twice, the later entry's price and id are the ones kept.
        for (int i = 0; i < vipData.size(); i++) {
            if ("year_vip".equals(vipData.get(i).type)) {

                VipInfoData.VipData data = vipInfoBean.data.vip.get(i);
                // For a limited-time offer the charged price is cost_price, and market_price is
                // shown struck through.
                if (data.is_limit_time == 1) {
                    yearPrice = String.valueOf(vipData.get(i).cost_price);
                    referPriceText.setText(yearPrice);
                    SpannableString marketPrice = new SpannableString("¥" + String.valueOf(vipData.get(i).market_price));
                    // The strike starts at index 1, so the leading "¥" stays plain. For a
                    // market_price of 298 the text is "¥298", and the span covers indexes 1 to 4,
                    // which is the digits only.
                    marketPrice.setSpan(new StrikethroughSpan(), 1, marketPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    referMarketPriceText.setText(marketPrice);
                    infoText.setText("即日起至" + data.end_time + "整期间开通会员，享半价优惠～");

                } else {
                    // Without a limited-time offer the market price is the charged price, so the
                    // struck-through text is hidden, along with the year layout and the shared
                    // vipInfoLayout.
                    yearPrice = String.valueOf(vipData.get(i).market_price);
                    referPriceText.setText(yearPrice);
                    referMarketPriceText.setVisibility(View.GONE);

                    yearLayout.setVisibility(View.GONE);
                    vipInfoLayout.setVisibility(View.GONE);
                }
                payButton.setText("立即支付" + monthPrice + "元");
                // Stored for showPayTypeDialog, which sends it when the year plan is selected.
                yearVipId = vipData.get(i).id;
            } else if ("month_vip".equals(vipData.get(i).type)) {
                // The month plan follows the same rule as the year plan: cost_price when
                // is_limit_time is 1, otherwise market_price with its extra layouts hidden.
                if (vipData.get(i).is_limit_time == 1) {
                    monthPrice = String.valueOf(vipData.get(i).cost_price);
                    otherVipPriceText.setText(monthPrice);
                    SpannableString marketPrice = new SpannableString("¥" + String.valueOf(vipData.get(i).market_price));
                    marketPrice.setSpan(new StrikethroughSpan(), 1, marketPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    otherMarketPriceText.setText(marketPrice);
                } else {
                    monthPrice = String.valueOf(vipData.get(i).market_price);
                    otherVipPriceText.setText(monthPrice);
                    otherMarketPriceText.setVisibility(View.GONE);

                    monthLayout.setVisibility(View.GONE);
                    vipInfoLayout.setVisibility(View.GONE);
                }
                // Stored for showPayTypeDialog, which sends it while isYearSelected is false.
                monthVipId = vipData.get(i).id;
            }

        }
    }
}
