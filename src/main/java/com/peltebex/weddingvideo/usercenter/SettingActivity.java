/*
 * Runs the settings screen: the autoplay preference, cache size and clearing, logout, the privacy
 * and about pages, the app version and an upgrade check. start opens it through
 * ActivityNavigator.startActivityWithLogin. initContent binds the views and wires every click
 * handler, then fills the autoplay label and version text once. The cache size is read again on
 * every onResume and right after a clear. playType mirrors the code that AutoPlaySettings stores:
 * 0 for mobile data and WiFi, 1 for WiFi only, 2 for off.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.webview.TenCentWebViewActivity;
import com.peltebex.weddingvideo.dialog.AutoPlaySelectDialog;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AutoPlaySettings;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.peltebex.weddingvideo.manager.UserSession;
import com.tencent.bugly.beta.Beta;

import library.util.fileutil.CacheUtil;

/**
 * 设置页面
 */
public class SettingActivity extends HaloBaseHttpAppActivity {


    private LinearLayout playTypeLayout;
    private TextView playTypeText;
    private LinearLayout clearCacheLayout;
    private TextView cacheTotalText;
    private LinearLayout privacyLayout;
    private TextView versionText;
    private TextView loginOutText;

    /**
     * Autoplay code last read from or written to AutoPlaySettings; only 0, 1 and 2 get a label.
     */
    private int playType;
    /**
     * Replaced by a new dialog on each showAutoPlayDialog call.
     */
    private AutoPlaySelectDialog playTypeDialog;

    public static void start(Activity activity) {
        ActivityNavigator.startActivityWithLogin(activity, new Intent(activity, SettingActivity.class), false, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initContent() {
        super.initContent();

        centerTitle.setText("设置");

        playTypeLayout = (LinearLayout) findViewById(R.id.ll_play_type);
        playTypeText = (TextView) findViewById(R.id.tv_play_type);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        cacheTotalText = (TextView) findViewById(R.id.tv_cache_total);
        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy_policy);
        versionText = (TextView) findViewById(R.id.tv_version);
        loginOutText = (TextView) findViewById(R.id.tv_login_out);


        // Login state is checked only here, not on resume, so the logout row matches the state at
        // the moment the screen was set up.
        if (UserSession.isLoggedIn()) {
            loginOutText.setVisibility(View.VISIBLE);
        } else {
            loginOutText.setVisibility(View.GONE);
        }
        loginOutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation dialog. The positive button clears the session, dismisses the
                // dialog and closes settings; the negative button only dismisses it.
                new MaterialDialog.Builder(SettingActivity.this)
                        .title("退出登录")
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .positiveColorRes(R.color.app_theme_main_color)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                // 清除登陆信息
                                LogoutHelper.clearUserSession(SettingActivity.this);
                                dialog.dismiss();
                                // Closes settings after logout so this screen is not left showing
                                // the logged-in layout.
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        clearCacheLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog can't be cancelled or closed by a touch outside, and autoDismiss is
                // off, so each button callback must dismiss it itself.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.clear_cache)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .positiveColorRes(R.color.app_theme_main_color)
                        .cancelable(false)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            // Both caches are cleared before showCacheSize runs, so the size it
                            // reads reflects the cleared state.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // 清除glide的缓存
                                Glide.get(getActivity()).clearMemory();
                                // 清除文件的缓存
                                CacheUtil.clearAllCache(getActivity());
                                // 更新总缓存
                                showCacheSize();
                                // The toast follows the size refresh, so the label already shows
                                // the cleared total when the message appears.
                                ToastUtil.show(getActivity(), getString(R.string.clear_cache_over));
                                // Needed because autoDismiss(false) keeps the dialog open after
                                // the button press.
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // 取消则关闭对话框
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        playTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice made in the dialog is saved and shown through the listener set in
                // showAutoPlayDialog.
                showAutoPlayDialog();
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy policy in the in-app web view with a Chinese page title.
                TenCentWebViewActivity.startTencentPage(getActivity(), "https://app.example/h5/app/term.html", "隐私政策");
            }
        });

        findViewById(R.id.ll_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TenCentWebViewActivity.startTencentPage(getActivity(), "https://app.example/h5/app/about", "关于我们");
            }
        });

        findViewById(R.id.ll_version_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks Bugly's Beta module to check for a newer app version.
                Beta.checkUpgrade();
            }
        });
        // Labels are filled after the listeners are attached. The version never changes while the
        // app runs; the autoplay label is later kept current by the dialog listener.
        updatePlayTypeText();
        showVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the size on each resume so caches filled or emptied elsewhere are reflected.
        showCacheSize();
    }

    // 显示缓存大小
    private void showCacheSize() {
        // If computing the size throws, the stack trace is printed and the label keeps its
        // previous text.
        try {
            cacheTotalText.setText(CacheUtil.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 创建自动播放设置对话框
    public void showAutoPlayDialog() {
        playTypeDialog = new AutoPlaySelectDialog(this, R.style.ActionSheetDialogStyle);
        playTypeDialog.setListener(new AutoPlaySelectDialog.AutoPlayListener() {
            @Override
            public void onSelect(int type) {
                // Dialog choices 1 to 3 map to stored codes one lower; for example, choice 2
                // stores playType 1 and shows "仅WIFI". Each choice is saved at once and any other
                // value is ignored.
                if (type == 1) {
                    playType = 0;
                    AutoPlaySettings.setAutoPlaySetting(SettingActivity.this, playType);
                    playTypeText.setText("仅使用移动流量和Wifi");
                } else if (type == 2) {
                    playType = 1;
                    AutoPlaySettings.setAutoPlaySetting(SettingActivity.this, playType);
                    playTypeText.setText("仅WIFI");
                } else if (type == 3) {
                    playType = 2;
                    AutoPlaySettings.setAutoPlaySetting(SettingActivity.this, playType);
                    playTypeText.setText("关闭");
                }
            }
        });
    }

    private void updatePlayTypeText() {

        // Reads the stored code; a value outside 0 to 2 matches no case and leaves the label at
        // its layout text.
        playType = AutoPlaySettings.getAutoPlaySetting(this);

        switch (playType) {
            case 0:
                playTypeText.setText("仅使用移动流量和Wifi");
                break;
            case 1:
                playTypeText.setText("仅WIFI");
                break;
            case 2:
                playTypeText.setText("关闭");
                break;
        }

    }


    // 显示版本号
    public void showVersion() {

        // Stays empty if the package lookup fails, and the label then reads just "V ".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Shows the versionName from the package info after a "V " prefix.
        versionText.setText("V " + version);
    }

}
