/*
 * Base activity for paged list screens. It finds a RecyclerView and a refresh layout, attaches a
 * MultiTypeAdapter over the shared items list, and sends pull-to-refresh and load-more to the
 * abstract onRefresh and onLoadMore. Subclasses register binders in onSetupAdapter, add results
 * with the item helpers and end each load with one of the finish methods. Next to items it keeps
 * trackedItems, a parallel list of the entries added with tracking. refreshData resets the page to
 * 0 and empties both lists.
 */
package com.peltebex.weddingvideo.baserooter;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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

public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {
    public RecyclerView recyclerView;

    public MultiTypeAdapter adapter;
    public RefreshLayout refreshLayout;
    public HLLinearLayoutManager layoutManager;
    protected ClassicsHeader classicsHeader;
    protected ClassicsFooter classicsFooter;

    /**
     * pageIndex starts at 0 and refreshData sets it back to 0. pageSize is 20 unless a subclass
     * changes it. Any page arithmetic is left to subclasses.
     */
    public int pageIndex = 0, pageSize = 20;
    public Items items = new Items();
    /**
     * The insert helpers use the same position for both lists, so positions only match while every
     * entry is tracked. The position must also be within trackedItems' size.
     */
    public List<Object> trackedItems = new LinkedList<>();

    @Override
    public void initContent() {
        recyclerView = (RecyclerView) ViewUtils.findView(decorView, R.id.recyclerView);
        refreshLayout = (RefreshLayout) ViewUtils.findView(decorView, R.id.refreshLayout);
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            // The layout manager and onRecyclerViewCreated come first. Binders are registered in
            // onSetupAdapter before setItems, so every type is known before the adapter is
            // attached.
            recyclerView.setLayoutManager(createLayoutManager());
            onRecyclerViewCreated(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            adapter = new MultiTypeAdapter();
            onSetupAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Same setup with a caller's adapter. The adapter field is not changed, so notifyAdapter does
     * not reach this adapter.
     */
    public void setupRecyclerView(RecyclerView recyclerView, final MultiTypeAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(createLayoutManager());
            onRecyclerViewCreated(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            onSetupAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The layoutManager and items passed in here replace neither field, so the item helpers and
     * notifyAdapter do not act on this list.
     */
    public void setupRecyclerView(RecyclerView recyclerView, final MultiTypeAdapter adapter, RecyclerView.LayoutManager layoutManager, Items items) {
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            onRecyclerViewCreated(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            onSetupAdapter(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    public abstract void onSetupAdapter(MultiTypeAdapter adapter);

    public void onRecyclerViewCreated(RecyclerView recyclerView) {

    }

    /**
     * 刷新
     * <p>
     * 可重写以自定义刷新样式
     */
    public void setupRefreshLayout(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.setEnableHeaderTranslationContent(false);
            refreshLayout.setEnableFooterTranslationContent(false);
            refreshLayout.setEnableOverScrollDrag(true);
            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            // Transparent primary colour, with 0xff666666 as the accent colour.
            refreshLayout.setPrimaryColors(0x00000000, 0xff666666);
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();//获取Header
            }
            // This cast has no instanceof check, so the footer must be a ClassicsFooter or null.
            classicsFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();//获取Footer
            if (classicsHeader != null) {
                classicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//更新文字格式
                classicsHeader.setSpinnerStyle(SpinnerStyle.Translate);//平移
            }
            if (classicsFooter != null) {
                classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);//拉伸
            }
            refreshLayout.setEnableLoadmoreWhenContentNotFull(true);
            refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
                @Override
                public void onRefresh(final RefreshLayout refreshLayout) {
                    // Both hooks run 100 ms later through the layout's post. After a refresh the
                    // load-more finished flag is cleared so paging can start again.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HaloBaseRecyclerActivity.this.onRefresh();
                            refreshLayout.setLoadmoreFinished(false);
                        }
                    }, 100);
                }
            });
            refreshLayout.setOnLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadmoreListener() {
                @Override
                public void onLoadmore(final RefreshLayout refreshLayout) {
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoadMore();
                        }
                    }, 100);
                }
            });
        }
    }

    public abstract void onRefresh();

    public abstract void onLoadMore();

    public void onAfterLoad() {
    }

    @Override
    public void refreshData() {
        // Goes back to the first page, empties both lists and redraws. Fetching is left to an
        // overriding subclass.
        pageIndex = 0;
        clearItems();
        notifyAdapter();
    }

    /**
     * 创建layoutManager的接口
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new HLLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Ends refresh, then ends load-more with no delay and marks that there is no more data.
     */
    public void finishAllLoaded() {
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore(0, true, true);
        }
    }

    /**
     * 结束刷新
     *
     * @param success 数据是否成功刷新或加载完成
     */
    public void finishRefresh(boolean success) {
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Load-more ends after 800 ms with the given success flag. The final false leaves more
            // data available.
            refreshLayout.finishLoadmore(800, success, false);
        }
    }

    /**
     * 结束加载更多
     * 请注意：数据加载成功与否，没有关系
     *
     * @see #finishRefresh(boolean)
     */
    public void finishLoadMore() {
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore(1000);
        }
    }

    public void finishLoadMoreDelayed(int delay) {
        closeDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore(delay);
        }
    }

    public void setNoMoreData() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    public void resetNoMoreData() {
        // Unlike setNoMoreData, this has no null check, so a refresh layout must exist.
        refreshLayout.setLoadmoreFinished(false);
    }

    public void addItem(Object m) {
        items.add(m);
        trackedItems.add(m);
    }

    public void addItem(Object m, boolean trackThis) {
        items.add(m);
        if (trackThis) {
            trackedItems.add(m);
        }
    }

    public void insertItem(int position, Object m) {
        items.add(position, m);
        trackedItems.add(position, m);
    }

    public void insertItem(int position, Object m, boolean trackThis) {
        items.add(position, m);
        if (trackThis) {
            trackedItems.add(position, m);
        }
    }

    /**
     * removeAll drops every equal element, duplicates included, from both lists.
     */
    public void removeItems(List<Object> list) {
        items.removeAll(list);
        trackedItems.removeAll(list);
    }

    /**
     * remove drops only the first equal element from each list.
     */
    public void removeItem(Object m) {
        items.remove(m);
        trackedItems.remove(m);
    }

    public void addItems(List<?> list) {
        items.addAll(list);
        trackedItems.addAll(list);
    }

    public void addItems(List<?> list, boolean trackThis) {
        items.addAll(list);
        if (trackThis) {
            trackedItems.addAll(list);
        }
    }

    public void insertItems(int position, List<?> list) {
        items.addAll(position, list);
        trackedItems.addAll(position, list);
    }

    public void insertItems(int position, List<?> list, boolean trackThis) {
        items.addAll(position, list);
        if (trackThis) {
            trackedItems.addAll(position, list);
        }
    }

    /**
     * Also clears the load-more finished flag so paging can resume.
     */
    public void clearItems() {
        items.clear();
        trackedItems.clear();
        if (refreshLayout != null) {
            refreshLayout.setLoadmoreFinished(false);
        }
    }

    /**
     * 在addItem时trackThis为true的Item数量
     */
    public int getTrackedCount() {
        // Counts only the tracked entries. Two untracked headers plus 20 tracked rows give 20,
        // while items.size() is 22.
        return ListUtils.getSize(trackedItems);
    }

    public void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public int getPage() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPage(int page) {
        this.pageIndex = page;
    }

    /**
     * True only for exactly "0" or "1". Null, "" or "2" give false.
     */
    public boolean isFlagValue(String value) {
        return "0".equals(value) || "1".equals(value);
    }
}
