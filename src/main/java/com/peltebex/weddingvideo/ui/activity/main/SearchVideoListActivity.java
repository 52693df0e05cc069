/*
 * Runs a video search screen with a search box, hot-tag and history shortcuts, a live keyword
 * index list and a paged pull-to-refresh result list. Each network call goes through
 * MyHttpRequestManager tagged with one of three method-name keys, and onRequestSuccess or
 * onRequestFailed switches on that key to decide which list and panels to update. The fields page,
 * searchtext and hotHistoryTips are shared by the listeners and those callbacks, so every entry
 * point resets page before requesting. initData relies on the views and adapters created in
 * initView, so it needs to run after it.
 */
package com.peltebex.weddingvideo.ui.activity.main;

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

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.view.flowtag.FlowTagLayout;
import cn.peltebex.library.special.view.flowtag.OnTagClickListener;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.dbhelper.SearchHistoryHelper;
import com.peltebex.weddingvideo.ui.activity.main.adapter.HotTipsAdapter;
import com.peltebex.weddingvideo.ui.activity.main.adapter.SearchRecordInfoAdapter;
import com.peltebex.weddingvideo.ui.activity.main.adapter.VideoIndexAdapter;
import com.peltebex.weddingvideo.ui.activity.main.adapter.VideoListAdapter;
import com.peltebex.weddingvideo.ui.fragment.bean.HotTipsBean;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoListBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索视频列表
 */

public class SearchVideoListActivity extends BaseActivityProgress{
    /**
     * Shows mHotTipsData through hotTipsAdapter; a tag's click position indexes that same list.
     */
    private FlowTagLayout flowTagLayout ;
    private HotTipsAdapter hotTipsAdapter;
    private List<String> mHotTipsData = new ArrayList<>();
    private int i = 0;
    /**
     * These three keys go out with each request and come back as methodName, which is how
     * responses are routed to the right branch.
     */
    private static final String HOTTIPS = "hot_tips";
    private static final String SEARCHINDEX = "search_index_list";
    private LinearLayout ll_records;
    private LinearLayout ll_request_data;
    private EditText et_search;
    private ImageView iv_cancel;
    private TextView tv_record;
    private TextView tv_searchnumber;
    private TextView tv_history_title;
    private ListView lv_video_record;
    private SearchRecordInfoAdapter searchRecordInfoAdapter;
    /**
     * Backs the history list; filled once in initData from a background query and not re-read when
     * new searches are inserted.
     */
    private List<String> mSearchRecord = new ArrayList<>();
    private RelativeLayout ll_noresult;
    private LinearLayout ll_searchresult;
    private ListView lv_videolist;
    private ListView lv_videoindexlist;
    /**
     * One-based page number of the full search, sent with per_page; page 1 replaces the results
     * and higher pages append.
     */
    private int page = 1;
    private int per_page = 10;
    /**
     * Last query, read again by pull-down and pull-up so they repeat the same keyword.
     */
    private String searchtext;
    /**
     * Holds all result pages loaded so far; it is cleared only when a page-1 response arrives.
     */
    private List<VideoData> mSearchVideoData = new ArrayList<>();
    private List<VideoData> videoIndexData = new ArrayList<>();
    private static final String SEARCHVIDEOLIST = "search_video_list";
    private VideoListAdapter mVideoListAdapter;
    private PullToRefreshListView pull_to_refresh_mlistview;
    private int mCount;
    /**
     * Set only around filling the box from a tag or history row; also cleared on every successful
     * full search.
     */
    private boolean hotHistoryTips = false;
    private VideoIndexAdapter mVideoIndexAdapter;

