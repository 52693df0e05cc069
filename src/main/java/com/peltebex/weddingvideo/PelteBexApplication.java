package com.peltebex.weddingvideo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.peltebex.weddingvideo.usercenter.UpgradeActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.umeng.socialize.PlatformConfig;

import cn.jpush.android.api.JPushInterface;

/**
 * The main version's application. It keeps the one instance for the static getters, sets up the
 * share keys, starts Bugly with its upgrade module (the upgrade page opens when it hands over an
 * offer) and the push SDK. The web core's own server can't be had, so it is not started.
 */
public class PelteBexApplication extends Application {
    private static PelteBexApplication instance;

    public static PelteBexApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // 新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        // 升级：由 UpgradeActivity 展示
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy != null) {
                    Intent intent = new Intent(instance, UpgradeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        JPushInterface.init(this);
    }
}
