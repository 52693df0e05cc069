/*
 * Shows a member-center screen as a list that cannot be pulled or paged, whose first row is the
 * member-info response and whose later rows are recommended videos. On every resume it shows the
 * empty state and requests member info. The success callback stores the response, sets the
 * open-or-renew button text and rebuilds the list. A failure, or any result other than "1", falls
 * back to showing the content only. The button opens the purchase page and the back arrow finishes
 * the activity.
 */
package com.peltebex.weddingvideo.vipcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.adapter.VideoItemBinder;
import com.peltebex.weddingvideo.album.bean.VideoListItem;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.vipcenter.binder.VipCenterBeanBinder;
import com.peltebex.weddingvideo.vipcenter.bean.VipCenterBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

@Deprecated
public class VIPCenterActivity extends HaloBaseRecyclerActivity {
    /**
     * Passed as the tag of the member-info request, so onRequestSuccess can tell this response
     * apart from others delivered to the same callback.
     */
    private static final String REQUEST_MEMBER_INFO = "REQUEST_MEMBER_INFO";
    private TextView continueVipText;
    private ImageView backButton;
    private VipCenterBean vipCenterBean;

    /**
     * overridePendingTransition has to follow startActivity so that the slide animation applies to
     * this launch.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, VIPCenterActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // A binder must be registered for each row type before such items reach the adapter: the
        // whole VipCenterBean renders as the header row and each VideoListItem as a
        // recommended-video row.
        adapter.register(VipCenterBean.class, new VipCenterBeanBinder());
        adapter.register(VideoListItem.class, new VideoItemBinder());
    }


    private void requestMemberInfo() {
        HLRequestParamsEntity e = new HLRequestParamsEntity().build();
        // The result comes back through this activity's onRequestSuccess or onRequestFailed,
        // tagged REQUEST_MEMBER_INFO and parsed as VipCenterBean.
        HttpClient.with(getActivity()).request(2001, 4001, 3002, 5002, REQUEST_MEMBER_INFO, e, AppConfig.URL_MEMBER_INFO, VipCenterBean.class, this);
    }


    @Override
    public void initContent() {
        super.initContent();
        // Pull-to-refresh and load-more are all switched off, so data arrives only from onResume
        // and refreshData, and the empty onRefresh and onLoadMore are never needed.
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableLoadmore(false);
        continueVipText = (TextView) findViewById(R.id.mContinueVIP);
        backButton = findViewById(R.id.iv_back);

    }

    @Override
    public void onReady() {


        continueVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPOpenOrContinueActivity.launchVipPage(VIPCenterActivity.this, "mine_member_click");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void refreshData() {
        super.refreshData();
        requestMemberInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The empty state is shown first and is replaced once the request ends, either by
        // updateVipState or by showContentOnly.
        showEmpty();
        requestMemberInfo();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (REQUEST_MEMBER_INFO.equals(tag)) {
            // Only iRet "1" counts as success. Any other value, or a response without data, just
            // shows the existing content.
            if ("1".equals(bean.iRet)) {
                vipCenterBean = (VipCenterBean) bean;
                if (vipCenterBean != null && vipCenterBean.data != null) {
                    updateVipState();
                } else {
                    showContentOnly();
                }
            } else {
                showContentOnly();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // Runs for any failed request, whatever its tag.
        showContentOnly();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vipcenter);
    }

    @Override
    public void onLoadMore() {

    }

    private void updateVipState() {
        if (vipCenterBean.data.vip != null) {
            // 未开通会员时显示开通，否则显示续费
            if (TextUtils.isEmpty(vipCenterBean.data.vip.type)) {
                continueVipText.setText("立即开通");
            } else {
                continueVipText.setText("立即续费");
            }
        }
        // The list is rebuilt from scratch, so repeated resumes do not stack rows. For example, a
        // response with three recommended videos gives four items: the header bean followed by the
        // three videos.
        showLoading();
        items.clear();
        items.add(vipCenterBean);
        if (vipCenterBean.data != null && vipCenterBean.data.recommend != null) {
            items.addAll(vipCenterBean.data.recommend);
        }
        notifyAdapter();

    }
}
