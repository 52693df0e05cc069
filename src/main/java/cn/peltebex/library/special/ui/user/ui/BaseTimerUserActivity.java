/*
 * The phone-only version of the send step for user flows. It posts an SMS request with type "0" to
 * the password endpoint under the tag "sms", with a MsgCodeBean result. A resend tap repeats the
 * request with the stored emailPhone, which the subclass must set first.
 */
package cn.peltebex.library.special.ui.user.ui;

import android.text.TextUtils;
import android.view.View;

import cn.ConfigData;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.ui.user.bean.MsgCodeBean;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.loopj.android.http.RequestParams;

public abstract class BaseTimerUserActivity extends BaseTimerActivity {

    /**
     * 发送手机号
     */
    protected void sendEmailPhone(String emailPhone) {
        // Empty input and a failed cellphone check each show their own message and return without
        // sending a request.
        if (TextUtils.isEmpty(emailPhone)) {
            ToastUtils.show(this, "请输入手机号");
        } else if (!EditTextIsValidated.isCellphone(emailPhone)) {
            ToastUtils.show(this, "请输入正确的手机号");
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("phone", emailPhone);
            requestParams.put("type", "0");
            MyHttpRequestManager.getInstance(this).netPostRequest("sms", requestParams, ConfigData.passwordUrl, MsgCodeBean.class, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_newrequest_emailphone:
                sendEmailPhone(emailPhone);
                break;
        }
    }
}
