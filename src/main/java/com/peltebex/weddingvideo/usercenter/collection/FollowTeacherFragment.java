/*
 * Shows the teachers the user follows, one page at a time, with an empty layout when there are
 * none. requestTeachers posts to userFollowUrl with type "guest". onRequestSuccess resets or
 * advances pageIndex from the page sent and passes the response to showTeachers, which appends
 * Guest rows, ends load-more once the total is reached and switches between rl_data and rl_none. A
 * RefreshDataEvent from EventBus reloads from page "0".
 */
package com.peltebex.weddingvideo.usercenter.collection;

import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.search.adapter.TeacherViewBinder;
import com.peltebex.weddingvideo.usercenter.bean.FollowTeacherBean;
import com.peltebex.weddingvideo.usercenter.bean.RefreshDataEvent;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Follows the same request and display flow as FollowAlbumFragment, with Guest rows drawn by
 * TeacherViewBinder.
 */
public class FollowTeacherFragment extends RefreshListFragment {

    /**
     * 请求关注的讲师
     */
    private static final String REQUEST_TEACHER_TAG = "REQUEST_TEACHER_DATA";
    /**
     * 讲师数据
     */
    private FollowTeacherBean teacherData;

    private RelativeLayout dataLayout;

    private RelativeLayout emptyLayout;

    public static FollowTeacherFragment newInstance() {
        FollowTeacherFragment f = new FollowTeacherFragment();
        return f;
    }


    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(Guest.class, new TeacherViewBinder());
    }

    @Override
    public void loadData() {
        super.loadData();
        stateLayout.showContentView();
        // pageIndex + 1 is sent here instead of "0", so the first load is handled as an append and
        // nothing is cleared.
        requestTeachers(false);
    }

    /**
     * 请求关注的数据
     *
     * @param isRefreshed true-是否刷新请求，false-加载更多
     */
    private void requestTeachers(boolean isRefreshed) {
        // type "guest" is the only parameter that separates this request from the album list on
        // userFollowUrl. Example: with pageIndex 3 and pageSize 20, load-more asks for page 4.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefreshed ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", "guest")
                .build();

        HttpClient.with(getActivity())
                .request(2001, 4001, isRefreshed ? 3001 : 3002, 5002, REQUEST_TEACHER_TAG, entity, AppConfig.userFollowUrl, FollowTeacherBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);

        // Responses with any other tag get only the base handling.
        if (REQUEST_TEACHER_TAG.equals(tag)) {
            // Success is iRet "1" only; the FollowTeacherBean cast happens only on that branch.
            if ("1".equals(bean.iRet)) {
                teacherData = (FollowTeacherBean) bean;

                // A response to page "0" resets pageIndex to 1 and clears the rows. Any other page
                // moves pageIndex up by one, so the next load-more requests the page after it.
                if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }

                // This appends the page, updates paging and switches between the
                // data and empty layouts.
                showTeachers();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);

                // A non-success response always ends in the no-network state, even with rows
                // already shown.
                showNoNetwork();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Failures get the base handling and then the no-network state, whatever is on screen.
        super.onRequestFailed(tag, code, msg, bean);
        showNoNetwork();
    }

    @Override
    public void onPullRefresh() {
        // Only starts a refresh request for page "0".
        requestTeachers(true);
    }

    @Override
    public void onLoadMore() {
        // Only requests the next page.
        requestTeachers(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_teacher;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The data and empty layouts are taken from contentView; showTeachers toggles them after
        // each response.
        dataLayout = (RelativeLayout) contentView.findViewById(R.id.rl_data);
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_none);
        setUseEventBus(true);
    }

    /**
     * 展示关注的讲师数据，无数据时显示空布局
     */
    private void showTeachers() {
        dismissLoadingDialog();

        // These null checks guard the append. The total check below checks data again before
        // reading total.
        if (teacherData != null && teacherData.data != null && teacherData.data.list != null) {
            addItems(teacherData.data.list);
        }

        finishLoadMore();

        if (teacherData != null && teacherData.data != null
                && getItemCount() >= Integer.parseInt(teacherData.data.total)) {
            finishRefreshDelayed();
        }

        notifyDataChanged();

        // The visible layout follows the row count after the append, so an empty first page shows
        // rl_none.
        if (getItemCount() > 0) {
            dataLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDataEvent(RefreshDataEvent event) {
        stateLayout.showContentView();
        // Requesting page "0" makes the success path clear old rows before adding the fresh page.
        requestTeachers(true);
    }


}
