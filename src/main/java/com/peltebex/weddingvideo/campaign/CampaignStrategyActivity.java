/*
 * Shows the campaign strategy as a list filled from one request. refreshData shows loading and
 * sends the request. onRequestSuccess matches the tag, casts the reply to CampaignStrategyBean and
 * fills the list through showData. The pull-to-refresh and load-more handlers are empty, so this
 * class requests data only from refreshData.
 */
package com.peltebex.weddingvideo.campaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.campaign.adapter.CampaignIntroViewBinder;
import com.peltebex.weddingvideo.campaign.adapter.StrategyViewBinder;
import com.peltebex.weddingvideo.campaign.bean.CampaignStrategyBean;
import com.peltebex.weddingvideo.manager.AppConfig;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

public class CampaignStrategyActivity extends HaloBaseRecyclerActivity {
    private static final String REQUEST_TAG = "request_campaign_strategy";
    /**
     * Kept from the last successful reply and read by showData.
     */
    private CampaignStrategyBean strategyBean;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CampaignStrategyActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_campaign_strategy);
    }

    /**
     * No paging is done here; the list is filled only from the refreshData reply.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void refreshData() {
        super.refreshData();
        this.showLoading();
        requestStrategy(false);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void initContent() {
        super.initContent();
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // String items use the intro binder; other items, such as the BaseHaloBean that showData
        // adds first, fall to the Object binder.
        adapter.register(Object.class, new StrategyViewBinder());
        adapter.register(String.class, new CampaignIntroViewBinder());
    }

    @Override
    public void loadData() {
        super.loadData();
        centerTitle.setText("拼团攻略");
    }

    private void requestStrategy(boolean isFirstRequest) {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();

        // The reply returns to this activity as the listener and is matched by REQUEST_TAG. The
        // third code depends on isFirstRequest, and refreshData passes false, so 3002 is sent.
        HttpClient.with(getActivity()).request(
                2001,
                4001,
                isFirstRequest ? 3001 : 3002,
                5004,
                REQUEST_TAG,// 请求一个唯一的 tag 当该页面存在多个请求时必须设置该参数，以区分请求
                params,// 请求参数
                AppConfig.activityStrategyUrl,// 请求的 url 地址
                CampaignStrategyBean.class,
                this
        );
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // Only this tag is handled. iRet "1" shows the data; any other value toasts bean.info and
        // leaves the list unchanged.
        switch (tag) {
            case REQUEST_TAG:
                showLoading();
                if ("1".equals(bean.iRet)) {
                    strategyBean = (CampaignStrategyBean) bean;
                    showData();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;
            default:
                break;
        }
    }


    private void showData() {
        // A blank BaseHaloBean goes in first, so its row is drawn above the intro items.
        addItem(new BaseHaloBean(), false);
        // Assumes that data and data.intro are present whenever iRet is "1".
        addItems(strategyBean.data.intro);
        finishLoadMore();
        // The adapter is notified once, after both additions.
        notifyAdapter();
    }

}