    /**
     * Starts the screen with no extras; the query is always entered inside it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context,SearchVideoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_video_list);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        ll_request_data = (LinearLayout) findViewById(R.id.ll_request_data);//加载数据的布局
        ll_request_data.setOnClickListener(this);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.flow_layout);
        hotTipsAdapter = new HotTipsAdapter(this,mHotTipsData);
        flowTagLayout.setAdapter(hotTipsAdapter);

        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // This flag stops onTextChanged from firing an index lookup when the box is filled
                // from a tag. It is cleared again once the box has been filled.
                hotHistoryTips = true;
                EditTextTool.hideSoftInput(ll_searchresult,SearchVideoListActivity.this);
                // Both setText calls below fire onTextChanged, which hides the panels but, with
                // the flag set, sends no index request.
                searchtext = mHotTipsData.get(position);
                et_search.setText(searchtext);
                setEdittext(searchtext);
                hotHistoryTips = false;
                // Page 1 makes the response clear the old results instead of appending to them.
                page = 1;
                if (!TextUtils.isEmpty(searchtext)) {
                    // The query is stored in the database, but mSearchRecord is not updated, so
                    // the visible history list does not change until the screen is opened again.
                    SearchHistoryHelper.getInstance(getApplicationContext()).insert(searchtext);
                }
                requestSearchVideoData(SEARCHVIDEOLIST,searchtext,per_page,page);
            }
        });
        tv_record = (TextView) findViewById(R.id.tv_record);//搜索历史记录
        ll_records = (LinearLayout) findViewById(R.id.ll_records);//记录布局
        ll_searchresult = (LinearLayout) findViewById(R.id.ll_searchresult);//搜索结果布局
        ll_noresult = (RelativeLayout) findViewById(R.id.ll_noresult);//无结果
        et_search = (EditText) findViewById(R.id.et_search);//搜索框
        lv_video_record = (ListView) findViewById(R.id.lv_video_record);//记录列表
        searchRecordInfoAdapter = new SearchRecordInfoAdapter(this,mSearchRecord);//搜索历史记录的自己定义数组适配器
        lv_video_record.setAdapter(searchRecordInfoAdapter);//加入数据
        lv_video_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as a tag click, but the query comes from the history row.
                hotHistoryTips = true;
                EditTextTool.hideSoftInput(ll_searchresult,SearchVideoListActivity.this);
                searchtext = mSearchRecord.get(position);
                et_search.setText(searchtext);
                setEdittext(searchtext);
                hotHistoryTips = false;
                page = 1;
                if (!TextUtils.isEmpty(searchtext)) {
                    SearchHistoryHelper.getInstance(getApplicationContext()).insert(searchtext);
                }
                requestSearchVideoData(SEARCHVIDEOLIST,searchtext,per_page,page);
            }
        });
        //搜索索引列表
        lv_videoindexlist = (ListView) findViewById(R.id.lv_search);
        mVideoIndexAdapter = new VideoIndexAdapter(this,videoIndexData);
        lv_videoindexlist.setAdapter(mVideoIndexAdapter);
        lv_videoindexlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The box text is saved to history, not the chosen video's title, and only if the
                // box is not empty.
                if(!TextUtils.isEmpty(et_search.getText().toString())){
                    SearchHistoryHelper.getInstance(getApplicationContext()).insert(et_search.getText().toString());
                }
                VideoDetailActivity.startActivity(SearchVideoListActivity.this,videoIndexData.get(position));
            }
        });

        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        tv_searchnumber = (TextView) findViewById(R.id.tv_searchnumber);
        tv_history_title = (TextView) findViewById(R.id.tv_history_title);
        // Runs the history query on the main thread during setup, only to hide the title when
        // there is no history.
        if(SearchHistoryHelper.getInstance(this).queryAll().size() == 0){
            tv_history_title.setVisibility(View.GONE);
        }
        pull_to_refresh_mlistview = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        pull_to_refresh_mlistview.setTag(R.id.pull_to_refresh_listview);
        pull_to_refresh_mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 1, so the response replaces the list.
                page = 1;
                requestSearchVideoData(SEARCHVIDEOLIST,searchtext,per_page,page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is bumped before requesting; if the request fails, onRequestFailed
                // takes it back.
                page++;
                requestSearchVideoData(SEARCHVIDEOLIST,searchtext,per_page,page);
            }
        });
        lv_videolist = pull_to_refresh_mlistview.getRefreshableView();
        pull_to_refresh_mlistview.setRefreshing();
        pull_to_refresh_mlistview.setScrollingWhileRefreshingEnabled(false);
        pull_to_refresh_mlistview.setPullToRefreshOverScrollEnabled(false);
        // BOTH enables pull-down (reload page 1) and pull-up (next page) on the same list.
        pull_to_refresh_mlistview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_to_refresh_mlistview.doPullRefreshing(true, 0);
        mVideoListAdapter = new VideoListAdapter(this,mSearchVideoData);
        lv_videolist.setAdapter(mVideoListAdapter);
        lv_videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The refreshable list carries the pull-to-refresh header as its first row, so row 1
              // maps to mSearchVideoData index 0.
              VideoDetailActivity.startActivity(SearchVideoListActivity.this,mSearchVideoData.get(position-1));
            }
        });

        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The history and hot-tag panel shows only while the box has focus.
                if (hasFocus) {
                    ll_records.setVisibility(View.VISIBLE);
                } else {
                    ll_records.setVisibility(View.GONE);
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides all four panels first; the branch below then decides what comes
                // back.
                iv_cancel.setVisibility(View.VISIBLE);
                goneLinearlayout();
                searchtext = s.toString().trim();
                // Empty text shows the records panel again and hides the clear icon.
                if (TextUtils.isEmpty(searchtext)) {
                    ll_records.setVisibility(View.VISIBLE);
                    iv_cancel.setVisibility(View.GONE);
                } else {
                    // Typing "ab" one key at a time sends two index lookups, one for "a" and one
                    // for "ab"; no lookup is sent while a tag or history row fills the box.
                    if(!hotHistoryTips){
                        page = 1;
                        requestSearchVideoData(SEARCHINDEX,searchtext,per_page,page);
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
        requestHotTipsData(HOTTIPS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The database query runs off the main thread; only the list update is posted
                // back.
                final List<String> list = SearchHistoryHelper.getInstance(getApplicationContext()).queryAll();//查询搜索历史所有数据
                // With no history nothing is posted, and the list stays empty.
                if(!ListUtils.isEmpty(list)){
                    // 适配器数据只能在主线程修改
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSearchRecord.addAll(list);
                            searchRecordInfoAdapter.notifyDataSetChanged();//刷新数据
                        }
                    });
                }

            }
        }).start();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    EditTextTool.hideSoftInput(textView,textView.getContext());
                    searchtext = et_search.getText().toString().trim();
                    // An empty query shows a toast and is not saved; the request call below then
                    // returns without sending anything because of the empty check in
                    // requestSearchVideoData.
                    if(!TextUtils.isEmpty(searchtext)){
                        SearchHistoryHelper.getInstance(getApplicationContext()).insert(searchtext);
                    }else{
                        ToastUtils.show(SearchVideoListActivity.this,"输入的关键字不能为空哦");
                    }
                    goneLinearlayout();
                    page = 1;
                    requestSearchVideoData(SEARCHVIDEOLIST,searchtext,per_page,page);
                    // Returning true consumes the search action.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void requestData(int page) {
        // Uses the page argument, not the field, and sends an index lookup for non-empty text;
        // with an empty box it reloads the hot tags instead.
        searchtext = et_search.getText().toString().trim();
        if(!TextUtils.isEmpty(searchtext)){
            goneLinearlayout();
            requestSearchVideoData(SEARCHINDEX,searchtext,per_page,page);
        }else{
            requestHotTipsData(HOTTIPS);
        }

    }

    /**
     * Hides the result, records, no-result and index panels together; callers then show only the
     * one they want.
     */
    private void goneLinearlayout() {
        ll_searchresult.setVisibility(View.GONE);
        ll_records.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
        lv_videoindexlist.setVisibility(View.GONE);
    }
    /**
     * 请求热门Tips数据
     */
    private void requestHotTipsData(String methodName) {
        // The hot-tags request carries no parameters.
        MyHttpRequestManager.getInstance(this).netGetRequest(methodName,null, ConfigData.HotTipsUrl, HotTipsBean.class, this);
    }

