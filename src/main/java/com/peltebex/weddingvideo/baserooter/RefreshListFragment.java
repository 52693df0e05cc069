/*
 * Base list fragment that joins a SmartRefreshLayout to a RecyclerView backed by a
 * MultiTypeAdapter. initViews finds both views and configures them. A pull calls the subclass's
 * onPullRefresh after 100 ms, and a load-more gesture calls onLoadMore after 800 ms. Data lives in
 * two lists: items feeds the adapter, and displayItems is what getItemCount counts. The add,
 * insert and remove helpers change both lists, or only items when ifShowAsPage is false. loadData
 * resets the page and clears both lists, and subclasses end the spinners with the finish* methods.
 */
package com.peltebex.weddingvideo.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import com.peltebex.app.util.DynamicTimeFormat;
import com.peltebex.app.util.ViewUtils;
import com.peltebex.app.view.HLLinearLayoutManager;
import com.peltebex.weddingvideo.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;
import java.util.List;

import library.util.collection.ListUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * * 下拉刷新
 */


public abstract class RefreshListFragment extends BaseStateFragment {

    /**
     * Set only when the layout's header or footer is a Classics type; otherwise they stay null and
     * their styling is skipped.
     */
    protected ClassicsHeader refreshHeader;
    protected ClassicsFooter refreshFooter;

    public RecyclerView recyclerView;
    public RefreshLayout refreshLayout;
    /**
     * Only the base createLayoutManager sets this; a subclass override leaves it null.
     */
    public HLLinearLayoutManager layoutManager;
    /**
     * pageIndex starts at 0 and goes back to 0 on every full reload; pageSize defaults to 20
     * items per page.
     */
    public int pageIndex = 0;
    /**
     * Nothing here reads pageSize except getPageSize.
     */
    public int pageSize = 20;
    /**
     * items is the adapter's backing list, so changes to it show only after notifyDataChanged() notifies
     * the adapter.
     */
    public Items items = new Items();
    /**
     * Created in setupRecyclerView; it stays null without a RecyclerView, and then
     * notifyDataChanged does nothing.
     */
    private MultiTypeAdapter adapter;

    //此集合用于列表展示的数据以及控制列表展示数据的数量
    public List<Object> displayItems = new LinkedList<>();



    /**
     * 以方法形式注册不同类型的item
     */
    public abstract void registerItemTypes(MultiTypeAdapter adapter);


    /**
     * Runs 100 ms after a pull, after the no-more-data flag has been reset.
     */
    public abstract void onPullRefresh();

    public abstract void onLoadMore();

