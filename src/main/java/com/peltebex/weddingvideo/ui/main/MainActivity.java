package com.peltebex.weddingvideo.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import cn.peltebex.library.base.BaseActivity;
import cn.peltebex.library.myview.MyLog;
import cn.trinea.android.common.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.data.AppSessionManager;
import com.peltebex.weddingvideo.ui.community.location.LocationHolder;
import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.fragment.StudyFragment;
import com.peltebex.weddingvideo.ui.main.fragment.ExtraFragment;
import com.peltebex.weddingvideo.ui.userinfo.message.fragment.MyReplyFragment;
import com.peltebex.weddingvideo.ui.fragment.UserCenterFragment;
import com.peltebex.weddingvideo.ui.main.fragment.NewsFragment;
import com.peltebex.weddingvideo.ui.main.fragment.ShareFragment;
import com.peltebex.weddingvideo.ui.userinfo.bean.ReceiveMessageBean;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.util.MQConfig;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class MainActivity extends BaseActivity {

    // Record the index of the currently selected Tab
    private int currentTabIndex;
    // Record the index of the last selected Tab
    private int lastTabIndex;
    // Record the id of the currently selected Tab
    private int selectedTabId;
    private Button[] tabButtons;
    private NewsFragment newsFragment;
    private ExtraFragment extraFragment;
    private ShareFragment shareFragment;
    private UserCenterFragment mineFragment;
    private StudyFragment courseFragment;
    private MyReplyFragment messageFragment;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    private double latitude = 0;
    private double longitude = 0;
    private boolean showLogin = false;
    private String password;
    private boolean hasRegistered = false;
    private long lastBackPressTime;
    private static final int REQUEST_CODE = 100;
    private TextView messageNumberView;
    private MessageReceiver messageReceiver;
    /**
     * 定位监听
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {

                if (location.getErrorCode() == 0) {
                    MyLog.d("AmapSuccess", location.toString());
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    LocationHolder.getInstance().setLocation(latitude, longitude);
                } else {
                    MyLog.d("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                    locationClient.stopLocation();
                }
            }
        }
    };
    private LocalBroadcastManager localBroadcastManager;

    public static final String KEY_ICON_URL = "icon_url";
    public static final String KEY_ICON_IMAGE_URL = "icon_image_url";

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }


    /**
     * Initialize views and tabs
     */

    @Override
    public void initView() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        registerMessageReceiver();
        messageNumberView = (TextView) findViewById(R.id.tv_message_number);
        updateMessageNumber();

        tabButtons = new Button[4];
        tabButtons[0] = (Button) findViewById(R.id.rbtn_news);
        tabButtons[1] = (Button) findViewById(R.id.rbtn_course);
        tabButtons[2] = (Button) findViewById(R.id.rbtn_message);
        tabButtons[3] = (Button) findViewById(R.id.rbtn_my);
        // 首页显示S
        Intent intent = getIntent();
        if (intent.getBooleanExtra("fromNotification", false)) {
            setTabSelection(R.id.rbtn_message);
        } else {
            setTabSelection(R.id.rbtn_news);
        }
        // 首页显示E
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(this);

        }
//--------------------美洽客服系统接入S-----------------------
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {

            }

            @Override
            public void onFailure(int code, String message) {

            }

        });
