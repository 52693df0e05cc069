/*
 * Hosts four tab fragments in R.id.fragment, switched through the radio group. Each tab change
 * hides every visible fragment and then shows or lazily creates the chosen one in one transaction,
 * so a tab keeps its views once created. Each switch also logs an analytics click for that tab. A
 * CodeEvent with code 0 checks the home button, which routes back through setTabSelection. Back
 * needs two presses within 2000 ms to leave.
 */
package com.peltebex.weddingvideo.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.eventbusbean.CodeEvent;
import com.peltebex.weddingvideo.homepage.fragment.EventListFragment;
import com.peltebex.weddingvideo.homepage.fragment.HomeFragment;
import com.peltebex.weddingvideo.homepage.fragment.MineFragment;
import com.peltebex.weddingvideo.homepage.fragment.SubscriptionFragment;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import library.base.topparent.BaseAppActivity;

/**
 * The main screen: four tabs (首页, 活动, 订阅, 我的) inside R.id.fragment. Fragments are hidden and
 * shown rather than replaced, so each keeps its state once created. A CodeEvent(0), posted by the
 * subscription lists, switches back to the first tab.
 */
public class HomePageActivity extends BaseAppActivity {
    private RadioGroup rgTab;
    /**
     * Indices 0 to 3 match home, event, subscribe and mine. A slot stays null until its tab is
     * first opened.
     */
    private Fragment[] fragments = new Fragment[4];

    /**
     * 两次点击间隔不能少于2000ms
     */
    private static final int FAST_CLICK_DELAY_TIME = 2000;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mExistTime;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_page);
        // Registers this activity with EventBus so onCodeEvent receives CodeEvent posts.
        setUseEventBus(true);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initContent() {
    }

    @Override
    protected void initViews() {
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        // Shows the home fragment at once instead of waiting for a check-change callback.
        setTabSelection(R.id.rb_home);
        ((RadioButton) findViewById(R.id.rb_home)).setChecked(true);
    }

    @Override
    protected void initListeners() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setTabSelection(checkedId);
            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * The default branch covers rb_home and any other id, so an unknown id falls back to the home
     * tab at index 0.
     */
    private void setTabSelection(int id) {
        int index;
        switch (id) {
            case R.id.rb_event:
                index = 1;
                AnalyticsEvents.clickActivityTab(this);
                break;
            case R.id.rb_subscribe:
                index = 2;
                AnalyticsEvents.clickSubscribeTab(this);
                break;
            case R.id.rb_mine:
                index = 3;
                AnalyticsEvents.clickMineTab(this);
                break;
            default:
                index = 0;
                AnalyticsEvents.clickMainTab(this);
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every fragment that is visible, the target included. The target is shown again
        // further down in the same transaction, so it never flickers.
        for (Fragment fragment : fragments) {
            if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            // Creates the tab's fragment only the first time it is opened. Later selections reuse
            // the same instance.
            fragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new EventListFragment()
                    : index == 2 ? new SubscriptionFragment() : new MineFragment();
            transaction.add(R.id.fragment, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Does not throw when called after the state has been saved, but then the switch can be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeEvent(CodeEvent event) {
        // Only code 0 is handled. Checking rb_home fires the check listener, which switches to the
        // home tab. If home is already checked, nothing changes.
        if (event.code == 0) {
            ((RadioButton) findViewById(R.id.rb_home)).setChecked(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a press at 10000 ms shows the toast. A second press at 11500 ms is 1500
            // ms later, not over 2000, so it exits. A press at 12500 ms instead would show the
            // toast again.
            if (System.currentTimeMillis() - mExistTime > FAST_CLICK_DELAY_TIME) {
                ToastUtil.show(this, getString(R.string.exist_two_click));
                mExistTime = System.currentTimeMillis();
                // Consuming the key keeps the default back handling from closing the screen on the
                // first press.
                return true;
            }
            // Moves the task to the background and then finishes this activity. The key still goes
            // on to super below.
            moveTaskToBack(false);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
