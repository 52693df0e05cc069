/*
 * Shows followed teachers and followed albums as two swipeable tabs in a ViewPager. initViews
 * finds the pager and indicator, then initTabs fills the parallel title and fragment lists, sets
 * the pager adapter and builds a CommonNavigator whose title views and drawable indicator come
 * from an anonymous adapter. ViewPagerHelper ties the indicator to the pager so swipes and title
 * taps stay in step.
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
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.usercenter.collection.FollowAlbumFragment;
import com.peltebex.weddingvideo.usercenter.collection.FollowTeacherFragment;
import com.peltebex.weddingvideo.view.DrawableIndicator;
import com.peltebex.weddingvideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddingvideo.view.TabPagerAdapter;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 我的关注
 */

@Deprecated
public class MyFollowActivity extends HaloBaseHttpAppActivity {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Parallel lists: the title at index i names the fragment at index i, and both the pager
     * adapter and the navigator adapter read them.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommonNavigator navigator;

    public static void start(Activity act) {
        Intent intent = new Intent(act, MyFollowActivity.class);
        ActivityNavigator.startActivityWithLogin(act, intent, true, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myfollow);
    }

    @Override
    public void initViews() {
        super.initViews();
        centerTitle.setText("我的关注");
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        //设置页面缓存
        viewPager.setOffscreenPageLimit(3);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // initTabs uses viewPager and magicIndicator, so both must be assigned before this call.
        initTabs();
    }

    private void initTabs() {
        // Titles and fragments are added in the same order so the "teacher" tab shows
        // FollowTeacherFragment and the "album" tab shows FollowAlbumFragment.
        titles.add("老师");
        titles.add("专辑");
        fragments.add(FollowTeacherFragment.newInstance());
        fragments.add(FollowAlbumFragment.newInstance());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        navigator = new CommonNavigator(getActivity());
        navigator.setSkimOver(true);
        navigator.setAdapter(new
                                     CommonNavigatorAdapter() {
                                         @Override
                                         public int getCount() {
                                             // The tab count comes from titles, giving 0 if the
                                             // list were null; it is 2 as filled above.
                                             return titles == null ? 0 : titles.size();
                                         }

                                         @Override
                                         public IPagerTitleView getTitleView(Context context, int index) {
                                             ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
                                             pagerTitleView.setText(titles.get(index));
                                             pagerTitleView.setTextSize(18);// 大小
                                             // Each title takes half the screen width minus 30 dp;
                                             // for example on a 1080 px screen at 3x density, 540
                                             // − 90 = 450 px.
                                             pagerTitleView.setWidth(DisplayUtil.getScreenWidth(context) / 2 - DisplayUtil.dp2px(context, 30));
                                             // Unselected titles shrink to 86% of full size and
                                             // grow back as they become selected.
                                             pagerTitleView.setMinScale(0.86f);
                                             pagerTitleView.setNormalColor(Color.parseColor("#999999"));
                                             pagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                                             pagerTitleView.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     // A tap on a title moves the pager to that tab; the
                                                     // indicator follows through the binding set up
                                                     // below.
                                                     viewPager.setCurrentItem(index);
                                                 }
                                             });
                                             return pagerTitleView;
                                         }

                                         @Override
                                         public IPagerIndicator getIndicator(Context context) {
                                             DrawableIndicator indicator = new DrawableIndicator(context);
                                             indicator.setMode(2);
                                             // The indicator drawable is 27 x 10 dp, shifted by 2
                                             // dp on the y axis.
                                             indicator.setDrawableWidth(UIUtil.dip2px(context, 27));
                                             indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                                             indicator.setYOffset(UIUtil.dip2px(context, 2));
                                             indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                                             return indicator;
                                         }
                                     }

        );

        magicIndicator.

                setNavigator(navigator);

        // The indicator follows page scroll and selection changes of the pager through this
        // binding.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }
}
