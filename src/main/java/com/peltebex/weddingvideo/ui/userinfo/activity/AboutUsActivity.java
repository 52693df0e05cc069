/*
 * Shows the about screen with the app's version name after the prefix "当前版本号V", taken from
 * CommonUtil.getVersionName (a version name of 1.2.0 shows as 当前版本号V1.2.0), and closes itself when
 * the back view is tapped.
 */
package com.peltebex.weddingvideo.ui.userinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.util.CommonUtil;

import com.peltebex.weddingvideo.R;

/**
 * 关于我们
 */

public class AboutUsActivity extends TitleBaseActivity {

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_aboutus);

        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("当前版本号V" + CommonUtil.getVersionName(this));
    }


    @Override
    public void initData() {
        findViewById(R.id.user_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
