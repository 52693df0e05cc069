/*
 * Shows the user's browsing history as two pager tabs, videos and events, with a tab strip bound
 * to the pager. The title-bar text button toggles an edit mode. Each toggle posts a StatusEvent on
 * the default EventBus with the current page index and the new state, and the pager is locked
 * through setLocked while editing. Selecting another page while editing ends edit mode and posts a
 * StatusEvent with index -1. setupTabs builds the pager and tab strip on its first call; later
 * calls only rebind attached fragments that implement PageItem.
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
import com.peltebex.weddingvideo.usercenter.collection.VisitEventEditFragment;
import com.peltebex.weddingvideo.usercenter.collection.VisitVideoEditFragment;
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

public class VisitRecordActivity extends HaloBaseHttpAppActivity {

    private CommonNavigator navigator;
    private HackyViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * True while edit mode is on. The button text and pager lock follow it: "取消" and locked when
     * true, "编辑" and unlocked when false.
     */
    private boolean editing = false;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, VisitRecordActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_collection);
    }

    @Override
    public void initContent() {
        super.initContent();
        centerTitle.setText("浏览足迹");
        rightImage.setImageResource(R.drawable.my_btn_delete);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);

        setupTabs();
        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Editing ends whenever a new page becomes selected while it is on. The event then
                // carries -1 rather than a page index.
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


    /**
     * Each toggle flips the flag, button text and pager lock together, and posts the current item
     * with the new state. For example, toggling twice on the events tab posts StatusEvent(1,
     * true), then StatusEvent(1, false).
     */
    private void toggleEditMode() {
        if(editing){
            editing=false;
            rightTitle.setText("编辑");
            EventBus.getDefault().post(new StatusEvent(viewPager.getCurrentItem(),false));
            viewPager.setLocked(false);
        } else {
            editing=true;
            rightTitle.setText("取消");
            EventBus.getDefault().post(new StatusEvent(viewPager.getCurrentItem(),true));
            viewPager.setLocked(true);
        }
    }


    private void setupTabs() {
        // A null adapter marks the first call. That branch creates the fragments, adapter and
        // navigator, and binding the indicator to the pager keeps the strip in step with page
        // changes.
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
            // Cleared before adding so titles and fragments each hold exactly two entries, in
            // matching order, which the adapter pairs by position.
            titles.clear();
            fragments.clear();
            titles.add("视频");
            titles.add("活动");
            fragments.add(VisitVideoEditFragment.newInstance());
            fragments.add(VisitEventEditFragment.newInstance());
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            navigator = new CommonNavigator(getActivity());
            navigator.setSkimOver(true);
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The tab count comes from titles, so it matches the two fragments added
                    // above.
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setText(titles.get(position));
                    colorTransitionPagerTitleView.setTextSize(17);
                    // Each tab is half of the screen width less 60dp. For example, a 1080px-wide
                    // screen at 3x density gives (1080 - 180) / 2 = 450px.
                    colorTransitionPagerTitleView.setWidth((DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(VisitRecordActivity.this, 60)) / 2);
                    colorTransitionPagerTitleView.setMinScale(0.88f);
                    colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#666666"));
                    colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#fe3e62"));
                    colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title selects its page. That fires onPageSelected, which
                            // ends any edit mode in progress.
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return colorTransitionPagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);

                    //设置资源指示器宽度
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 20.0D));
                    //设置资源指示器高度
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 2.0D));
                    //设置资源指示器Y轴偏移
                    indicator.setYOffset(UIUtil.dip2px(context, 2.0D));
                    //设置资源指示器
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.shape_comnav_indicator));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(navigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            // On later calls, only fragments already added to the manager that implement PageItem
            // are rebound, each with null data.
            for (Fragment fragment :
                    fragments) {
                if (fragment != null && fragment.isAdded()) {
                    if (fragment instanceof PageItem) {
                        ((PageItem) fragment).bindData(null);
                    }
                }
            }
        }
    }
}
