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

    protected ClassicsHeader refreshHeader;
    protected ClassicsFooter refreshFooter;

    public RecyclerView recyclerView2;
    public RefreshLayout refreshLayout2;
    public HLLinearLayoutManager layoutManager;
    /**
     * pageIndex starts at 0 and goes back to 0 on every full reload; pageSize2 defaults to 20
     * items per page.
     */
    public int pageIndex = 0;
    public int pageSize2 = 20;
    /**
     * items2 is the adapter's backing list, so changes to it show only after notifyDataChanged() notifies
     * the adapter.
     */
    public Items items2 = new Items();
    private MultiTypeAdapter adapter2;

    //此集合用于列表展示的数据以及控制列表展示数据的数量
    public List<Object> displayItems = new LinkedList<>();



    /**
     * 以方法形式注册不同类型的item
     */
    public abstract void registerItemTypes(MultiTypeAdapter adapter);


    public abstract void registerEventBus();

    public abstract void unregisterEventBus();

    @Override
    public void initViews() {
        recyclerView2 = (RecyclerView) ViewUtils.findView(getView(), R.id.recyclerView);
        refreshLayout2 = (RefreshLayout) ViewUtils.findView(getView(), R.id.refreshLayout);
        setupRecyclerView(recyclerView2);
        setupRefreshLayout(refreshLayout2);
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
            adapter2 = new MultiTypeAdapter();
            // Item types are registered before the items are set and the adapter attached, so
            // binding never meets an unregistered type.
            registerItemTypes(adapter2);
            adapter2.setItems(items2);
            recyclerView.setAdapter(adapter2);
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
            refreshLayout.setEnableAutoLoadmore(false);
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            refreshLayout.setPrimaryColors(0, 0xff666666);
            // Header and footer are styled only when they are the classic types; otherwise these
            // fields stay null and styling is skipped.
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }
            if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
                refreshFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
            }
            if (refreshHeader != null) {
                refreshHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                refreshHeader.setSpinnerStyle(SpinnerStyle.Translate);
            }
            if (refreshFooter != null) {
                refreshFooter.setSpinnerStyle(SpinnerStyle.Scale);
            }
            refreshLayout.setEnableLoadmoreWhenContentNotFull(true);

            refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // Runs on the main thread after 100 ms; registerEventBus is abstract, so each
                    // subclass decides what happens here.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setLoadmoreFinished(false);
                            registerEventBus();
                        }
                    }, 100);
                }
            });

            refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                @Override
                public void onLoadmore(final RefreshLayout refreshLayout) {
                    // Runs 800 ms later on the main thread; unregisterEventBus is defined by each
                    // subclass.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            unregisterEventBus();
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
    public void initImmersionBar() {
        // Order matters: reset the page, clear both lists, then notify, so the adapter shows an
        // empty list before subclasses load page 0.
        pageIndex = 0;//设置页数从0开始
        clearItems();//清空数据
        notifyDataChanged();//刷新列表
    }

    /**
     * 结束刷新
     */
    public void finishRefreshDelayed() {
        closeDialog();
        if (refreshLayout2 != null) {
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadmore(0, true, true);
        }
    }

    public void finishRefresh(boolean noMoreData) {
        closeDialog();
        if (refreshLayout2 != null) {
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadmore(800, noMoreData, false);
        }
    }

    /**
     * 结束加载更多
     */
    public void finishLoadMore() {
        closeDialog();
        if (refreshLayout2 != null) {
            refreshLayout2.finishRefresh();
            refreshLayout2.finishLoadmore(100);
        }
    }

    /**
     * 结束刷新
     */
    public void setNoMoreData() {
        if (refreshLayout2 != null) {
            refreshLayout2.finishLoadmoreWithNoMoreData();
        }
    }

    public void resetNoMoreData() {
        if (refreshLayout2 != null) {
            refreshLayout2.setLoadmoreFinished(false);
        }
    }

    /**
     * 添加一条数据
     *
     * @param items
     */
    public void addItem(Object items) {
        // Appends the item to both items2 and displayItems.
        items2.add(items);
        displayItems.add(items);
    }

    /**
     * 添加数据
     *
     * @param items
     * @param ifShowAsPage true适用于非分页，false适用于分页
     */
    public void addItem(Object items, boolean ifShowAsPage) {
        items2.add(items);
        if (ifShowAsPage)
            displayItems.add(items);
    }

    /**
     * 指定位置添加数据
     *
     * @param position
     * @param items
     */
    public void insertItem(int position, Object items) {
        // The same position is used for both lists, so it must not exceed the size of
        // displayItems; a larger position throws IndexOutOfBoundsException.
        items2.add(position, items);
        displayItems.add(position, items);
    }

    /**
     * @param position
     * @param items
     * @param ifShowAsPage
     */
    public void insertItem(int position, Object items, boolean ifShowAsPage) {
        items2.add(position, items);
        if (ifShowAsPage)
            displayItems.add(position, items);
    }

    /**
     * 删除数据
     *
     * @param items
     */
    public void removeItem(Object items) {
        // Removes only the first equal entry from each list. An item that is absent is ignored
        // without error.
        items2.remove(items);
        displayItems.remove(items);
    }

    /**
     * 删除数据
     *
     * @param items
     * @param ifShowAsPage
     */
    public void removeItem(Object items, boolean ifShowAsPage) {
        items2.remove(items);
        if (ifShowAsPage)
            displayItems.remove(items);
    }

    /**
     * 添加数据
     *
     * @param items
     */
    public void addItems(List<?> items) {
        items2.addAll(items);
        displayItems.addAll(items);
    }

    public void addItems(List<?> items, boolean ifShowAsPage) {
        items2.addAll(items);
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
        items2.addAll(position, items);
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
        items2.addAll(position, items);
        if (ifShowAsPage)
            displayItems.addAll(position, items);
    }

    /**
     * 清空数据
     */
    public void clearItems() {
        items2.clear();
        displayItems.clear();
        if (refreshLayout2 != null) refreshLayout2.setLoadmoreFinished(false);
    }

    /**
     * 获取展示数据的数量
     */
    public int getItemCount() {

        // Counts only what was added with ifShowAsPage true (or via the variants without the
        // flag), not everything in the adapter.
        return ListUtils.getSize(displayItems);
    }

    /**
     * 刷新列表
     */
    public void notifyDataChanged() {
        if (adapter2 != null) adapter2.notifyDataSetChanged();
    }

    /**
     * 获取当前页数
     *
     * @return
     */
    public int getPage() {
        // Returns the current page index, not the page size.
        return pageIndex;
    }

    /**
     * 获取每页数据个数
     *
     * @return
     */
    public int getPageSize() {
        return pageSize2;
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
        // Only the exact strings "0" and "1" match; null and values such as "true" return false.
        return "0".equals(str) || "1".equals(str);
    }

}