//---------------------美洽客服系统接入E----------------------
    }

    @Override
    public void initData() {
        // 定位初始化
        initLocation();
    }

    /**
     * Respond to the button click event, and switch the currently displayed screen
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击推荐
            case R.id.rbtn_news:
                setTabSelection(R.id.rbtn_news);
                break;

            // 点击课程
            case R.id.rbtn_course:
                setTabSelection(R.id.rbtn_course);
                break;

            // 点击消息
            case R.id.rbtn_message:
                setTabSelection(R.id.rbtn_message);
                break;

            // 点击我的
            case R.id.rbtn_my:
                setTabSelection(R.id.rbtn_my);
                if (mineFragment != null) {
                    mineFragment.refreshUserInfo(HaloCollegeUserLoginManager.getUserLoginInfo(this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Based on the id of the incoming tab, select the tab to be displayed
     *
     * @param index Tab id
     */
    public void setTabSelection(int index) {
        // Turn on a Fragment transaction
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hide all Fragments first
        hideFragments(transaction);
        switch (index) {
            // 点击推荐
            case R.id.rbtn_news:
                currentTabIndex = 0;
                if (newsFragment == null) {
                    // 如果newsFragment为空，则创建一个并添加到界面上
                    newsFragment = new NewsFragment();
                    transaction.add(R.id.fragment, newsFragment);
                } else {
                    // 如果newsFragment不为空，则直接将它显示出来
                    transaction.show(newsFragment);
                }
                break;

            // 点击课程
            case R.id.rbtn_course:
                currentTabIndex = 1;
                if (courseFragment == null) {
                    // 如果courseFragment为空，则创建一个并添加到界面上
                    courseFragment = new StudyFragment();
                    transaction.add(R.id.fragment, courseFragment);
                } else {
                    // 如果courseFragment不为空，则直接将它显示出来
                    transaction.show(courseFragment);
                }
                break;

            //点击消息
            case R.id.rbtn_message:
                currentTabIndex = 2;
                if (messageFragment == null) {
                    // 如果messageFragment为空，则创建一个并添加到界面上
                    messageFragment = new MyReplyFragment();
                    transaction.add(R.id.fragment, messageFragment);
                } else {
                    // 如果messageFragment不为空，则直接将它显示出来
                    transaction.show(messageFragment);
                }
                break;

            // 点击我
            case R.id.rbtn_my:
                currentTabIndex = 3;
                if (mineFragment == null) {
                    mineFragment = new UserCenterFragment();
                    transaction.add(R.id.fragment, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                break;
            default:
                break;

        }
        tabButtons[lastTabIndex].setSelected(false);
        tabButtons[currentTabIndex].setSelected(true);
        lastTabIndex = currentTabIndex;
        selectedTabId = index;
        transaction.commit();
    }

    /**
     * Hide all Fragments
     *
     * @param transaction Used to perform a transaction during a Fragment transition
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (newsFragment != null && !newsFragment.isHidden()) {
            transaction.hide(newsFragment);
        }
        if (courseFragment != null && !courseFragment.isHidden()) {
            transaction.hide(courseFragment);
        }
        if (messageFragment != null && !messageFragment.isHidden()) {
            transaction.hide(messageFragment);
        }
        if (mineFragment != null && !mineFragment.isHidden()) {
            transaction.hide(mineFragment);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (JCVideoPlayer.backPress()) {
                return true;
            }
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(this, getString(R.string.exist_two_click));
                lastBackPressTime = System.currentTimeMillis();
                return true;
            }
            moveTaskToBack(false);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * 接受登录页面传来的值
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {

            if (data != null) {
                showLogin = data.getBooleanExtra("showLogin", false);
                hasRegistered = data.getBooleanExtra("hasRegistered", false);
                password = data.getStringExtra("password");
                if (showLogin) {
                    setTabSelection(R.id.rbtn_my);
                } else {
                    setTabSelection(R.id.rbtn_course);
                    if (hasRegistered) {
                    }
                }
            }
        } else if (resultCode == 1002) {
            setTabSelection(R.id.rbtn_my);
            if (mineFragment != null) {
                mineFragment.refreshUserInfo(HaloCollegeUserLoginManager.getUserLoginInfo(this));
            }
        } else if (resultCode == 1003) {
            setTabSelection(R.id.rbtn_course);
        } else if (requestCode == 1050) {
            if (resultCode == 1010) {
                setTabSelection(R.id.rbtn_my);
                if (mineFragment != null) {
                    LoginDataBean authUserBean = HaloCollegeUserLoginManager.getUserLoginInfo(this);
                    mineFragment.refreshUserAvatar(authUserBean.data.user.avatar);
                }
            }
        } else if (resultCode == 0) {
            setTabSelection(R.id.rbtn_my);
        } else if (requestCode == 1020) {
            if (resultCode == -1) {
                mineFragment.refreshUserInfo(HaloCollegeUserLoginManager.getUserLoginInfo(this));
            }
        } else if (resultCode == 1030) {
            if (mineFragment != null) {
                mineFragment.refreshUserInfo(HaloCollegeUserLoginManager.getUserLoginInfo(this));
            }
        }

    }

    public void showWithAnimation(View back, View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
        back.setBackgroundColor(0xb0000000);
        back.startAnimation(animation);
        back.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_pop_in));
        view.setVisibility(View.VISIBLE);

    }

    /**
     * 初始化定位
     */
    public void initLocation() {
        // 初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // 设置定位回调监听
        locationClient.setLocationListener(locationListener);
        initLocationOption();
    }


    /**
     * 设置定位参数并启动连续定位，每隔固定时间发起一次定位请求
     */

    private void initLocationOption() {
        // 初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);// 设置返回逆地理地址信息
        locationOption.setOnceLocation(false);// 设置为非单次定位
        if (locationOption.isOnceLocationLatest()) {
            locationOption.setOnceLocationLatest(true);
        }
        // 设置强制刷新WIFI
        locationOption.setWifiActiveScan(true);
        // 设置不允许模拟位置
        locationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    private void updateMessageNumber() {
        String loginId = HaloCollegeUserLoginManager.getValue(this, "login_id");
        int numberUnread = 0;
        if (!TextUtils.isEmpty(loginId)) {
            int size = AppSessionManager.getInstance(this).getMessages(loginId).size();
            for (int i = 0; i < size; i++) {
                ReceiveMessageBean message = (ReceiveMessageBean) AppSessionManager.getInstance(this).getMessages(loginId).get(i);
                if (message.is_read.equals("0")) {
                    numberUnread++;
                }
            }
        } else {
            int size = AppSessionManager.getInstance(this).getMessages("0").size();
            for (int i = 0; i < size; i++) {
                ReceiveMessageBean message = (ReceiveMessageBean) AppSessionManager.getInstance(this).getMessages("0").get(i);
                if (message.is_read.equals("0")) {
                    numberUnread++;
                }
            }
        }
        if (numberUnread == 0) {
            messageNumberView.setVisibility(View.GONE);
        } else {
            messageNumberView.setVisibility(View.VISIBLE);
            messageNumberView.setText(numberUnread + "");
        }
    }

    protected void registerMessageReceiver() {
        if (messageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.peltebex.weddingvideo.PUSH_COLLEGE_MESSAGE_NUMBER");
            messageReceiver = new MessageReceiver();
            localBroadcastManager.registerReceiver(messageReceiver, filter);
        }
    }

    protected void unregisterMessageReceiver() {
        if (messageReceiver != null) {
            localBroadcastManager.unregisterReceiver(messageReceiver);
        }
    }

    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.peltebex.weddingvideo.PUSH_COLLEGE_MESSAGE_NUMBER")) {
                updateMessageNumber();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMessageReceiver();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