    @Override
    public void initViews() {
        // Either lookup may yield null; both setup methods skip a null view.
        recyclerView = (RecyclerView) ViewUtils.findView(getView(), R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewUtils.findView(getView(), R.id.refreshLayout);
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
    }

    /**
     * 设置列表RecyclerView
     *
     * @param recyclerView
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The layout manager comes from createLayoutManager, which subclasses may override; the
            // layoutManager field is set only by the base version.
            recyclerView.setLayoutManager(createLayoutManager());
            configureRecyclerView(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            registerItemTypes(adapter);
            // The adapter holds this same items object, so the helpers below change what it shows.
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 配置详细列表内容
     *
     * @param recyclerView
     */
    public void configureRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * 设置下拉刷新
     *
     * @param refreshLayout
     */
    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setEnableHeaderTranslationContent(false);
            refreshLayout.setEnableFooterTranslationContent(false);
            // Load-more is not started automatically on reaching the end of the list.
            refreshLayout.setEnableAutoLoadmore(false);
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            // Colour 0 is transparent, and 0xff666666 is an opaque grey for the header and footer
            // text.
            refreshLayout.setPrimaryColors(0, 0xff666666);
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }
            if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
                refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
            }
            if (refreshHeader != null) {
                // The header shows the last update time as "更新于 %s", that is "updated at" followed
                // by the time.
                refreshHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (refreshFooter != null) {
                refreshFooter.setSpinnerStyle(SpinnerStyle.Scale);
            }
            // Load-more stays possible even when a short list does not fill the screen.
            refreshLayout.setEnableLoadmoreWhenContentNotFull(true);

            refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // Runs on the main thread after 100 ms; onPullRefresh is abstract, so each
                    // subclass decides what happens here.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clears a previous setNoMoreData, so load-more works again after the
                            // refresh.
                            refreshLayout.setLoadmoreFinished(false);
                            onPullRefresh();
                        }
                    }, 100);
                }
            });

            refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                @Override
                public void onLoadmore(final RefreshLayout refreshLayout) {
                    // Runs 800 ms later on the main thread; onLoadMore is defined by each
                    // subclass.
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
     * 设置列表样式，由于列表很多不同类型，所以这个方法又到children中使用
     *
     * @return
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new HLLinearLayoutManager(getActivity());
        return layoutManager;
    }

    /**
     * 子类继承调用 super 重写刷新
     */
    @Override
    public void loadData() {
        // Subclasses call super and then request page 0. clearItems also re-enables load-more.
        pageIndex = 0;//设置页数从0开始
        clearItems();//清空数据
        notifyDataChanged();//刷新列表
    }

    /**
     * 结束刷新
     */
    public void finishRefreshDelayed() {
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Load-more ends at once as a success, and the third argument marks that no more data
            // follows.
            refreshLayout.finishLoadmore(0, true, true);
        }
    }

    public void finishRefresh(boolean success) {
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Load-more ends after 800 ms with the given result, without marking the end of the
            // data.
            refreshLayout.finishLoadmore(800, success, false);
        }
    }

    /**
     * 结束加载更多
     */
    public void finishLoadMore() {
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Load-more ends after 100 ms.
            refreshLayout.finishLoadmore(100);
        }
    }

    /**
     * 结束刷新
     */
    public void setNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    public void resetNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.setLoadmoreFinished(false);
        }
    }

    /**
     * 添加一条数据
     *
     * @param item
     */
    public void addItem(Object item) {
        // Appends the item to both items and displayItems.
        items.add(item);
        displayItems.add(item);
    }

    /**
     * 添加数据
     *
     * @param item
     * @param ifShowAsPage true适用于非分页，false适用于分页
     */
    public void addItem(Object item, boolean ifShowAsPage) {
        items.add(item);
        // With false, only the adapter list grows. For example, appending 20 paged items this way
        // leaves getItemCount unchanged.
        if (ifShowAsPage)
            displayItems.add(item);
    }

    /**
     * 指定位置添加数据
     *
     * @param position
     * @param item
     */
    public void insertItem(int position, Object item) {
        // position must be valid in both lists. If displayItems is shorter after adds with
        // ifShowAsPage false, this can throw IndexOutOfBoundsException.
        items.add(position, item);
        displayItems.add(position, item);
    }

    /**
     * @param position
     * @param item
     * @param ifShowAsPage
     */
    public void insertItem(int position, Object item, boolean ifShowAsPage) {
        items.add(position, item);
        if (ifShowAsPage)
            displayItems.add(position, item);
    }

    /**
     * 删除数据
     *
     * @param item
     */
    public void removeItem(Object item) {
        // Removes the first equal element from each list; an item that is missing changes nothing.
        items.remove(item);
        displayItems.remove(item);
    }

    /**
     * 删除数据
     *
     * @param item
     * @param ifShowAsPage
     */
    public void removeItem(Object item, boolean ifShowAsPage) {
        items.remove(item);
        if (ifShowAsPage)
            displayItems.remove(item);
    }

    /**
     * 添加数据
     *
     * @param items
     */
    public void addItems(List<?> items) {
        // A null list throws NullPointerException in addAll.
        this.items.addAll(items);
        displayItems.addAll(items);
    }

    public void addItems(List<?> items, boolean ifShowAsPage) {
        this.items.addAll(items);
        if (ifShowAsPage)
            displayItems.addAll(items);
    }

    /**
     * 在指定位置插入数据
     *
     * @param position
     * @param items
     */
    public void insertItems(int position, List<?> items) {
        this.items.addAll(position, items);
        displayItems.addAll(position, items);
    }

    /**
     * 在指定位置插入数据
     *
     * @param position
     * @param items
     * @param ifShowAsPage
     */
    public void insertItems(int position, List<?> items, boolean ifShowAsPage) {
        this.items.addAll(position, items);
        if (ifShowAsPage)
            displayItems.addAll(position, items);
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        items.clear();
        displayItems.clear();
        // Clearing also lifts any no-more-data state, so paging can restart from page 0.
        if (refreshLayout != null) refreshLayout.setLoadmoreFinished(false);
    }

    /**
     * 获取展示数据的数量
     */
    public int getItemCount() {

        // Counts displayItems, not the adapter's items.
        return ListUtils.getSize(displayItems);
    }

    /**
     * 刷新列表
     */
    public void notifyDataChanged() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * 获取当前页数
     *
     * @return
     */
    public int getPage() {
        return pageIndex;
    }

    /**
     * 获取每页数据个数
     *
     * @return
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置当前页数
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * @param str
     * @return 是否布尔值字符串
     */
    public boolean isBooleanFlag(String str) {
        // True only for exactly "0" or "1"; null gives false, because equals is called on the
        // literal.
        return "0".equals(str) || "1".equals(str);
    }

}
