/*
 * Shows one college category: a title from the launching Intent, a subscribe control shown only to
 * logged-in users, and a two-tab pager of course and article lists for the category id. start
 * packs title, id and subscription flag into the Intent, and initContent reads them back, finds
 * the views and builds the pager. refreshData redraws the subscribe controls from isSubscribe.
 * Tapping subscribe sends a collect request, and onRequestSuccess stores the returned favorite
 * flag, redraws and posts a TextTripleEvent tagged "cate". onStateChanged makes each attached
 * state fragment retry its load.
 */
package com.peltebex.weddingvideo.college;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.BaseStateFragment;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.college.bean.CollectResultBean;
import com.peltebex.weddingvideo.college.fragment.CollegeListFragment;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.UserSession;
import com.peltebex.weddingvideo.view.DrawableIndicator;
import com.peltebex.weddingvideo.view.PageItem;
import com.peltebex.weddingvideo.view.ScaleTransitionPagerTitleView;
import com.peltebex.weddingvideo.view.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.view.viewPager.HackyViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 上面标题展示
 * 订阅状态
 * <p>
 * 下方
 * 课程
 * 精品文章二级页面
 */
public class CollegeActivity extends HaloBaseHttpAppActivity {
    /**
     * Filled from the launch Intent in initContent; isSubscribe is "1" when subscribed and is
     * later replaced by the server's is_favorite value.
     */
    private String title;
    private String collegeId;
    private String isSubscribe;
    private TextView subscribeView;
    private TextView isSubscribedView;

