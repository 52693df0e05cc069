/*
 * Hosts a two-tab screen in which a bottom RadioGroup swaps a study fragment and a "my" fragment
 * inside the R.id.fragment container. Each tab switch goes through setTabSelection, which builds
 * one fragment transaction: it hides whatever is visible, adds the chosen fragment on its first
 * visit or shows it later, then commits. A returned result with code 1001 can pick the tab and
 * pass registration data on to MyFragment. Leaving by the back key takes two presses within 2000
 * ms.
 */
package com.peltebex.weddingvideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.peltebex.library.base.BaseActivity;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.ui.fragment.MyFragment;
import com.peltebex.weddingvideo.ui.fragment.StudyFragment;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeLoginUtils;

public class MainActivity extends BaseActivity {
    private RadioGroup flBottom;
    private RadioButton rbtn_study, rbtn_my;

    /**
     * Tab position of the last selection, 0 for study and 1 for my; setTabSelection copies it into
     * currentTabIndex.
     */
    private int index;
    private int currentTabIndex;
    private StudyFragment studyFragment;
    private MyFragment myFragment;
    /**
     * Resource id of the last selected radio button, stored by setTabSelection.
     */
    private int fragment_id;

    //提示登录
    private boolean showLogin = false;
    /**
     * Filled from the result intent's extras in onActivityResult and forwarded to
     * MyFragment.hasRegistered when the study tab is chosen.
     */
    private boolean hasRegistered = false;
    private String password;

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        // Keeps the keyboard hidden when the window opens, and pans the window instead of resizing
        // it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软件盘处理，
        flBottom = (RadioGroup) findViewById(R.id.flBottom);
        flBottom.setFocusable(true);
        flBottom.setFocusableInTouchMode(true);

        rbtn_study = (RadioButton) findViewById(R.id.rbtn_study);
        rbtn_my = (RadioButton) findViewById(R.id.rbtn_my);
        // These initial setChecked calls run before the group listener is attached below, so they
        // do not trigger a second setTabSelection.
        if (showLogin) {
            setTabSelection(R.id.rbtn_my);
            rbtn_my.setChecked(true);
        } else {
            setTabSelection(R.id.rbtn_study);
            rbtn_study.setChecked(true);
            if (hasRegistered) {
                myFragment.hasRegistered(true, password);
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
                        setTabSelection(R.id.rbtn_my);
                        if (!HaloCollegeLoginUtils.isLogin(MainActivity.this)) {
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Builds and commits one transaction per switch. For example, on a first switch from study to
     * my, study is hidden, a new MyFragment is added and index becomes 1. Returning to my later
     * only shows it and calls initUserName; the first add does not call initUserName.
     */
    private void setTabSelection(int id) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        switch (id) {
            case R.id.rbtn_study:
                index = 0;
                if (studyFragment == null) {
                    studyFragment = new StudyFragment();
                    fragmentTransaction.add(R.id.fragment, studyFragment);
                } else {
                    fragmentTransaction.show(studyFragment);
                }
                break;
            case R.id.rbtn_my:
                index = 1;
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    fragmentTransaction.add(R.id.fragment, myFragment);
                } else {
                    fragmentTransaction.show(myFragment);
                    myFragment.initUserName();
                }
                break;
        }
        currentTabIndex = index;
        fragment_id = id;
        // Unlike commit(), commitAllowingStateLoss does not throw when it runs after the activity
        // state is saved, which can happen when it is called from onActivityResult.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments that exist and are still visible. Because the chosen fragment is shown
     * in the same transaction, only that fragment ends up visible.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (studyFragment != null && !studyFragment.isHidden()) {
            fragmentTransaction.hide(studyFragment);
        }

        if (myFragment != null && !myFragment.isHidden()) {
            fragmentTransaction.hide(myFragment);
        }
    }

    /**
     * 两次点击间隔不能少于2000ms
     */
    private static final int FAST_CLICK_DELAY_TIME = 2000;
    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long mExistTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at time t shows the toast and sets mExistTime to t. A press at
            // t+1500 gives 1500, which is not above 2000, so the task moves back and the activity
            // finishes.
            if (System.currentTimeMillis() - mExistTime > FAST_CLICK_DELAY_TIME) {
                ToastUtils.show(this, getString(R.string.exist_two_click));
                mExistTime = System.currentTimeMillis();
                return true;
            } else {
                moveTaskToBack(false);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only result code 1001 with a non-null intent is handled; any other result leaves the
            // tabs as they are.
            if (resultCode == 1001) {
                showLogin = data.getBooleanExtra("showLogin", false);
                hasRegistered = data.getBooleanExtra("hasRegistered", false);
                password = data.getStringExtra("password");
                if (showLogin) {
                    setTabSelection(R.id.rbtn_my);
                    // The group listener is attached by now, so if this changes the checked
                    // button, setTabSelection runs again for the same id.
                    rbtn_my.setChecked(true);
                } else {
                    setTabSelection(R.id.rbtn_study);
                    rbtn_study.setChecked(true);
                    // myFragment exists only after the my tab has been shown once, so the null
                    // check skips the call before then.
                    if (hasRegistered && myFragment != null) {
                        myFragment.hasRegistered(true, password);
                    }
                }
            }
        }

    }
}
