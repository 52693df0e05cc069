/*
 * A two-panel password-reset screen. On the first panel the user enters an email or phone number.
 * "Next" stores it in emailPhone and sends a code through the base class. When the server reports
 * success, the resend countdown starts and the second panel appears. There the finish button is
 * enabled only while the code, new password and confirmation are all non-empty. Pressing it checks
 * the fields again and posts a "changeaccount" request. onRequestSuccess handles responses by
 * their tag, and isFirstPanel decides whether back returns to the first panel or closes the
 * screen.
 */
package cn.peltebex.library.special.ui.user.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.ui.user.bean.ChangeAccountBean;
import cn.peltebex.library.special.ui.user.bean.MsgCodeBean;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.loopj.android.http.RequestParams;

public class FindPasswordActivity extends BaseTimerFindPasswordActivity {
    private EditText userLoginEmailPhone;
    private EditText userFindCode;
    private EditText userFindNew;
    private EditText userFindNewNext;
    private Button userFinish;
    private LinearLayout userFindpasswordBg;
    private FrameLayout findpasswordFirstFrameLayout;
    private FrameLayout findpasswordSecondFrameLayout;
    /**
     * True while the first panel is showing. Both back handlers read it, and successful send
     * responses clear it.
     */
    private boolean isFirstPanel = true;

