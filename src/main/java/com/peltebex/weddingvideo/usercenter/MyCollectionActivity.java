/*
 * Hosts two tabs, collected videos and subscribed events, in a pager with a MagicIndicator tab
 * strip, and runs a shared edit mode over them. Tapping the right title flips the editing flag and
 * posts a StatusEvent over EventBus carrying the current page index and the new state. It also
 * locks the pager, so swiping cannot leave the page being edited. Selecting another page while
 * editing ends edit mode and posts a StatusEvent with index -1. setupTabs builds the adapter and
 * navigator on its first call; a later call instead calls bindData(null) on the added PageItem
 * fragments.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.eventbusbean.StatusEvent;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.usercenter.collection.CollectionEventFragment;
import com.peltebex.weddingvideo.usercenter.collection.CollectionVideoFragment;
import com.peltebex.weddingvideo.view.DrawableIndicator;
import com.peltebex.weddingvideo.view.PageItem;
import com.peltebex.weddingvideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddingvideo.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.view.viewPager.HackyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的收藏-订阅
 */
public class MyCollectionActivity extends HaloBaseHttpAppActivity {
    /**
     * HackyViewPager provides setLocked, which is used here to freeze paging while edit mode is
     * on.
     */
    private HackyViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private TabPagerAdapter pagerAdapter;

    /**
     * fragments and titles are parallel lists. Index 0 is "收藏" with CollectionVideoFragment and
     * index 1 is "订阅" with CollectionEventFragment. TabPagerAdapter and the navigator's getCount
     * both read them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Becomes true on a toggle-on and false on a toggle-off or a page change. The right title text
     * mirrors it: "编辑" when false and "取消" when true.
     */
    private boolean editing = false;

    public static void start(Activity activity) {
        ActivityNavigator.startActivityWithLogin(activity, createIntent(activity), true, "mine_collect_subscribe_click", "", "", "", "");
    }

    public static Intent createIntent(Activity context) {
        return new Intent(context, MyCollectionActivity.class);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    public void initContent() {
        super.initContent();
        {
            centerTitle.setText("收藏订阅");
            rightTitle.setText("编辑");
        }

        {
            viewPager = (HackyViewPager) findViewById(R.id.view_pager);
            // setupTabs must run after viewPager is assigned, because it sets the pager's adapter
            // and binds the indicator to it.
            setupTabs();
        }
        {
            rightTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right title toggles edit mode.
                    toggleEditMode();
                }
            });
        }
        {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // This only acts while editing, so ordinary page changes post nothing. Unlike
                    // toggleEditMode, the event carries -1 instead of the current page index.
                    if (editing) {
                        editing = false;
                        rightTitle.setText("编辑");
                        EventBus.getDefault().post(new StatusEvent(-1, false));
                        viewPager.setLocked(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Both branches update four things in the same order: the flag, the button text, a StatusEvent
     * with the current page, and the pager lock. For example, a tap on page 1 while not editing
     * posts StatusEvent(1, true), shows "取消" and locks the pager.
     */
    private void toggleEditMode() {
        if (editing) {
            editing = false;
            rightTitle.setText("编辑");
            EventBus.getDefault().post(new StatusEvent(viewPager.getCurrentItem(), false));
            viewPager.setLocked(false);
        } else {
            editing = true;
            rightTitle.setText("取消");
            EventBus.getDefault().post(new StatusEvent(viewPager.getCurrentItem(), true));
            viewPager.setLocked(true);
        }
    }

    private void setupTabs() {
        // A null pagerAdapter marks the first call, so the build branch runs only once per
        // activity instance.
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
            // The lists are cleared before adding, which keeps them at exactly two entries each.
            titles.clear();
            fragments.clear();
            titles.add("收藏");
            titles.add("订阅");
            fragments.add(CollectionVideoFragment.newInstance());
            fragments.add(CollectionEventFragment.newInstance());
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The null check means the navigator reports zero tabs rather than throwing.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(position));
                    simplePagerTitleView.setTextSize(17);
                    // Each title is half of the screen width minus 60dp. For example, on a
                    // 1080px-wide screen where 60dp is 180px, each title gets (1080 - 180) / 2 =
                    // 450px.
                    simplePagerTitleView.setWidth((DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(MyCollectionActivity.this, 60)) / 2);
                    simplePagerTitleView.setMinScale(0.88f);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#909399"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#303133"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured as final for each title, so tapping a title
                            // jumps the pager to that tab.
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 30));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                    indicator.setYOffset(UIUtil.dip2px(context, -2));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // The binding makes the indicator follow the pager's scrolling and page selection.
            ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            // Fragments that are not yet added, or that are not PageItem, are skipped.
            for (Fragment f : fragments) {
                if (f != null && f.isAdded() && f instanceof PageItem) {
                    ((PageItem) f).bindData(null);
                }
            }
        }
    }
}
