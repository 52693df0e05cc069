/*
 * Adds the find-password send step on top of the countdown base. sendEmailPhone checks the input
 * and then posts either a mail request or an SMS request. The first argument to netPostRequest is
 * a tag that subclasses get back as methodType in onRequestSuccess. A tap on the resend button
 * re-sends to the emailPhone value a subclass stored earlier.
 */
package cn.peltebex.library.special.ui.user.ui;

import android.text.TextUtils;
import android.view.View;

import cn.ConfigData;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.ui.user.bean.ChangeAccountBean;
import cn.peltebex.library.special.ui.user.bean.MsgCodeBean;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.loopj.android.http.RequestParams;

public abstract class BaseTimerFindPasswordActivity extends BaseTimerActivity {

    /**
     * 发送手机号邮箱
     */
    protected void sendEmailPhone(String emailPhone) {
        if (TextUtils.isEmpty(emailPhone)) {
            ToastUtils.show(this, "请输入手机号或邮箱");
        } else {
            // Input is rejected unless it passes at least one of the email and cellphone checks.
            // Empty input gets a separate message.
            if (!EditTextIsValidated.isEmail(emailPhone) && !EditTextIsValidated.isCellphone(emailPhone)) {
                ToastUtils.show(this, "请输入正确的手机号或邮箱");
            } else {
                RequestParams requestParams = new RequestParams();
                // The email check runs first, so input that passes both checks is sent as an email
                // request.
                if (EditTextIsValidated.isEmail(emailPhone)) {
                    requestParams.put("email", emailPhone);
                    // The "sendmail" tag pairs with a ChangeAccountBean result. A subclass must
                    // cast the result to that type.
                    MyHttpRequestManager.getInstance(this).netPostRequest("sendmail", requestParams, ConfigData.groupUrl + "?version=3&module=resetpwd&type=sendmail", ChangeAccountBean.class, this);
                } else if (EditTextIsValidated.isCellphone(emailPhone)) {
                    requestParams.put("phone", emailPhone);
                    // Type "1" is used on this path, and the user-side base sends "0" to the same
                    // endpoint.
                    requestParams.put("type", "1");
                    MyHttpRequestManager.getInstance(this).netPostRequest("sms", requestParams, ConfigData.passwordUrl, MsgCodeBean.class, this);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_newrequest_emailphone:
                // emailPhone must already have been set by the subclass. Otherwise the empty check
                // shows a prompt and nothing is sent.
                sendEmailPhone(emailPhone);
                break;
        }
    }
}