    /**
     * One flag per second-panel field, each true while that field is non-empty. The finish button
     * is enabled only when all three are true.
     */
    private boolean findCode = false;
    private boolean findNew = false;
    private boolean findNewNext = false;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_findpassword);
    }

    @Override
    protected void requestData(int page) {

    }

    @Override
    public void initView() {
        // The base call binds the resend button to this listener and creates the timer before the
        // panels are wired.
        super.initView();
        userFindpasswordBg = (LinearLayout) findViewById(R.id.user_findpassword_bg);
        userFindpasswordBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                EditTextTool.hideSoftInput(userFindpasswordBg, FindPasswordActivity.this);
                return false;
            }
        });
        findpasswordFirstFrameLayout = (FrameLayout) findViewById(R.id.user_findpassword_first_panel);
        findpasswordSecondFrameLayout = (FrameLayout) findViewById(R.id.user_findpassword_second_panel);
        findViewById(R.id.user_findpassword_next).setOnClickListener(this);
        userLoginEmailPhone = (EditText) findViewById(R.id.user_login_emailphone);


        userFindCode = (EditText) findViewById(R.id.user_findpassword_identifyingcode);
        userFindCode.addTextChangedListener(new EditTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, with the new password and the confirmation already filled, typing
                // the first code character enables finish. Clearing any of the three fields
                // disables it.
                if (!TextUtils.isEmpty(s)) {
                    findCode = true;
                    if (findCode && findNew && findNewNext) {
                        userFinish.setEnabled(true);
                        userFinish.setClickable(true);
                    }
                } else {
                    findCode = false;
                    userFinish.setEnabled(false);
                }
            }
        });
        userFindNew = (EditText) findViewById(R.id.user_findpassword_new);
        userFindNew.addTextChangedListener(new EditTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    findNew = true;
                    if (findCode && findNew && findNewNext) {
                        userFinish.setEnabled(true);
                        userFinish.setClickable(true);
                    }
                } else {
                    findNew = false;
                    userFinish.setEnabled(false);
                }
            }
        });
        userFindNewNext = (EditText) findViewById(R.id.user_findpassword_new_next);
        userFindNewNext.addTextChangedListener(new EditTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    findNewNext = true;
                    if (findCode && findNew && findNewNext) {
                        userFinish.setEnabled(true);
                        userFinish.setClickable(true);
                    }
                } else {
                    findNewNext = false;
                    userFinish.setEnabled(false);
                }
            }
        });
        // userFinish is assigned after the watchers are added. This works because the watchers
        // only run on later text changes.
        userFinish = (Button) findViewById(R.id.user_findpassword_finish);
        userFinish.setOnClickListener(this);

        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // The parent handles the resend button's id. That id then reaches this switch's default
        // branch and does nothing more.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.top_bar_back:
                if (isFirstPanel) {
                    finish();
                } else {
                    isFirstPanel = true;
                    findpasswordFirstFrameLayout.setVisibility(View.VISIBLE);
                    findpasswordSecondFrameLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.user_findpassword_next:
                // Storing the input in the field lets a resend and the final reset request reuse
                // the same account string.
                emailPhone = userLoginEmailPhone.getText().toString();
                sendEmailPhone(emailPhone);
                break;
            case R.id.user_findpassword_finish:
                // The checks run in order: code, new password, confirmation, then equality. Each
                // failure shows a message and stops before any request. For example, "abc123"
                // against "abc124" reaches the not-same message.
                String emailPhoneIdentifyingcode = userFindCode.getText().toString();
                if (TextUtils.isEmpty(emailPhoneIdentifyingcode)) {
                    Toast.makeText(this, getResources().getString(R.string.user_code_number_notnull), Toast.LENGTH_SHORT).show();
                    break;
                }
                String newPassword = userFindNew.getText().toString();
                if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(this, getResources().getString(R.string.user_password_notnull), Toast.LENGTH_SHORT).show();
                    break;
                }
                String newPasswordConfirm = userFindNewNext.getText().toString();
                if (TextUtils.isEmpty(newPasswordConfirm)) {
                    Toast.makeText(this, getResources().getString(R.string.user_password_notnull), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!newPassword.equals(newPasswordConfirm)) {
                    Toast.makeText(this, getResources().getString(R.string.user_password_not_same), Toast.LENGTH_SHORT).show();
                    break;
                }
                //进行请求
                postAccountRequest();
                break;
            default:
                break;
        }
    }

    /**
     * The stored account string is sent under the "email" key whether it came in as an email or a
     * phone number. It is sent together with the code and both password fields.
     */
    private void postAccountRequest() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("email", emailPhone);
        requestParams.put("verify", userFindCode.getText().toString());
        requestParams.put("newpasswd1", userFindNew.getText().toString());
        requestParams.put("newpasswd2", userFindNewNext.getText().toString());
        // The "changeaccount" tag routes the response to the last branch of onRequestSuccess.
        MyHttpRequestManager.getInstance(this).netPostRequest("changeaccount", requestParams, ConfigData.groupUrl + "?version=4&module=resetpwd&type=set", ChangeAccountBean.class, FindPasswordActivity.this);
    }

    @Override
    public void onRequestSuccess(String methodType, int statusCode, String error, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(methodType, statusCode, error, baseHaloBean);
        this.closeDialog();
        // A status of -1 shows the error text and re-enables resend. If a countdown is running,
        // its next tick disables the button again.
        if (statusCode == -1) {
            ToastUtils.show(this, error);
            newRequestEmailPhone.setEnabled(true);
        } else if (methodType.equals("sendmail")) {
            // The cast relies on "sendmail" having been posted with ChangeAccountBean.
            ChangeAccountBean sendEmailBean = (ChangeAccountBean) baseHaloBean;
            // Only this message code starts the countdown and switches to the second panel. Other
            // codes only show a message.
            if (sendEmailBean.message.messageval.equals("getpasswd_mailsend_succeed")) {
                newRequestEmailPhone.setEnabled(false);
                mCountDownTimer.start();
                isFirstPanel = false;
                findpasswordFirstFrameLayout.setVisibility(View.GONE);
                findpasswordSecondFrameLayout.setVisibility(View.VISIBLE);
            } else if (sendEmailBean.message.messageval.equals("lostpasswd_email_not_exist")) {
                ToastUtils.show(this, "对不起，此邮箱没有注册过，无法找回密码");
            } else {
                ToastUtils.show(this, sendEmailBean.message.messagestr);
            }

        } else if (methodType.equals("sms")) {
            // The cast relies on "sms" having been posted with MsgCodeBean.
            MsgCodeBean msgCodeBean = (MsgCodeBean) baseHaloBean;
            // For SMS, "do_success" has the same effect as a successful mail send. Two known
            // failure codes get local messages, and any other code shows the server's text.
            if (msgCodeBean.message.messageval.equals("do_success")) {
                newRequestEmailPhone.setEnabled(false);
                mCountDownTimer.start();
                isFirstPanel = false;
                findpasswordFirstFrameLayout.setVisibility(View.GONE);
                findpasswordSecondFrameLayout.setVisibility(View.VISIBLE);
            } else if (msgCodeBean.message.messageval.equals("phone_by_user_notexist")) {
                ToastUtils.show(this, "对不起，此手机号没有注册过，无法找回密码");
            } else if (msgCodeBean.message.messageval.equals("phone_format_error")) {
                ToastUtils.show(this, "对不起，你输入的手机号不对，请仔细查看");
            } else {
                ToastUtils.show(this, msgCodeBean.message.messagestr);
            }
        } else if (methodType.equals("changeaccount")) {//修改密码成功
            ChangeAccountBean sendEmailBean = (ChangeAccountBean) baseHaloBean;
            // The server text is shown; the activity closes only when the password was set.
            ToastUtils.show(this, sendEmailBean.message.messagestr);
            if (sendEmailBean.message.messageval.equals("getpasswd_succeed")) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled here and consumed by returning true. It
        // mirrors the top-bar back button. Other keys and repeated back events go to the parent.
        boolean flag = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!isFirstPanel) {
                findpasswordFirstFrameLayout.setVisibility(View.VISIBLE);
                findpasswordSecondFrameLayout.setVisibility(View.GONE);
                isFirstPanel = true;
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
