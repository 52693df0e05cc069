/*
 * Shows the albums the user follows, one page at a time, and swaps to an empty layout when there
 * are none. requestAlbums posts to userFollowUrl with type "album". onRequestSuccess resets or
 * advances pageIndex from the page that was sent, then showAlbums appends the rows, stops
 * load-more once the total is reached and picks between the rl_data and rl_none layouts. A
 * RefreshDataEvent from EventBus restarts the list from page "0".
 */
package com.peltebex.weddingvideo.usercenter.collection;

import android.view.View;
import android.widget.RelativeLayout;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.RefreshListFragment;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.search.adapter.AlbumViewBinder;
import com.peltebex.weddingvideo.search.bean.AlbumBean;
import com.peltebex.weddingvideo.usercenter.bean.FollowAlbumBean;
import com.peltebex.weddingvideo.usercenter.bean.RefreshDataEvent;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class FollowAlbumFragment extends RefreshListFragment {

    /**
     * 请求关注专辑
     */
    private static final String REQUEST_ALBUM_TAG = "REQUEST_ALBUM_DATA";
    /**
     * 关注的专辑
     */
    private FollowAlbumBean albumData;

    private RelativeLayout dataLayout;

    private RelativeLayout emptyLayout;

    public static FollowAlbumFragment newInstance() {
        FollowAlbumFragment f = new FollowAlbumFragment();
        return f;
    }


    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        adapter.register(AlbumBean.class, new AlbumViewBinder());
    }

    @Override
    public void loadData() {
        super.loadData();
        stateLayout.showContentView();
        // The page sent is pageIndex + 1, not "0", so this first load goes through the append
        // branch in onRequestSuccess.
        requestAlbums(false);
    }

    /**
     * 请求关注的专辑数据
     *
     * @param isRefreshed true-是否刷新请求，false-加载更多
     */
    private void requestAlbums(boolean isRefreshed) {
        // Only type "album" separates this request from the teacher list on the same
        // userFollowUrl. Example: pageIndex 1 and pageSize 20 makes load-more send page 2 and
        // per_page 20; a refresh sends page "0".
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefreshed ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("type", "album")
                .build();

        HttpClient.with(getActivity())
                .request(2001, 4001, isRefreshed ? 3001 : 3002, 5002, REQUEST_ALBUM_TAG, entity, AppConfig.userFollowUrl, FollowAlbumBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);

        // Only this fragment's tag is handled. Any other tag gets just the base handling.
        if (REQUEST_ALBUM_TAG.equals(tag)) {
            // Only iRet "1" is success; the response is cast to FollowAlbumBean only on that
            // branch.
            if ("1".equals(bean.iRet)) {
                albumData = (FollowAlbumBean) bean;

                // Page "0" marks a refresh: pageIndex goes back to 1 and old rows are removed
                // before the new page is added. Other pages advance pageIndex by one.
                if (bean.requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }

                // This appends the page, updates paging and switches between the
                // data and empty layouts.
                showAlbums();
            } else {
                ToastUtil.show(PelteBexApplication.getInstance(), bean.info);

                // A non-success response always shows the no-network state, even when rows are
                // already listed.
                showNoNetwork();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Each failure runs the base handling and then shows the no-network state, whether or not
        // rows are on screen.
        super.onRequestFailed(tag, code, msg, bean);
        showNoNetwork();
    }

    @Override
    public void onPullRefresh() {
        // Only starts a refresh request for page "0".
        requestAlbums(true);
    }

    @Override
    public void onLoadMore() {
        // Only requests the next page.
        requestAlbums(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_album;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The two layouts are looked up in contentView and switched by showAlbums after each
        // response.
        dataLayout = (RelativeLayout) contentView.findViewById(R.id.rl_data);
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.rl_none);
        setUseEventBus(true);
    }

    /**
     * 展示关注的专辑数据，无数据时显示空布局
     */
    private void showAlbums() {
        dismissLoadingDialog();

        // The null checks guard the append. The total check below is skipped when data is missing.
        if (albumData != null && albumData.data != null && albumData.data.list != null) {
            addItems(albumData.data.list);
        }

        finishLoadMore();

        if (albumData != null && albumData.data != null
                && getItemCount() >= Integer.parseInt(albumData.data.total)) {
            finishRefreshDelayed();
        }

        notifyDataChanged();

        // The layout follows the row count after the append. A refresh that returns no albums
        // clears the rows and shows rl_none.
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
        // The event starts from page "0", so the success path clears the list before adding the
        // new page.
        requestAlbums(true);
    }

}