    /**
     * 请求获取搜索视频列表数据
     */
    private void requestSearchVideoData(String methodName,String searchText,int per_page,int page) {
        // A null or empty keyword sends no request, so no success or failure callback follows.
        if(!TextUtils.isEmpty(searchText)){
            RequestParams params = new RequestParams();
            // All three values are sent as strings, for example keyword "abc", per_page "10", page
            // "2" for the second page.
            params.put("keyword", searchText);
            params.put("per_page", String.valueOf(per_page));
            params.put("page", String.valueOf(page));
            MyHttpRequestManager.getInstance(this).netGetRequest(methodName,params, ConfigData.SearchVideoUrl, VideoListBean.class, this);
        }

    }

    @Override
    public void onRequestFailed(String methodName, int statusCode, String msg, BaseHaloBean bean) {
        super.onRequestFailed(methodName, statusCode, msg, bean);
        // A failed pull-up gives its page back, so the next pull-up asks for it again.
        if (SEARCHVIDEOLIST.equals(methodName) && page > 1) {
            page--;
        }
        // Stops the refresh spinner for a failed request of any of the three kinds.
        pull_to_refresh_mlistview.onRefreshComplete();
    }
    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean);
        // The spinner is stopped for every successful response, including hot tips and index
        // lookups.
        pull_to_refresh_mlistview.onRefreshComplete();
        switch (methodName) {
            case HOTTIPS:
                HotTipsBean hotTipsBean = (HotTipsBean) baseHaloBean;
                // Only iRet "1" counts as success; any other value shows the server's info text as
                // a toast.
                if (hotTipsBean.iRet.equals("1")) {
                    // The records panel, which also holds the hot tags, is shown once the tags
                    // load.
                    ll_records.setVisibility(View.VISIBLE);
                    mHotTipsData.clear();
                    // The list is refilled in place because the adapter keeps a reference to this
                    // same list object.
                    mHotTipsData.addAll(hotTipsBean.data);
                    if (hotTipsAdapter != null) {
                        hotTipsAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.show(SearchVideoListActivity.this, hotTipsBean.info);
                }
                break;
            case SEARCHVIDEOLIST:
                VideoListBean videoListBean = (VideoListBean) baseHaloBean;
                if (videoListBean.iRet.equals("1")) {
                    // An empty first page switches to the no-result panel; an empty later page
                    // only shows a toast, and the rows already loaded stay.
                    if(videoListBean.data.list.size() == 0 && page == 1){
                        goneLinearlayout();
                        ll_noresult.setVisibility(View.VISIBLE);
                    }
                    if(videoListBean.data.list.size() == 0 && page > 1){
                        ToastUtils.show(SearchVideoListActivity.this,"已经加载到最底部");
                    }
                    // A first page drops all earlier results before the new rows are added.
                    if(page == 1){
                        mSearchVideoData.clear();
                        if (!lv_videolist.isStackFromBottom())
                            lv_videolist.setStackFromBottom(true);
                        // Whatever the earlier setting, the list ends with stackFromBottom off.
                        lv_videolist.setStackFromBottom(false);
                    }
                    // A non-empty page is appended; for example, page 2 with 10 rows after a first
                    // page of 10 leaves 20 rows, and the header shows the server's total, not the
                    // row count.
                    if(videoListBean.data != null && videoListBean.data.list.size() > 0){
                        ll_records.setVisibility(View.GONE);
                        tv_searchnumber.setText("共有"+ videoListBean.data.total + "个搜索结果");
                        mSearchVideoData.addAll(videoListBean.data.list);
                        if (mVideoListAdapter != null) {
                            mVideoListAdapter.notifyDataSetChanged();
                        }
                        ll_searchresult.setVisibility(View.VISIBLE);
                    }
                    // Clears the flag in case a fill from a tag or history row left it set.
                    hotHistoryTips = false;
                } else {
                    ToastUtils.show(SearchVideoListActivity.this, videoListBean.info);
                }
                break;
            case SEARCHINDEX:
                VideoListBean videoIndexBean = (VideoListBean) baseHaloBean;
                if (videoIndexBean.iRet.equals("1")) {
                    // An empty index result leaves the old index rows in place, but the list stays
                    // hidden because the edit that sent the lookup already hid it.
                    if(videoIndexBean.data != null && videoIndexBean.data.list.size() > 0){
                        videoIndexData.clear();
                        videoIndexData.addAll(videoIndexBean.data.list);
                        if (mVideoIndexAdapter != null) {
                            mVideoIndexAdapter.notifyDataSetChanged();
                        }
                        lv_videoindexlist.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.show(SearchVideoListActivity.this, videoIndexBean.info);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The cancel text hides the keyboard and closes the screen.
            case R.id.tv_cancel:
                EditTextTool.hideSoftInput(v,v.getContext());
                finish();
                break;
            case R.id.iv_cancel:
                // Clearing the box fires onTextChanged with empty text, which shows the records
                // panel again.
                clearEditText();
                break;
        }
    }

    /**
     * Sets the text and puts the cursor after the last character; for "abc" the cursor ends at
     * index 3.
     */
    private void setEdittext(String edittext) {
        et_search.setText(edittext);
        Editable etext = et_search.getText();
        Selection.setSelection(etext, edittext.length());//光标移动到文字末尾
    }

    private void clearEditText(){
        et_search.setText("");
        // Hides the clear icon directly as well, matching what onTextChanged does for empty text.
        iv_cancel.setVisibility(View.GONE);
    }
}
