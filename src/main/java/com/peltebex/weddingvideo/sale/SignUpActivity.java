/*
 * Collects a name, phone and email for one campaign ticket and posts them to the sign-up endpoint.
 * start carries the campaign id, title, ticket id, free flag and optional team id in the intent,
 * and initContent reads them back and prefills the phone number. The name and phone must be
 * non-empty, and the email must match a pattern before anything is sent. On success, a free
 * campaign opens the user's event list and closes this page. A paid campaign opens order
 * confirmation and leaves this page open until a PaySuccessEvent arrives on the main thread and
 * finishes it.
 */
package com.peltebex.weddingvideo.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.usercenter.MyEventActivity;
import com.peltebex.weddingvideo.usercenter.bean.UserData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import com.peltebex.app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 填写报名表单界面
 */
public class SignUpActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent extra keys written by start and read back in initContent.
     */
    private static final String TICKET_ID = "TICKET_ID";
    private static final String WAPTICKET_ID = "WAPTICKET_ID";
    private static final String CAMPAIGN_FREE = "CAMPAIGN_FREE";
    private static final String IS_TEAM = "IS_TEAM";
    private static final String TEAM_ID = "TEAM_ID";
    /**
     * Request tag, checked in onRequestSuccess to pick out the sign-up response.
     */
    private static final String UPLOAD_USER_SIGN_INFO = "UPLOAD_USER_SIGN_INFO";
    private EditText nameEdit, phoneEdit, emailEdit;
    private HLTextView submitButton;
    boolean campaignFree = false;
    /**
     * wapTicketId holds the campaign id. It is sent as the "id" URL part and passed on to order
     * confirmation.
     */
    private String wapTicketId, ticketId, title, teamId;

    public static void start(Activity activity, String campaignId, String waptickeId, String ticke_id, boolean campaign_free) {
        // Without a team, teamId is null and the order page gets no team.
        start(activity, campaignId, waptickeId, ticke_id, campaign_free, null);
    }

    /**
     * A group-buy sign-up names the team it joins (null for none); the order page opens that
     * team once the order is paid.
     */
    public static void start(Activity activity, String campaignId, String waptickeId, String ticke_id, boolean campaign_free, String teamId) {
        Intent in = new Intent(activity, SignUpActivity.class);
        in.putExtra(TEAM_ID, teamId);
        // The campaign id is stored under WAPTICKET_ID. The waptickeId argument is stored as
        // "title", and SelectTicketTypeActivityNewV2 passes the campaign title there.
        in.putExtra(WAPTICKET_ID, campaignId);
        in.putExtra("title", waptickeId);
        in.putExtra(TICKET_ID, ticke_id);
        in.putExtra(CAMPAIGN_FREE, campaign_free);
        ActivityNavigator.startActivityWithLogin(activity, in, true, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle state) {
        // Pan mode shifts the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_sign_up);
    }

    @Override
    public void initContent() {
        // Turns on the base class's EventBus use, which onPaySuccess needs in order to receive
        // payment events.
        setUseEventBus(true);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_number);
        emailEdit = (EditText) findViewById(R.id.et_email);
        submitButton = (HLTextView) findViewById(R.id.tv_next);

        wapTicketId = getIntent().getStringExtra(WAPTICKET_ID);
        title = getIntent().getStringExtra("title");
        ticketId = getIntent().getStringExtra(TICKET_ID);
        campaignFree = getIntent().getBooleanExtra(CAMPAIGN_FREE, false);
        teamId = getIntent().getStringExtra(TEAM_ID);

        // 填充默认数据
        UserData userData = UserInfoStore.getUserInfo(asContext());
        // Only the phone is prefilled, and only when stored user info exists; the name and email
        // start empty.
        if (userData != null) {
            phoneEdit.setText(userData.phone);
        }
    }

    @Override
    public void onReady() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AnalyticsEvents.clickFillNext(asContext(), title);
                // Name and phone are only checked for being empty here; the email is checked in
                // submitSignUp.
                if (TextUtils.isEmpty(nameEdit.getText())) {
                    Toast.makeText(asContext(), "请输入您的姓名信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(phoneEdit.getText())) {
                    Toast.makeText(asContext(), "请输入您的联系方式", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 开始上传信息
                submitSignUp();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();

        setCenterTitle("填写报名表单");
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvents.showFill(asContext(), title);
    }

    /**
     * 手机号正则
     */
    public static boolean isValidPhone(String mobiles) {
        // Accepts exactly 11 digits with prefixes 13x, 15x, 18x, 145, 147, 170, 176, 177, 178 or
        // 197. For example, "13812345678" matches and "16012345678" does not.
        Pattern p = Pattern.compile("^((1[358][0-9])|(14[57])|(17[0678])|(19[7]))\\d{8}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 邮箱正则
     */
    private static Boolean isValidEmail(String strEmail) {
        String strPattern = "^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$";
        if (strEmail.matches(strPattern)) {
            return true;
        }
        return false;
    }


    /**
     * 提交报名信息
     */
    private void submitSignUp() {
        String email = emailEdit.getText().toString().trim();
        // An empty email fails the pattern, so the email field is effectively required.
        if (!isValidEmail(email)) {
            ToastUtil.show(this, "请输入正确的邮箱");
            return;
        }

        // The form values are trimmed before being sent, together with the ticket chosen on the
        // ticket page.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", wapTicketId)
                .add("name", nameEdit.getText().toString().trim())
                .add("phone", phoneEdit.getText().toString().trim())
                .add("email", email)
                .add("ticket_id", ticketId)
                .build();

        // The reply needs no data beyond iRet and info, so it is parsed as the plain BaseHaloBean.
        HttpClient.with(getActivity())
                .request(2002,
                        4001,
                        3002,
                        5002,
                        UPLOAD_USER_SIGN_INFO,
                        entity,
                        AppConfig.signUpUrl,
                        BaseHaloBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (UPLOAD_USER_SIGN_INFO.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                // The transport code must also be 200, on top of iRet "1".
                if (200 == code) {
                    // The free flag comes from the intent; SelectTicketTypeActivityNewV2 always
                    // passes false.
                    if (campaignFree) {
                        // 免费课程
                        Toast.makeText(asContext(), "活动报名成功", Toast.LENGTH_SHORT).show();
                        // The free path ends here: open the event list and close this page. The
                        // paid path instead stays open until onPaySuccess.
                        MyEventActivity.start(getActivity());
                        finish();
                    } else {
                        // 收费课程
                        OrderConfirmActivity.start(this, wapTicketId, teamId);
                    }
                } else {
                    Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // Every failure shows the same generic busy message, whatever msg holds.
        Toast.makeText(asContext(), "网络繁忙，请您稍后重试", Toast.LENGTH_SHORT).show();
    }

    // ----------------------------------- 支付成功的监听 ----------------------------
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent paySuccessEvent) {
        // 支付成功关闭该页面
        finish();
    }
}
