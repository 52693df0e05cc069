/*
 * Abstract fragment base that sets up a RecyclerView fed by a MultiTypeAdapter and a SmartRefresh
 * RefreshLayout, and passes pull-to-refresh and load-more gestures to the subclass hooks
 * onPullRefresh and onLoadMore after a short delay. Subclasses register item types, fill the list
 * through the add, insert and remove helpers, which keep items and cachedItems in step, then call
 * notifyDataChanged and end the spinner with one of the finish helpers. initViews must run before
 * the refresh helpers do anything, since refreshLayout stays null until then.
 */
package com.peltebex.weddingvideo.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.DynamicTimeFormat;
import com.peltebex.app.util.ViewUtils;
import com.peltebex.weddingvideo.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;
import java.util.List;

import library.util.collection.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 自动列表视图处理
 */
public abstract class BaseListFragment extends BaseShareFragment {


    /**
     * Page counter; within this class only loadData (back to 0) and setPage change it.
     */
    public int page = 0;
    public int pageSize = 20;
    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    private ClassicsHeader header;
    private ClassicsFooter footer;

    /**
     * The adapter is bound to this exact object in setupRecyclerView, so assigning a new Items to
     * the field afterwards would leave the adapter showing the old list.
     */
    public Items items = new Items();
    /**
     * Mirrors items except for entries added with isCached false; getItemCount counts this list,
     * not items.
     */
    public List<Object> cachedItems = new LinkedList<>();


    @Override
    public void initViews() {
        // Both lookups go through getView(), so this needs the fragment's view to exist already; a
        // missing view is tolerated by the null checks in the setup methods.
        recyclerView = (RecyclerView) ViewUtils.findView(getView(), R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewUtils.findView(getView(), R.id.refreshLayout);

        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
    }

    public void setupRecyclerView(RecyclerView view) {
        if (view != null) {
            view.setLayoutManager(createLayoutManager());
            // The subclass hook runs after the layout manager is set and before the animator and
            // adapter are attached.
            configureRecyclerView(view);
            view.setItemAnimator(new DefaultItemAnimator());
            view.setHasFixedSize(true);

            // The adapter is created only when a RecyclerView was found; otherwise it stays null
            // and notifyDataChanged does nothing.
            adapter = new MultiTypeAdapter();
            // Types are registered before the items and adapter are attached, so every item type
            // is known before the first bind.
            registerItemTypes(adapter);
            adapter.setItems(items);
            view.setAdapter(adapter);
        }
    }

    public void setupRefreshLayout(final RefreshLayout refreshLayout) {
        if (refreshLayout != null) {

            refreshLayout.setEnableHeaderTranslationContent(false);
            refreshLayout.setEnableFooterTranslationContent(false);
            refreshLayout.setEnableAutoLoadmore(false);
            refreshLayout.setEnableOverScrollDrag(true);

            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            refreshLayout.setPrimaryColors(0, 0xff666666);

            // These casts expect Classics header and footer views in the layout; any other header
            // or footer type throws ClassCastException here.
            header = (ClassicsHeader) refreshLayout.getRefreshHeader();
            footer = (ClassicsFooter) refreshLayout.getRefreshFooter();


            if (header != null) {
                header.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                header.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (footer != null) {
                footer.setSpinnerStyle(SpinnerStyle.Scale);
            }


            refreshLayout.setEnableLoadmoreWhenContentNotFull(true);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // After 100 ms the no-more-data state is cleared, so a refresh turns load-more
                    // back on after setNoMoreData or finishAllLoaded.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.resetNoMoreData();
                            onPullRefresh();
                        }
                    }, 100);
                }
            });
            refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener(){
                @Override
                public void onLoadmore(final RefreshLayout refreshLayout) {

                    // onLoadMore is called 800 ms after the gesture.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoadMore();
                        }
                    }, 800);
                }
            });
        }
    }

    /**
     * Defaults to a vertical linear list; override to supply a grid or another layout manager.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public abstract void registerItemTypes(MultiTypeAdapter adapter);

    public void configureRecyclerView(RecyclerView view) {
    }

    public abstract void onPullRefresh();

    public abstract void onLoadMore();


    /**
     * 重置页码并清空列表
     */
    @Override
    public void loadData() {
        page = 0;

        clearItems();
    }

    /**
     * 结束刷新并标记已全部加载
     */
    public void finishAllLoaded() {
        // finishLoadmore(0, true, true) ends at once, marked successful and with no more data, so
        // the footer stays in that state until resetNoMoreData runs (pull refresh, clearItems or
        // the no-argument finishRefresh).
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore(0, true, true);
        }
    }

    /**
     * 结束刷新
     */
    public void finishRefresh(boolean success) {
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // The load-more spinner ends after 800 ms with the given success flag and without
            // marking no more data.
            refreshLayout.finishLoadmore(800, success, false);
        }
    }


    /**
     * 延迟结束
     */
    public void finishRefreshDelayed() {
        closeDialog();

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore(1000);
        }
    }


    /**
     * 延迟结束
     */
    public void finishLoadMoreDelayed(int duration) {
        closeDialog();

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore(duration);
        }
    }


    /**
     * 标记没有更多数据
     */
    public void setNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }


    /**
     * 结束刷新
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Unlike finishRefresh(boolean), this overload does not close the dialog, and it
            // clears the no-more-data state.
            refreshLayout.resetNoMoreData();
        }
    }


    public void addItem(Object item) {
        items.add(item);
        cachedItems.add(item);
    }

    /**
     * With isCached false the lists diverge: starting from items [a] and cached [a], addItem(b,
     * false) gives items [a, b] and cached [a], so getItemCount returns 1.
     */
    public void addItem(Object item, boolean isCached) {
        items.add(item);
        if (isCached) {
            cachedItems.add(item);
        }
    }

    public void insertItem(int position, Object item) {
        items.add(position, item);
        // The same index is used in both lists; once they have diverged it may point to a
        // different slot in cachedItems, or be past its end and throw IndexOutOfBoundsException.
        cachedItems.add(position, item);
    }

    public void insertItem(int position, Object item, boolean isCached) {
        items.add(position, item);
        if (isCached) {
            cachedItems.add(position, item);
        }
    }

    public void removeItem(Object item) {
        // Each list loses only its first element equal to item.
        items.remove(item);
        cachedItems.remove(item);
    }

    public void removeItem(Object item, boolean isCached) {
        items.remove(item);
        if (isCached) {
            cachedItems.remove(item);
        }
    }

    public void addItems(List<?> items) {
        this.items.addAll(items);
        cachedItems.addAll(items);
    }

    public void addItems(List<?> items, boolean isCached) {
        this.items.addAll(items);
        if (isCached) {
            cachedItems.addAll(items);
        }
    }

    public void insertItems(int position, List<?> items) {
        this.items.addAll(position, items);
        cachedItems.addAll(position, items);

    }

    public void insertItems(int position, List<?> items, boolean isCached) {
        this.items.addAll(position, items);
        if (isCached) {
            cachedItems.addAll(position, items);
        }
    }

    /**
     * Neither list change is reported to the adapter here; callers follow with notifyDataChanged.
     */
    public void clearItems() {
        this.items.clear();
        cachedItems.clear();

        // refreshLayout is null-checked here, like the other refresh helpers.
        if (refreshLayout != null) {
            refreshLayout.resetNoMoreData();
        }
    }

    public int getItemCount() {
        return ListUtils.getSize(cachedItems);
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
