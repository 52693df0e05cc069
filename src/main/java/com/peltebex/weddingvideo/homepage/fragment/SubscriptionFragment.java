/*
 * Builds a two-tab pager for the 学院 and 大咖 sections. setupTabs creates CollegeTabFragment2 with
 * "cate" and CollegeTabFragment with "guest" as child pages and feeds them to a TabPagerAdapter on
 * the HackyViewPager. It then binds a MagicIndicator strip of scaling titles and a drawable
 * indicator to that pager. titles and fragments are parallel lists, so index 0 of titles labels
 * the first page. Once pagerAdapter exists, a later setupTabs call only asks added PageItem pages
 * to rebind, and retry forwards to the added child fragments.
 */
package com.peltebex.weddingvideo.homepage.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.peltebex.app.statusbar.StatusBarUtil;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.BaseStateFragment;
import com.peltebex.weddingvideo.homepage.fragment.college.CollegeTabFragment;
import com.peltebex.weddingvideo.homepage.fragment.college.CollegeTabFragment2;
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

/**
 * 大咖和学院的界面
 */
public class SubscriptionFragment extends BaseStateFragment {

    private TabPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<>();
    private CommonNavigator commonNavigator;
    private HackyViewPager viewPager;
    private MagicIndicator magicIndicator;

    @Override
    public void initViews() {
        // Sizes the placeholder status-bar view from the root view; the pager and indicator are
        // then found through contentView.
        StatusBarUtil.initFakeStatusBar(getView().findViewById(R.id.fake_status_bar), getContext());
        viewPager = (HackyViewPager) contentView.findViewById(R.id.view_pager);
        setupTabs();
    }

    @Override
    public void retry() {
        // Before setupTabs has filled the list there is nothing to retry. Afterwards, only
        // children that are BaseStateFragment and currently added receive retry.
        if (fragments == null || fragments.size() == 0) return;
        for (Fragment f : fragments) {
            if (f instanceof BaseStateFragment) {
                if (f.isAdded()) {
                    ((BaseStateFragment) f).retry();
                }
            }
        }
    }

    private void setupTabs() {
        // pagerAdapter serves as the built-once flag: the first call builds everything, and later
        // calls take the rebind branch.
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) contentView.findViewById(R.id.magic_indicator1);
            titles.clear();
            fragments.clear();
            titles.add("学院");
            titles.add("大咖");
            fragments.add(CollegeTabFragment2.newInstance("cate"));
            fragments.add(CollegeTabFragment.newInstance("guest"));
            // getChildFragmentManager nests the tab fragments inside this fragment, so their
            // lifecycle follows it.
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(position));
                    simplePagerTitleView.setTextSize(17);
                    // Each of the two titles gets half of the screen width minus 60dp. On a 1080px
                    // screen at density 3, 60dp is 180px, giving (1080 - 180) / 2 = 450px per
                    // title.
                    simplePagerTitleView.setWidth((DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(getActivity(), 60))/2);
                    simplePagerTitleView.setMinScale(0.88f);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#909399"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#303133"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured as final, so each title switches the pager to
                            // its own page.
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    // The indicator drawable is 30dp wide and 10dp high, drawn with a -2dp Y
                    // offset.
                    indicator.setDrawableWidth(UIUtil.dip2px(context, 30));
                    indicator.setDrawableHeight(UIUtil.dip2px(context, 10));
                    indicator.setYOffset(UIUtil.dip2px(context, -2));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.img_selected));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            // Binding forwards the pager's scroll and selection callbacks to the indicator so the
            // strip follows swipes.
            ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            for (Fragment fragment : fragments) {
                // Only pages that are attached and implement PageItem are asked to rebind, each
                // with a null argument.
                if (fragment != null && fragment.isAdded() && fragment instanceof PageItem) {
                    ((PageItem) fragment).bindData(null);
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscription;
    }
}
