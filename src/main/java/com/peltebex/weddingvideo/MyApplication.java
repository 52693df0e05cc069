/*
 * Application class whose instance initializer registers the WeChat, QQ/Qzone and Sina Weibo share
 * keys with Umeng's PlatformConfig before any lifecycle callback runs. onCreate then starts Bugly
 * crash reporting after the base class's own setup.
 */
package com.peltebex.weddingvideo;

import cn.peltebex.library.base.BaseApplication;

import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends BaseApplication {

    {
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //Bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }
}
