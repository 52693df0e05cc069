/*
 * Hosts the home screen, where a bottom radio group switches between a study fragment and a
 * user-center fragment that share one container. setTabSelection runs every switch in one
 * transaction: it hides whatever is visible, creates the target fragment the first time and shows
 * it on later visits. Picking the user tab with no stored username opens the login screen for a
 * result instead of switching. onActivityResult then chooses the tab from the returned code and
 * refreshes the user fragment from stored login info. The back key leaves only when pressed twice
 * within two seconds.
 */
package com.peltebex.weddingvideo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.peltebex.library.base.BaseActivity;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.LoginActivity;
import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.activity.userinfo.UserInfoActivity;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {
    public static final String ICON_URL = "icon_url";
    public static final String ICON_IMAGE_URL = "icon_image_url";

    private RadioGroup flBottom;

    private RadioButton rbtn_study, rbtn_my;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    private long mExistTime;

    /**
     * Copied from index by setTabSelection: 0 for the study tab, 1 for the user tab.
     */
    private int currentTabIndex;// 当前fragment的index

    /**
     * Radio button id most recently passed to setTabSelection.
     */
    private int fragment_id;

    private int index;

    /**
     * Read only when initView picks the starting tab, and replaced from the 1001 result. The
     * default false opens on the study tab.
     */
    private boolean showLogin = false;
    private boolean hasRegistered = false;//登录成功后是否注册
    private String password;

    private StudyFragment studyFragment;
    private UserCenterFragment userCenterFragment;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        // Keeps the keyboard hidden when the screen opens and pans the window rather than resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        flBottom = (RadioGroup) findViewById(R.id.flBottom);

        flBottom.setFocusable(true);
        flBottom.setFocusableInTouchMode(true);

        rbtn_study = (RadioButton) findViewById(R.id.rbtn_study);
        rbtn_my = (RadioButton) findViewById(R.id.rbtn_my);

        // The first tab is selected and checked before the listener below is attached, so this
        // setChecked call does not start a second transaction or a login prompt.
        if (showLogin) {
            setTabSelection(R.id.rbtn_my);
            rbtn_my.setChecked(true);
        } else {
            setTabSelection(R.id.rbtn_study);
            rbtn_study.setChecked(true);
            if (hasRegistered) {//如果是注册成功后登录的

            }
        }
        flBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_study:
                        setTabSelection(R.id.rbtn_study);
                        break;
                    case R.id.rbtn_my:
                        // The user tab needs a stored username. When it is null or empty,
                        // LoginActivity opens with request code 1 and the fragment is not
                        // switched. onActivityResult later checks the proper button again.
                        String userName = HaloCollegeUserLoginManager.getValue(MainActivity.this, "login_username");
                        if (TextUtils.isEmpty(userName)) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("source", "MainActivity");
                            startActivityForResult(intent, 1);
                        } else {
                            setTabSelection(R.id.rbtn_my);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Builds one transaction that hides both fragments and then adds or shows the chosen one. An
     * id that is not one of the two tabs only hides fragments, and index keeps its previous value.
     * commitAllowingStateLoss lets this run after the state is saved, for example when called from
     * onActivityResult, without throwing.
     */
    private void setTabSelection(int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (checkedId) {
            case R.id.rbtn_study:
                index = 0;
                if (studyFragment == null) {
                    studyFragment = new StudyFragment();
                    ft.add(R.id.fragment, studyFragment);
                } else {
                    ft.show(studyFragment);
                }
                break;
            case R.id.rbtn_my:
                index = 1;
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                    ft.add(R.id.fragment, userCenterFragment);
                } else {
                    ft.show(userCenterFragment);
                }
                break;
        }
        currentTabIndex = index;
        fragment_id = checkedId;
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏Fragment
     *
     * @param ft
     */
    private void hideFragments(FragmentTransaction ft) {
        // Only fragments that exist and are currently visible are hidden, so the first call hides
        // nothing.
        if (studyFragment != null && !studyFragment.isHidden()) {
            ft.hide(studyFragment);
        }
        if (userCenterFragment != null && !userCenterFragment.isHidden()) {
            ft.hide(userCenterFragment);
        }
    }

    /**
     * 按两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: with mExistTime at 10000, a press at 11500 (1500 ms later) moves the task
            // back and finishes. A press at 12500 (2500 ms later) shows the toast again, resets
            // the time and consumes the key.
            if (System.currentTimeMillis() - mExistTime > 2000) {
                ToastUtils.show(MainActivity.this, getString(R.string.exist_two_click));
                mExistTime = System.currentTimeMillis();
                return true;
            } else {
                moveTaskToBack(false);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 carries login flags, LOGIN_SUCCESS the login outcome, EXIT_OUT returns to the study
        // tab, and REFRESH_AVATAR shows the user tab and refreshes the avatar from stored login info.
        if (resultCode == 1001) {
            // The 1001 result carries the login flags. Without an Intent nothing changes.
            if (data != null) {
                showLogin = data.getBooleanExtra("showLogin", false);
                hasRegistered = data.getBooleanExtra("hasRegistered", false);
                password = data.getStringExtra("password");
                if (showLogin) {
                    setTabSelection(R.id.rbtn_my);
                    rbtn_my.setChecked(true);
                } else {
                    setTabSelection(R.id.rbtn_study);
                    rbtn_study.setChecked(true);
                    if (hasRegistered) {//如果是注册成功后登录的

                    }
                }
            }
        } else if (resultCode == LoginActivity.LOGIN_SUCCESS) {
            // On success the user tab is shown. Otherwise the study button is checked, and the
            // listener switches fragments only if the checked button actually changes.
            boolean loginsuccess = data.getBooleanExtra("loginsuccess", false);
            if (loginsuccess) {
                setTabSelection(R.id.rbtn_my);
                rbtn_my.setChecked(true);
                if (userCenterFragment != null) {
                    // Reads the login info stored by the login flow, so the user fragment shows
                    // the account that just signed in.
                    LoginDataBean loginDataBean = HaloCollegeUserLoginManager.getUserLoginInfo(this);
                    userCenterFragment.refreshUserInfo(loginDataBean);
                }
            } else {
                rbtn_study.setChecked(true);
            }
        } else if (resultCode == UserInfoActivity.EXIT_OUT) {
            // After logging out, the view returns to the study tab.
            setTabSelection(R.id.rbtn_study);
            rbtn_study.setChecked(true);
        } else if (resultCode == UserInfoActivity.REFRESH_AVATAR) {
            setTabSelection(R.id.rbtn_my);
            rbtn_my.setChecked(true);
            if (userCenterFragment != null) {
                LoginDataBean loginDataBean = HaloCollegeUserLoginManager.getUserLoginInfo(this);
                // Only the avatar is refreshed, taken from data.user.avatar in the stored login
                // info.
                userCenterFragment.refreshUserAvatar(loginDataBean.data.user.avatar);
            }
        }
    }
}
