/*
 * Shows a three-page collection screen: all, course and article lists, each a
 * CategoryCollectionFragment built with the same type argument, under a MagicIndicator tab strip
 * whose titles carry item counts. initViews reads the type, then builds the pager, adapter and
 * navigator through setupTabs. The shared titles list holds exactly three entries in that fixed
 * order, and the navigator adapter reads it by index. onTabCountEvent and updateCounts swap
 * entries in place and then rebuild the strip through the navigator, so they must run only after
 * initViews has created it.
 */
package com.peltebex.weddingvideo.homepage.fragment.college;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.BaseStateFragment;
import com.peltebex.weddingvideo.eventbusbean.CollectCountEvent;
import com.peltebex.weddingvideo.view.DrawableIndicator;
import com.peltebex.weddingvideo.view.PageItem;
import com.peltebex.weddingvideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddingvideo.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.view.viewPager.HackyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollegeTabFragment2 extends BaseStateFragment {

    private HackyViewPager viewPager;
    private CommonNavigator navigator;
    private MagicIndicator magicIndicator;
    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String tabType;

    /**
     * The type is stored under the "type" key, which initViews reads back to build each child
     * page.
     */
    public static CollegeTabFragment2 newInstance(String type) {
        CollegeTabFragment2 fragment = new CollegeTabFragment2();
        Bundle b = new Bundle();
        b.putString("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Opens with tab counts of zero; real counts arrive later through onTabCountEvent or
     * updateCounts.
     */
    @Override
    public void initViews() {
        setUseEventBus(true);
        StatusBarUtil.initFakeStatusBar(getView().findViewById(R.id.fake_status_bar), getContext());
        viewPager = (HackyViewPager) contentView.findViewById(R.id.view_pager);
        tabType = getArguments().getString("type");
        setupTabs(0, 0, 0);
    }

    /**
     * Passes retry on to each child page that is a BaseStateFragment and is currently attached; an
     * empty page list does nothing.
     */
    @Override
    public void retry() {
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment item : fragments) {
            if (item instanceof BaseStateFragment && item.isAdded()) {
                ((BaseStateFragment) item).retry();
            }
        }
    }

    /**
     * The first call builds the titles, pages, adapter and tab strip. Later calls, once
     * pagerAdapter exists, build nothing and only call bindData(null) on the attached children
     * that are PageItems.
     */
    private void setupTabs(int all, int course, int article) {
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) contentView.findViewById(R.id.magic_indicator1);
            titles.clear();
            fragments.clear();
            titles.add("全部  " + all);
            titles.add("课程  " + course);
            titles.add("文章  " + article);
            fragments.add(CategoryCollectionFragment.newInstance(tabType, "all"));
            fragments.add(CategoryCollectionFragment.newInstance(tabType, "course"));
            fragments.add(CategoryCollectionFragment.newInstance(tabType, "article"));
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            // A limit of 2 with three pages keeps every page attached, so retry and the bindData
            // loop reach all of them, not just the visible one.
            viewPager.setOffscreenPageLimit(2);
            pagerAdapter.notifyDataSetChanged();
            navigator = new CommonNavigator(getActivity());
            navigator.setSkimOver(true);
            navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                // Each title's text comes from titles at the same index, and tapping it moves the
                // pager to that page.
                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(index));
                    simplePagerTitleView.setTextSize(14);
                    // The three tabs share the screen width minus 60dp; for example, a 1080px-wide
                    // screen at density 3 gives (1080 - 180) / 3 = 300px per tab.
                    simplePagerTitleView.setWidth((DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(getActivity(), 60f)) / 3);
                    simplePagerTitleView.setMinScale(0.88f);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#909399"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#303133"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                // A drawable indicator 30dp wide and 10dp tall, raised 2dp by the negative offset.
                @Override
                public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 30.0));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 10.0));
                    indicator.setYOffset(UIUtil.dip2px(context, -2.0));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(navigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            for (Fragment item : fragments) {
                if (item != null && item.isAdded() && item instanceof PageItem) {
                    ((PageItem) item).bindData(null);
                }
            }
        }
    }

    /**
     * Runs on the main thread because it edits titles and refreshes the navigator view. The module
     * picks the slot: "all" is 0, "course" is 1 and "article" is 2. An unknown module changes
     * nothing but still refreshes the strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabCountEvent(CollectCountEvent event) {
        // Events with type "guest" never change these titles.
        if ("guest".equals(event.type)) return;
        if ("all".equals(event.module)) {
            titles.remove(0);
            // Counts above 99 show as "99+"; for example, 150 shows as "全部  99+", while 42 shows
            // the number itself.
            if (event.count > 99) {
                titles.add(0, "全部  99+");
            } else {
                titles.add(0, "全部  " + event.count);
            }
        } else if ("course".equals(event.module)) {
            titles.remove(1);
            if (event.count > 99) {
                titles.add(1, "课程  99+");
            } else {
                titles.add(1, "课程  " + event.count);
            }
        } else if ("article".equals(event.module)) {
            titles.remove(2);
            if (event.count > 99) {
                titles.add(2, "文章  99+");
            } else {
                titles.add(2, "文章  " + event.count);
            }
        }
        navigator.notifyDataSetChanged();
    }

    /**
     * A value of -1 leaves that tab's title untouched. Only the all count gets a plus sign when it
     * is above 99, and it keeps the real number: 150 gives "全部  150+". The course and article
     * counts are always shown as plain numbers.
     */
    public void updateCounts(int all, int course, int article) {
        if (all != -1) {
            titles.remove(0);
            if (all > 99) {
                titles.add(0, "全部  " + all + "+");
            } else {
                titles.add(0, "全部  " + all);
            }
        }
        if (course != -1) {
            titles.remove(1);
            titles.add(1, "课程  " + course);
        }
        if (article != -1) {
            titles.remove(2);
            titles.add(2, "文章  " + article);
        }
        navigator.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_college_tab;
    }
}
