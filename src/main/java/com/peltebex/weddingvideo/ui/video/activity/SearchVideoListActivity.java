/*
 * Runs a video search screen that combines hot keyword tags, stored search history, live
 * suggestions while typing, and a paged result list with pull-to-refresh in both directions. Every
 * network call goes through HttpRequester with one of three tag strings. onRequestSuccess switches
 * on that tag to decide which panel to fill. The handlers share et_search (current keyword),
 * mPages (current page) and isClickItem (suppresses suggestions while text is set by code). Each
 * handler first hides all panels with hideResults and then shows the one it needs.
 */
package com.peltebex.weddingvideo.ui.video.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.http.HttpRequestListener;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.EditTextTool;
import cn.peltebex.library.special.view.flowtag.FlowTagLayout;
import cn.peltebex.library.special.view.flowtag.OnTagClickListener;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.dbhelper.SearchHistoryHelper;
import com.peltebex.weddingvideo.ui.main.fragment.bean.HotTipsBean;
import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.main.fragment.bean.VideoListBean;
import com.peltebex.weddingvideo.ui.video.VideoUrls;
import com.peltebex.weddingvideo.ui.adapter.HotTipsAdapter;
import com.peltebex.weddingvideo.ui.video.adapter.RecommendVideoAdapter;
import com.peltebex.weddingvideo.ui.adapter.SearchRecordInfoAdapter;
import com.peltebex.weddingvideo.ui.video.adapter.SearchIndexAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.FormBody;

/**
 * 视频搜索列表
 */
public class SearchVideoListActivity extends TitleBaseActivity {


    /**
     * 热门提示
     */
    private static final String TAG_HOT_TIPS = "hot_tips";
    /**
     * 最终搜索结果视频列表
     */
    private static final String TAG_SEARCH_VIDEO_LIST = "search_video_list";
    /**
     * 键入后推荐的视频列表
     */
    private static final String TAG_SEARCH_INDEX_LIST = "search_index_list";
    /**
     * Hot keyword strings behind mTagAdapter. Each successful hot-tips response replaces the whole
     * list.
     */
    private List<String> list = new ArrayList<>();
    private FlowTagLayout mTagFlowLayout;
    private HotTipsAdapter mTagAdapter;
    private ListView lvRecord;
    private SearchRecordInfoAdapter historyAdapter;
    private TextView historyTitle;
    private SearchIndexAdapter indexAdapter;
    /**
     * Copy of the keywords held by SearchHistoryHelper. It is reloaded only in initData and
     * clearSearch, so keywords inserted during this visit appear after the next clear.
     */
    private List<String> historyKeywords = new ArrayList<>();
    private LinearLayout llRecords;
    private LinearLayout llSearchresult;
    private EditText et;
    private int tagPositon = 0;
    /**
     * 1-based page of the result list. Pull-down resets it to 1 and pull-up advances it. Tag,
     * history and keyboard searches reset it to 1.
     */
    private int mPages = 1;
    /**
     * Page size, sent as per_page with every search request.
     */
    private int mPageCount = 10;
    /**
     * Rows of the result list. A page-1 response clears it first; later pages append to it.
     */
    private List<VideoData> data = new ArrayList<>();
    private TextView mNumberTv;
    private ListView lvVideoSearchlist;
    private RecommendVideoAdapter videoAdapter;
    private int mResponseCount;
    private PullToRefreshListView lvSearch;
    /**
     * Suggestion rows. Each non-empty suggestion response replaces the whole list.
     */
    private List<VideoData> indexData = new ArrayList<>();
    private RelativeLayout llNoresult;
    private ImageView ivClear;
    /**
     * Set before a tag or history click writes into et, so the text watcher does not fire a
     * suggestion request for that text. Only a successful result-list response sets it back to
     * false.
     */
    private boolean isClickItem = false;
    private TextView tvLabel;
    /**
     * Current keyword. The text watcher overwrites it on every edit, and the clicks, the keyboard
     * search action and loadData also set it. Pull-to-refresh searches with whatever it holds.
     */
    private String et_search;
    private ListView associateListView;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchVideoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(com.peltebex.weddingvideo.R.layout.activity_video_search_list);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(com.peltebex.weddingvideo.R.id.tv_cancel).setOnClickListener(this);
        mTagFlowLayout = (FlowTagLayout) findViewById(com.peltebex.weddingvideo.R.id.flow_layout);
        mTagAdapter = new HotTipsAdapter(this, list);
        mTagFlowLayout.setAdapter(mTagAdapter);
        // Tapping a hot tag runs a full search for that keyword from page 1 and records the
        // keyword in history.
        mTagFlowLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                isClickItem = true;

