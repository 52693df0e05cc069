/*
 * Hosts three CollectionVideoFragment pages for one type, with modules "all", "course" and
 * "article", in a ViewPager tied to a MagicIndicator title bar. initViews builds the pages and
 * titles once through initTabs. After that the shared titles list is edited in place by
 * onCountChanged, which listens for CollectCountEvent from the pages, or by updateCounts. Each
 * edit calls navigator.notifyDataSetChanged so the title views are rebuilt from that list, which
 * requires initViews to have created navigator and the three titles first. retry is passed on to
 * the attached child pages.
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
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollegeTabFragment extends BaseStateFragment {
    /**
     * Holds three entries after initTabs: index 0 all, 1 course, 2 article. The navigator adapter
     * reads it directly, so replacing an entry and notifying navigator changes the visible title.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;
    private MagicIndicator magicIndicator;
    private HackyViewPager viewPager;
    private String type;
    private CommonNavigator navigator;

    public static CollegeTabFragment newInstance(String type) {
        CollegeTabFragment fragment = new CollegeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        setUseEventBus(true);

        StatusBarUtil.initFakeStatusBar(getView().findViewById(R.id.fake_status_bar), getContext());

        viewPager = (HackyViewPager) contentView.findViewById(R.id.view_pager);
        type = getArguments().getString("type");

        // Titles start with zero counts until CollectCountEvent posts arrive from the pages.
        initTabs(0, 0, 0);
    }

    @Override
    public void retry() {
        // Only children that are BaseStateFragment instances and currently added receive retry; an
        // empty list returns at once.
        if (fragments == null || fragments.size() == 0) return;
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseStateFragment && fragment.isAdded()) {
                ((BaseStateFragment) fragment).retry();
            }
        }
    }

    private void initTabs(int total, int course, int article) {
        // The first call builds everything. Later calls ignore the counts and only call
        // bindData(null) on added children that implement PageItem.
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) contentView.findViewById(R.id.magic_indicator1);
            titles.clear();
            fragments.clear();
            titles.add("全部  " + total);
            titles.add("课程  " + course);
            titles.add("文章  " + article);
            fragments.add(CollectionVideoFragment.newInstance(type, "all"));
            fragments.add(CollectionVideoFragment.newInstance(type, "course"));
            fragments.add(CollectionVideoFragment.newInstance(type, "article"));
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), titles, fragments);
            viewPager.setAdapter(pagerAdapter);
            // With three pages, a limit of 2 keeps all of them created whichever tab is selected.
            viewPager.setOffscreenPageLimit(2);
            pagerAdapter.notifyDataSetChanged();
            navigator = new CommonNavigator(getActivity());
            navigator.setSkimOver(true);
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles == null ? 0 : titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(titles.get(index));
                    simplePagerTitleView.setTextSize(14);
                    // Each title gets a third of the screen width minus 60dp; on a 1080px screen
                    // at 3x density that is (1080 - 180) / 3 = 300px.
                    int screenWidth = DisplayUtil.getScreenWidth(context);
                    int margin = DisplayUtil.dp2px(getActivity(), 60.0F);
                    simplePagerTitleView.setWidth((screenWidth - margin) / 3);
                    simplePagerTitleView.setMinScale(0.88F);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#909399"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#303133"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping a title selects the page with the same index, matching the
                            // order in which titles and fragments were added.
                            viewPager.setCurrentItem(index);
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

            magicIndicator.setNavigator(navigator);
            // Binds the indicator to the pager, so the selected title follows swipes.
            ViewPagerHelper.bind(magicIndicator, viewPager);
        } else {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isAdded() && fragment instanceof PageItem) {
                    PageItem pageItem = (PageItem) fragment;
                    pageItem.bindData(null);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCountChanged(CollectCountEvent event) {
        // Counts from tabs whose type is "cate" are ignored. The module picks the title index, and
        // counts above 99 show as "99+", so 120 for the course module gives "课程  99+". An unknown
        // module changes no title but still notifies the navigator.
        if ("cate".equals(event.type)) return;

        if ("all".equals(event.module)) {
            // Removing and then inserting at the same index keeps the list at three entries, so
            // the other titles stay at their positions.
            titles.remove(0);
            if (event.count > 99) {
                titles.add(0, "全部  " + "99+");
            } else {
                titles.add(0, "全部  " + event.count);
            }
        } else if ("course".equals(event.module)) {
            titles.remove(1);
            if (event.count > 99) {
                titles.add(1, "课程  " + "99+");
            } else {
                titles.add(1, "课程  " + event.count);
            }
        } else if ("article".equals(event.module)) {
            titles.remove(2);
            if (event.count > 99) {
                titles.add(2, "文章  " + "99+");
            } else {
                titles.add(2, "文章  " + event.count);
            }
        }
        navigator.notifyDataSetChanged();
    }

    /**
     * A value of -1 leaves that tab's title unchanged. Only the total is marked above 99, by
     * appending "+" to the full number, so 150 shows as "全部  150+"; course and article counts are
     * shown as given.
     */
    public void updateCounts(int total, int course, int article) {
        if (total != -1) {
            titles.remove(0);
            if (total > 99) {
                titles.add(0, "全部  " + total + "+");
            } else {
                titles.add(0, "全部  " + total);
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
