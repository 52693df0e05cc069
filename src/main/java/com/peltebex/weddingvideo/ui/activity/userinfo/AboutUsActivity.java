/*
 * Shows the about screen. setView inflates the layout and writes "当前版本号V" plus the app's version
 * name from CommonUtil into the version label. initData makes the back control finish the
 * activity.
 */
package com.peltebex.weddingvideo.ui.activity.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.util.CommonUtil;

import com.peltebex.weddingvideo.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivityProgress {
    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aboutus);
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("当前版本号V" + CommonUtil.getVersionName(this));
    }

    @Override
    public void initData() {
        findViewById(R.id.user_login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