                EditTextTool.hideSoftInput(llSearchresult, SearchVideoListActivity.this);
                // 热词
                et_search = list.get(position);
                mPages = 1;
                // setKeyword writes the same text again and moves the cursor to the end. Both
                // writes reach the text watcher, which is why isClickItem is set first.
                et.setText(et_search);
                setKeyword(et_search);
                if (!TextUtils.isEmpty(et_search)) {
                    SearchHistoryHelper.getInstance(getApplicationContext()).insert(et_search);
                }
                // mPages is 1 here, so the response replaces the old results instead of appending.
                searchVideos(TAG_SEARCH_VIDEO_LIST, et_search, mPageCount, mPages);
            }
        });

        tvLabel = (TextView) findViewById(com.peltebex.weddingvideo.R.id.tv_record);
        llRecords = (LinearLayout) findViewById(com.peltebex.weddingvideo.R.id.ll_records);
        llSearchresult = (LinearLayout) findViewById(com.peltebex.weddingvideo.R.id.ll_searchresult);
        llNoresult = (RelativeLayout) findViewById(com.peltebex.weddingvideo.R.id.ll_noresult);

        et = (EditText) findViewById(com.peltebex.weddingvideo.R.id.et_search);

        // 历史记录
        lvRecord = (ListView) findViewById(com.peltebex.weddingvideo.R.id.lv_video_record);
        historyAdapter = new SearchRecordInfoAdapter(this, historyKeywords);
        lvRecord.setAdapter(historyAdapter);

        // Tapping a history row runs the same page-1 search as a tag tap.
        lvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 历史记录
                isClickItem = true;
                EditTextTool.hideSoftInput(llSearchresult, SearchVideoListActivity.this);
                et_search = historyKeywords.get(position);
                mPages = 1;
                et.setText(et_search);
                setKeyword(et_search);
                if (!TextUtils.isEmpty(et_search)) {
                    SearchHistoryHelper.getInstance(getApplicationContext()).insert(et_search);
                }
                searchVideos(TAG_SEARCH_VIDEO_LIST, et_search, mPageCount, mPages);

            }
        });

        // 搜索提示
        associateListView = (ListView) findViewById(com.peltebex.weddingvideo.R.id.lv_search);
        indexAdapter = new SearchIndexAdapter(this, indexData);
        associateListView.setAdapter(indexAdapter);
        associateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the typed text in history, not the suggestion's own title, and then
                // opens that video's details by id.
                if (!TextUtils.isEmpty(et.getText().toString())) {
                    SearchHistoryHelper.getInstance(getApplicationContext()).insert(et.getText().toString());
                }
                VideoDetailActivity.start(SearchVideoListActivity.this, indexData.get(position).id);
            }
        });

        ivClear = (ImageView) findViewById(com.peltebex.weddingvideo.R.id.iv_cancel);
        ivClear.setOnClickListener(this);


        mNumberTv = (TextView) findViewById(com.peltebex.weddingvideo.R.id.tv_searchnumber);
        historyTitle = (TextView) findViewById(com.peltebex.weddingvideo.R.id.tv_history_title);

        // Checks the store once at start. The history heading is hidden when nothing is stored.
        if (SearchHistoryHelper.getInstance(this).queryAll().size() == 0) {
            historyTitle.setVisibility(View.GONE);
        }

        // 适配视频列表的上下拉刷新

        lvSearch = (PullToRefreshListView) findViewById(com.peltebex.weddingvideo.R.id.pull_to_refresh_listview);
        lvSearch.setTag(com.peltebex.weddingvideo.R.id.pull_to_refresh_listview);
        // Pull-down restarts at page 1. Pull-up moves to the next page.
        lvSearch.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPages = 1;
                searchVideos(TAG_SEARCH_VIDEO_LIST, et_search, mPageCount, mPages);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request is sent. Example: from page 2 a pull-up
                // asks for page 3, and if that request fails onRequestFailed sets mPages back to
                // 2.
                mPages++;
                searchVideos(TAG_SEARCH_VIDEO_LIST, et_search, mPageCount, mPages);
            }
        });
        lvVideoSearchlist = (ListView) lvSearch.getRefreshableView();
        lvSearch.setRefreshing();
        lvSearch.setScrollingWhileRefreshingEnabled(false);
        lvSearch.setPullToRefreshOverScrollEnabled(false);
        // BOTH enables pulling in both directions, which the two listener methods above rely on.
        lvSearch.setMode(PullToRefreshBase.Mode.BOTH);
        lvSearch.doPullRefreshing(true, 0L);
        videoAdapter = new RecommendVideoAdapter(this, data);
        lvVideoSearchlist.setAdapter(videoAdapter);
        lvVideoSearchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 视频详情
                VideoDetailActivity.start(SearchVideoListActivity.this, data.get(position - 1).id);
            }
        });

        // 有焦点时，显示历史记录列表，无焦点时，影藏
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The history panel follows the focus of the search box.
                if (hasFocus) {
                    llRecords.setVisibility(View.VISIBLE);
                } else {
                    llRecords.setVisibility(View.GONE);
                }
            }
        });

        // 根据输入，动态提示
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 只要输入第一个汉字，就立即显示“x”，只要输入字符，就显示出来，包括表情
                ivClear.setVisibility(View.VISIBLE);
                hideResults();
                et_search = s.toString().trim();
                // With the text cleared, the history panel takes the place of results and
                // suggestions.
                if (TextUtils.isEmpty(et_search)) {
                    llRecords.setVisibility(View.VISIBLE);
                    ivClear.setVisibility(View.GONE);
                } else {
                    // Typed text requests suggestions on every change, always for page 1 of the
                    // keyword.
                    if (!isClickItem) {
                        mPages = 1;
                        searchVideos(TAG_SEARCH_INDEX_LIST, et_search, mPageCount, mPages);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        // Hot tips are requested once when the screen starts.
        loadHotTips(TAG_HOT_TIPS);
        List<String> keywords = SearchHistoryHelper.getInstance(getApplicationContext()).queryAll();
        if (!ListUtils.isEmpty(keywords)) {
            historyKeywords.clear();
            historyKeywords.addAll(keywords);
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }

        // The keyboard's search key runs a full search on the trimmed text.
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EditTextTool.hideSoftInput(v, v.getContext());
                    et_search = et.getText().toString().trim();
                    // An empty keyword only shows a toast. hideResults still runs below, and
                    // searchVideos sends nothing for an empty keyword, so all four panels stay
                    // hidden.
                    if (!TextUtils.isEmpty(et_search)) {
                        SearchHistoryHelper.getInstance(getApplicationContext()).insert(et_search);
                    } else {
                        ToastUtils.show(SearchVideoListActivity.this, "输入的关键字不能为空哦");
                    }
                    hideResults();
                    mPages = 1;
                    searchVideos(TAG_SEARCH_VIDEO_LIST, et_search, mPageCount, mPages);
                    // Returning true marks the search action as handled.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 按页请求数据：有关键字时请求搜索提示，否则请求热门提示
     *
     * @param page 页码
     */
    @Override
    protected void loadData(int page) {
        // The page argument goes straight into the suggestion request. mPages is not changed.
        et_search = et.getText().toString().trim();
        if (!TextUtils.isEmpty(et_search)) {
            hideResults();
            searchVideos(TAG_SEARCH_INDEX_LIST, et_search, mPageCount, page);
        } else {
            loadHotTips(TAG_HOT_TIPS);
        }
    }


    /**
     * Hides the result, history, no-result and suggestion panels. Callers then show the single
     * panel they want.
     */
    private void hideResults() {
        llSearchresult.setVisibility(View.GONE);
        llRecords.setVisibility(View.GONE);
        llNoresult.setVisibility(View.GONE);
        associateListView.setVisibility(View.GONE);
    }

    /**
     * 热门提示
     *
     * @param tag 请求标识
     */
    private void loadHotTips(String tag) {
        // Sends no body. The response comes back to onRequestSuccess under the given tag.
        HttpRequester.getInstance(this).get(tag, (RequestBody) null, VideoUrls.HOT_TIPS_URL, HotTipsBean.class, (HttpRequestListener) this);
    }

    /**
     * @param tag           请求标识
     * @param searchKeyword 关键字
     * @param perPage       每页请求的条数
     * @param page          页码
     */
    private void searchVideos(String tag, String searchKeyword, int perPage, int page) {
        // A null or empty keyword sends nothing, so no callback and no onRefreshComplete follow
        // from that call.
        if (!TextUtils.isEmpty(searchKeyword)) {
            FormBody body = new FormBody.Builder()
                    .add("keyword", searchKeyword)
                    .add("per_page", String.valueOf(perPage))
                    .add("page", String.valueOf(page))
                    .build();
            // The tag decides which branch of onRequestSuccess handles the response, so this one
            // method serves both suggestions and full results.
            HttpRequester.getInstance(this).get(tag, body, VideoUrls.SEARCH_VIDEO_URL, VideoListBean.class, this);
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Any failure stops the refresh indicator.
        super.onRequestFailed(tag, code, msg, bean);
        // A failed pull-up gives its page back, so the next pull-up asks for it again.
        if (TAG_SEARCH_VIDEO_LIST.equals(tag) && mPages > 1) {
            mPages--;
        }
        lvSearch.onRefreshComplete();
    }

    /**
     * 数据请求完成的回调
     */
    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean o) {
        super.onRequestSuccess(tag, code, msg, o);
        // Stops the refresh indicator for every tag, including hot tips and suggestions.
        lvSearch.onRefreshComplete();
        switch (tag) {
            // 热门提示
            case TAG_HOT_TIPS:
                HotTipsBean tips = (HotTipsBean) o;
                // iRet "1" means data came back, and "0" shows the server's info text. Any other
                // value changes nothing.
                if (tips.iRet.equals("1")) {
                    llRecords.setVisibility(View.VISIBLE);
                    list.clear();
                    list.addAll(tips.data);
                    if (mTagAdapter != null) {
                        mTagAdapter.notifyDataSetChanged();
                    }
                } else if (tips.iRet.equals("0")) {
                    ToastUtils.show(this, tips.info);
                }
                break;
            // 视频搜索结果列表
            case TAG_SEARCH_VIDEO_LIST:
                VideoListBean bean = (VideoListBean) o;
                if (bean.iRet.equals("1")) {
                    // An empty first page shows only the no-result panel. An empty later page only
                    // shows a toast saying the bottom was reached, and the rows already shown
                    // stay.
                    if (bean.data.list.size() == 0 && mPages == 1) {
                        hideResults();
                        llNoresult.setVisibility(View.VISIBLE);
                    }
                    if (bean.data.list.size() == 0 && mPages > 1) {
                        ToastUtils.show(this, "已经加载到最底部");
                    }
                    // AbsListView re-lays itself out only when stackFromBottom actually changes.
                    // Forcing it to true and then to false makes at least one change and always
                    // ends at false, so a new first page is laid out from the top.
                    if (mPages == 1) {
                        data.clear();
                        if (!lvVideoSearchlist.isStackFromBottom()) {
                            lvVideoSearchlist.setStackFromBottom(true);
                        }
                        lvVideoSearchlist.setStackFromBottom(false);
                    }
                    if (bean.data != null && bean.data.list.size() > 0) {
                        llRecords.setVisibility(View.GONE);
                        // The count comes from the server's total, not from the rows received.
                        // Example: total 35 shows 35 while only the first 10 rows are loaded.
                        mNumberTv.setText("共有" + bean.data.total + "个搜索结果");
                        data.addAll(bean.data.list);
                        if (videoAdapter != null) {
                            videoAdapter.notifyDataSetChanged();
                        }

                        llSearchresult.setVisibility(View.VISIBLE);
                    }
                    // Only a successful result response clears the flag. After a failed or "0"
                    // response, typing does not fetch suggestions until the flag is cleared.
                    isClickItem = false;

                } else if (bean.iRet.equals("0")) {
                    ToastUtils.show(this, bean.info);
                }
                break;
            // 搜索提示
            case TAG_SEARCH_INDEX_LIST:
                VideoListBean videoData = (VideoListBean) o;
                if (videoData.iRet.equals("1")) {
                    // An empty suggestion response leaves the panel hidden (hideResults ran on the
                    // keystroke) and keeps the previous indexData.
                    if (videoData.data != null && videoData.data.list.size() > 0) {
                        associateListView.setVisibility(View.VISIBLE);
                        indexData.clear();
                        indexData.addAll(videoData.data.list);
                        if (indexAdapter != null) {
                            indexAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (videoData.iRet.equals("0")) {
                    ToastUtils.show(this, videoData.info);
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Cancel hides the keyboard and closes the screen.
            case com.peltebex.weddingvideo.R.id.tv_cancel:
                EditTextTool.hideSoftInput(v, v.getContext());
                finish();
                break;
            case com.peltebex.weddingvideo.R.id.iv_cancel:
                // x 清空
                clearSearch();
                break;
        }
    }

    /**
     * Writing the text alone leaves the cursor where it was. Setting the selection to the text
     * length puts it at the end.
     */
    private void setKeyword(String text) {
        //光标移到文本尾部
        et.setText(text);
        Selection.setSelection(et.getText(), text.length());
    }

    /**
     * 清空输入并刷新历史记录
     */
    private void clearSearch() {
        // Clearing the text goes through the text watcher's empty branch, which hides the other
        // panels and shows history. The stored keywords are then reloaded, so searches from this
        // visit appear in the list.
        et.setText("");
        ivClear.setVisibility(View.GONE);
        List<String> keywords = SearchHistoryHelper.getInstance(getApplicationContext()).queryAll();
        if (!ListUtils.isEmpty(keywords)) {
            historyKeywords.clear();
            historyKeywords.addAll(keywords);
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }
}
