package cn.peltebex.library.base.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.peltebex.library.base.bean.BaseHaloBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltebex.weddingvideo.R;

/**
 * Paged list screen of the second version. When the layout has a PullToRefreshListView with id
 * pull_to_refresh_listview, listView is its list, pull-down loads page 1 and pull-up, while
 * setLoadMoreEnabled(true), loads the next page; both go through pullDownRefresh(page). A screen
 * whose list is another view assigns listView itself.
 */
public abstract class BaseListActivity extends TitleBaseActivity implements AdapterView.OnItemClickListener {

    /** The list of the screen. */
    public ListView listView;

    /** The page asked for last, from 1. */
    protected int currentPage = 1;

    /** Items per page. */
    protected int pageSize = 10;

    private PullToRefreshListView refreshListView;

    @Override
    public void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        if (refreshListView == null) {
            return;
        }
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                pullDownRefresh(currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage++;
                pullDownRefresh(currentPage);
            }
        });
    }

    /**
     * Loads the given page.
     */
    public abstract void pullDownRefresh(int page);

    @Override
    protected void loadData(int page) {
        currentPage = page;
    }

    /**
     * Ends the refresh and lets pull-up load the next page only while more data may follow.
     */
    protected void setLoadMoreEnabled(boolean enabled) {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
            refreshListView.setMode(enabled ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    /**
     * Puts the list back to showing from its top, for a reloaded first page.
     */
    protected void resetListState() {
        if (listView != null) {
            listView.setStackFromBottom(false);
        }
    }

    /**
     * Shows the list.
     */
    protected void showContentView() {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        if (refreshListView != null) {
            if (refreshListView.isRefreshing()
                    && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END && currentPage > 1) {
                currentPage--;
            }
            refreshListView.onRefreshComplete();
        }
    }
}