    /**
     * The extra keys title, id and is_subscribe must match those read in initContent; the launch
     * goes through ActivityNavigator.startActivityWithLogin, not a direct startActivity.
     */
    public static void start(Context context, String title, String id, String is_subscribe) {
        Intent intent = createIntent(context);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("is_subscribe", is_subscribe);

        ActivityNavigator.startActivityWithLogin(context, intent, false, "", "", "", "", "");
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CollegeActivity.class);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only sets the layout; the Intent extras are read later, in initContent.
        setContentView(R.layout.activity_college);
    }

    @Override
    public void initContent() {
        super.initContent();
        title = getIntent().getStringExtra("title");
        collegeId = getIntent().getStringExtra("id");
        isSubscribe = getIntent().getStringExtra("is_subscribe");
        centerTitle.setText(title);
        subscribeView = (TextView) findViewById(R.id.tv_sub);
        isSubscribedView = (TextView) findViewById(R.id.tv_is_sub);

        // The pager must be found before initViewPager, which sets its adapter and binds the
        // indicator to it.
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        initViewPager();
    }


    @Override
    public void refreshData() {
        // updateSubscribeViews uses the two views found in initContent, so this must not run
        // before initContent.
        super.refreshData();
        updateSubscribeViews();
    }

    @Override
    public void onStateChanged() {
        super.onStateChanged();
        // Nothing to retry before the pager fragments exist.
        if (fragments == null || fragments.size() == 0) return;
        for (Fragment fragment : fragments) {
            // Only attached BaseStateFragment instances are retried; fragments not yet added or of
            // other types are skipped.
            if (fragment instanceof BaseStateFragment && fragment.isAdded()) {
                (((BaseStateFragment) fragment)).retry();
            }
        }
    }

    private void updateSubscribeViews() {
        // Logged-out users get both views hidden with INVISIBLE, which keeps their layout space,
        // while the logged-in branches hide one view with GONE.
        if (!UserSession.isLoggedIn()) {//未登录
            isSubscribedView.setVisibility(View.INVISIBLE);
            subscribeView.setVisibility(View.INVISIBLE);
            return;
        }
        // Only the exact string "1" counts as subscribed; null or any other value shows the
        // subscribe button.
        if ("1".equals(isSubscribe)) {
            isSubscribedView.setVisibility(View.VISIBLE);
            subscribeView.setVisibility(View.GONE);
        } else {
            isSubscribedView.setVisibility(View.GONE);
            subscribeView.setVisibility(View.VISIBLE);
            // The listener is set again on every call, and the newer one replaces the earlier one
            // on the same view.
            subscribeView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {//订阅
                    // "cate" marks this as a category subscription; the result arrives in
                    // onRequestSuccess under "REUQEST_COLLECT_V2".
                    CollectHelper.collect(CollegeActivity.this, "cate", collegeId, "", "", "", "", "");
                    // A null title is sent to analytics as an empty string.
                    AnalyticsEvents.clickCollegeSubscribe(asContext(), title == null ? "" : title);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not just the first display.
        AnalyticsEvents.showCollege(asContext(), title);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // The base class sees every response first; this switch reacts only to the subscription
        // tag, and other tags pass through untouched.
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {

            case "REUQEST_COLLECT_V2":
                dismissTransparentDialog();
                // Success means iRet equals "1"; either way the server's info message is toasted.
                if ("1".equals(bean.iRet)) {
                    // The new state is taken from the response rather than assumed; the cast
                    // relies on this tag always carrying a CollectResultBean.
                    isSubscribe = ((CollectResultBean) bean).data.is_favorite;
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                    updateSubscribeViews();
                    // Lets other EventBus subscribers know a category subscription changed.
                    EventBus.getDefault().post(new TextTripleEvent("cate"));
                    AnalyticsEvents.clickSubscribeFromCollege(asContext(), title);
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
        }
    }

    /**
     * Pager state; fragments and tabTitles stay index-aligned, with tab 0 for courses and tab 1
     * for articles.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private TabPagerAdapter pagerAdapter;
    private HackyViewPager viewPager;

    private void initViewPager() {
        // The first call builds adapter, tabs and indicator; a later call with the adapter already
        // set only asks attached pages to rebind.
        if (pagerAdapter == null) {
            magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator1);
            // Clearing first keeps both lists at exactly two aligned entries.
            tabTitles.clear();
            fragments.clear();
            tabTitles.add("视频课程");
            tabTitles.add("精品文章");
            // Both list fragments get the same category id and differ only by their type string.
            fragments.add(CollegeListFragment.newInstance("TYPE_COURSE", collegeId));
            fragments.add(CollegeListFragment.newInstance("TYPE_ARTICLE", collegeId));
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, fragments);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();

            commonNavigator = new CommonNavigator(getActivity());
            commonNavigator.setSkimOver(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The tab count follows tabTitles, which holds two entries after the build
                    // above.
                    return tabTitles == null ? 0 : tabTitles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(tabTitles.get(index));
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimension(R.dimen.dp_16));
                    // Each tab takes half of the screen width left after 30dp of margin on each
                    // side; on a 1080px screen where dp2px turns 60dp into 180px, each tab gets
                    // (1080 - 180) / 2 = 450px.
                    int width = (DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(CollegeActivity.this, 30 * 2F)) / 2;
                    simplePagerTitleView.setWidth(width);
                    // Unselected titles shrink to 93% and use the grey normal colour; the selected
                    // title uses the darker colour.
                    simplePagerTitleView.setMinScale(0.93F);
                    simplePagerTitleView.setNormalColor(Color.parseColor("#909399"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#303133"));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title switches the pager to that tab's index, captured as
                            // a final parameter.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    DrawableIndicator indicator = new DrawableIndicator(context);
                    indicator.setMode(2);
                    // The indicator is the home_img_selected drawable sized 34dp by 6dp, with a
                    // 1dp vertical offset.
                    indicator.setDrawableWidth(getResources().getDimension(R.dimen.dp_34));
                    indicator.setDrawableHeight(getResources().getDimension(R.dimen.dp_6));
                    indicator.setYOffset(getResources().getDimension(R.dimen.dp_1));
                    indicator.setIndicatorDrawable(ContextCompat.getDrawable(context, R.drawable.home_img_selected));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);

            // Binding keeps the indicator in step with page scrolling and selection in the
            // ViewPager.
            ViewPagerHelper.bind(magicIndicator, viewPager);

        } else {
            for (Fragment fragment : fragments) {
                if (fragment == null || !fragment.isAdded()) continue;
                // Attached pages implementing PageItem are asked to reload with null data; other
                // fragments are left alone.
                if (fragment instanceof PageItem) {
                    ((PageItem) fragment).bindData(null);
                }
            }
        }
    }

}
