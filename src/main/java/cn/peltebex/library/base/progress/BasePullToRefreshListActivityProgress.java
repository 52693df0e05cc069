package cn.peltebex.library.base.progress;

import android.widget.AdapterView;
import android.widget.ListView;

import cn.peltebex.library.base.bean.BaseHaloBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltebex.weddingvideo.R;

/**
 * Paged list screen of the first version: a PullToRefreshListView (id pull_to_refresh_listview) whose
 * pull-down loads page 1 and whose pull-up, while more data may follow, loads the next page.
 * Both go through pullDownRefresh(page).
 */
public abstract class BasePullToRefreshListActivityProgress extends BaseActivityProgress
        implements AdapterView.OnItemClickListener {

    /** The list inside the pull-to-refresh view. Row 0 is the refresh header. */
    protected ListView listView;

    /** The page asked for last, from 1. */
    protected int page = 1;

    /** Items per page. */
    protected int epage = 10;

    private PullToRefreshListView refreshListView;

    @Override
    public void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                pullDownRefresh(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                pullDownRefresh(page);
            }
        });
        // The first page loads as on a pull-down, once the screen has read its intent (initData).
        refreshListView.setRefreshing();
    }

    /**
     * Loads the given page.
     */
    public abstract void pullDownRefresh(int page);

    @Override
    protected void requestData(int page) {
        this.page = page;
    }

    /**
     * Ends the refresh and lets pull-up load the next page only while more data may follow.
     */
    protected void showMoreData(boolean hasMore) {
        refreshListView.onRefreshComplete();
        refreshListView.setMode(hasMore ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Puts the list back to showing from its top, for a reloaded first page.
     */
    protected void stackFromBottom() {
        listView.setStackFromBottom(false);
    }

    @Override
    public void onRequestFailed(String methodName, int statusCode, String msg, BaseHaloBean bean) {
        super.onRequestFailed(methodName, statusCode, msg, bean);
        if (page > 1) {
            page--;
        }
        refreshListView.onRefreshComplete();
    }
}
