/*
 * Shows the account-safety screen with the saved login phone number and routes taps through the
 * base class's onClick: the back view closes the screen and the safety row opens
 * ChangePasswordActivity. The phone text is set only when a number is stored; otherwise the
 * layout's own text stays.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;

public class AccountSafetyActivity extends TitleBaseActivity {

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_safety);
    }


    @Override
    public void initView() {
        super.initView();

        findViewById(R.id.user_login_back).setOnClickListener(this);

        // Same "login_phone" key that ChangePasswordActivity sends as the phone field of its
        // request.
        String phone = HaloCollegeUserLoginManager.getValue(this, "login_phone");
        if (!TextUtils.isEmpty(phone)) {
            ((TextView) findViewById(R.id.tv_register_phone)).setText(phone);
        }
        findViewById(R.id.rl_usercenter_safety).setOnClickListener(this);
    }


    @Override
    public void initData() {
    }


    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; only the two IDs registered in initView are
        // then matched, and any other ID falls through with no further action.
        super.onClick(v);


        switch (v.getId()) {
            case R.id.user_login_back:
                finish();
                break;
            case R.id.rl_usercenter_safety:
                openActivity(ChangePasswordActivity.class);
                break;
        }

    }
}
