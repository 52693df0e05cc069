/*
 * Shows a team's detail for the team id passed in the intent, followed by related campaign items.
 * refreshData shows loading and requests the detail. A reply with iRet "1" posts a RefreshEvent
 * and binds the data row and its other items; any other value only shows a toast. One
 * LifecycleManager serves both binders as their countdown manager and is paused, resumed and
 * released with the activity. A RefreshEvent that arrives while the page is not resumed sets a
 * flag, which onResume consumes with one reload.
 */
package com.peltebex.weddingvideo.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.campaign.adapter.ComposeDetailViewBinder;
import com.peltebex.weddingvideo.campaign.bean.ComposeDetailBean;
import com.peltebex.weddingvideo.eventbusbean.RefreshEvent;
import com.peltebex.weddingvideo.homepage.adapter3.CampaignAdapter;
import com.peltebex.weddingvideo.homepage.bean.CampaignItem;
import com.peltebex.weddingvideo.manager.AppConfig;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.manager.LifecycleManager;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class ComposeDetailActivity extends HaloBaseRecyclerActivity {

    private final static String REQUEST_TAG = "REQUEST_TEAM_DETAIL";
    private final static String EXTRA_TEAM_ID = "TEAM_ID";
    /**
     * Read in initContent; an empty id finishes the activity.
     */
    private String teamId;
    private ComposeDetailBean detailBean;


    /**
     * Several events received while the page is in the background still cause only one reload,
     * because onResume clears this flag before refreshing.
     */
    private boolean refreshOnResume = false;
    /**
     * Created in onSetupAdapter and nulled in onDestroy, which is why the lifecycle methods check
     * it for null.
     */
    private LifecycleManager lifecycleHelper;

    public static void start(Activity activity, String teamId) {
        Intent intent = new Intent(activity, ComposeDetailActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // Both binders below receive this same instance.
        lifecycleHelper = new LifecycleManager();
        ComposeDetailViewBinder binder = new ComposeDetailViewBinder();
        binder.setCountDownManager(lifecycleHelper);
        binder.setShareListener(new ComposeDetailViewBinder.ShareListener() {
            @Override
            public void share(String title, String desc, String url, String picUrl) {
                // Arguments are reordered: showShareDialog takes picUrl before url.
                ComposeDetailActivity.this.showShareDialog(title, desc, picUrl, url);
            }
        });
        adapter.register(ComposeDetailBean.ComposeDetailData.class, binder);

        adapter.register(CampaignItem.class, new CampaignAdapter().setCountDownManager(lifecycleHelper));
    }

    @Override
    public void refreshData() {
        super.refreshData();
        this.showLoading();
        requestDetail();
    }

    private void requestDetail() {
        // The team id and then the literal "team" are added as URL parts, in that order.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", teamId).addUrlPart("team").build();
        // The reply returns to this activity as the listener and is matched by REQUEST_TAG.
        HttpClient.with(getActivity()).request(
                2001,
                4002,
                3002,
                5002,
                REQUEST_TAG,// 请求一个唯一的 tag 当该页面存在多个请求时必须设置该参数，以区分请求
                params,// 请求参数
                AppConfig.activityListUrl,// 请求的 url 地址
                ComposeDetailBean.class,
                this
        );
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (REQUEST_TAG.equals(tag)) {
            // Only iRet "1" keeps the bean; any other value shows bean.info and returns before the
            // list is touched.
            if ("1".equals(bean.iRet)) {
                detailBean = (ComposeDetailBean) bean;
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
            } else {
                ToastUtil.show(asContext(), bean.info);
                return;
            }
            bindDetail();
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
    }

    private void bindDetail() {
        // A reply without data adds nothing.
        if (detailBean == null || detailBean.data == null) return;
        showLoading();
        detailBean.data.teamId = teamId;
        // team_end_time is treated as seconds left and turned into an absolute end time in
        // milliseconds. For example, 90 seconds at clock 1,000,000 gives 1,090,000, and 1000L
        // keeps the arithmetic in long.
        detailBean.data.hl_end_time = System.currentTimeMillis() + detailBean.data.team_end_time * 1000L;
        addItem(detailBean.data);
        // other may be null or empty, in which case the detail row is shown alone.
        if (detailBean.data.other != null && detailBean.data.other.size() > 0) {
            addItems(detailBean.data.other);
        }
        notifyAdapter();
    }

    @Override
    public void initContent() {
        super.initContent();
        teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        // finish() only requests closing, so the refresh settings below still run.
        if (TextUtils.isEmpty(teamId)) finish();
        // Pull gestures are off, so reloads here go through refreshData, including those triggered
        // by RefreshEvent.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void loadData() {
        super.loadData();
        centerTitle.setText("拼团详情");
    }


    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_compose_detail);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleHelper != null) {
            lifecycleHelper.resume();
        }
        if (refreshOnResume) {
            refreshOnResume = false;
            refreshData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleHelper != null) {
            lifecycleHelper.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            // Nulled after release, so a later onResume or onPause skips it.
            lifecycleHelper.release();
            lifecycleHelper = null;
        }
    }

    // 页面不在前台时先记下，回到前台再刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        if (isPageResumed()) {
            refreshData();
        } else {
            refreshOnResume = true;
        }
    }


}
