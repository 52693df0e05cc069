/*
 * Runs the video search screen: hot search tips fetched at startup fill a tag layout, and past
 * searches load from SearchHistoryHelper on a background thread into a list under the box. Typing
 * asks the server for suggestions (SEARCHINDEX). Pressing the keyboard search action, or tapping a
 * tip or history row, runs a full paged search (SEARCHVIDEOLIST) that pull-to-refresh resets or
 * extends. Every response comes back through onRequestSuccess, which picks its branch by the
 * method-name string first handed to netGetRequest. The listeners share searchtext, page and the
 * hotHistoryTips flag, and each branch first hides the panels with goneLinearlayout and then shows
 * the one that fits.
 */
package com.peltebex.weddingvideo.ui.activity;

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

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.ConfigData;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.view.flowtag.FlowTagLayout;
import cn.peltebex.library.special.view.flowtag.OnTagClickListener;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.dbhelper.SearchHistoryHelper;
import com.peltebex.weddingvideo.ui.adapter.HotTipsAdapter;
import com.peltebex.weddingvideo.ui.adapter.SearchRecordInfoAdapter;
import com.peltebex.weddingvideo.ui.adapter.VideoIndexAdapter;
import com.peltebex.weddingvideo.ui.adapter.VideoListAdapter;
import com.peltebex.weddingvideo.ui.fragment.bean.HotTipsBean;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoData;
import com.peltebex.weddingvideo.ui.fragment.bean.VideoListBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表页面
 */
public class SearchVideoListActivity extends BaseActivityProgress {

    private FlowTagLayout flowTagLayout;
    private HotTipsAdapter hotTipsAdapter; //热门Tips Adapter
    /**
     * Backs hotTipsAdapter; it is cleared and refilled in place so the adapter keeps reading the
     * same list.
     */
    private List<String> mHotTipsData = new ArrayList<>();
    private int i = 0;
    private TextView tv_record; //搜索记录
    private TextView tv_searchnumber; //搜索的数目
    private LinearLayout ll_records; //搜索历史记录
    private LinearLayout ll_searchresult;//搜索结果
    private RelativeLayout ll_noresult; //搜索不到内容
    private EditText et_search;
    private TextView tv_history_title;
    private ListView lv_video_record; //搜索历史记录
    private SearchRecordInfoAdapter searchRecordInfoAdapter;


    private PullToRefreshListView pull_to_refresh_mlistview;
    private ListView lv_videolist; //搜索的视频列表
    private VideoListAdapter mVideoListAdapter;//搜索的视频列表adapter

    private ListView lv_videoindexlist; //搜索的视频列表
    private VideoIndexAdapter mVideoIndexAdapter;//搜索的视频列表adapter


    /**
     * Starts this screen with no extras; the search state always begins empty.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SearchVideoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_video_list);
    }

    /**
     * Backs the history list adapter; filled once from the database in initData.
     */
    private List<String> mSearchRecord = new ArrayList<>();
    /**
     * One-based page of the full search; each new query resets it to 1 and pull-up adds 1, and
     * onRequestSuccess reads it to choose between replacing and appending results.
     */
    private int page = 1;
    private int per_page = 10;
    /**
     * Backs VideoListAdapter; results pile up here across pages until a page-1 response clears
     * them.
     */
    private List<VideoData> mSearchVideoData = new ArrayList<>();
    /**
     * Backs the suggestion list; each suggestion response replaces the whole list.
     */
    private List<VideoData> videoIndexData = new ArrayList<>();
    /**
     * Last query text; pull-to-refresh reuses it, so paging always follows the most recent query.
     */
    private String searchtext;//搜索的内容
    private ImageView iv_cancel;
    private int mCount;

    /**
     * These keys are passed to netGetRequest and returned as methodName, which routes each
     * response in onRequestSuccess.
     */
    private static final String HOTTIPS = "hot_tips";
    private static final String SEARCHINDEX = "search_index_list";
    private static final String SEARCHVIDEOLIST = "search_video_list";

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        flowTagLayout = (FlowTagLayout) findViewById(R.id.flow_layout);
        hotTipsAdapter = new HotTipsAdapter(this, mHotTipsData);
        //热门搜索
        flowTagLayout.setAdapter(hotTipsAdapter);
        flowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Set before filling the box so the onTextChanged calls caused by setText send no
                // suggestion request; it is cleared once the text is in place.
                hotHistoryTips  = true;
                EditTextTool.hideSoftInput(ll_searchresult, SearchVideoListActivity.this);
                searchtext = mHotTipsData.get(position);
                page = 1;
                et_search.setText(searchtext);
                // Sets the same text again and moves the cursor to its end; the flag is still set,
                // so this second change is silent too.
                setEdittext(searchtext);
                hotHistoryTips  = false;
                // Only a non-empty tip is saved to history.
                if (!TextUtils.isEmpty(searchtext)) {
                    SearchHistoryHelper.getInstance(getApplicationContext()).insert(searchtext);
                }
                // Runs the full search from page 1, so the response clears any earlier results.
                requestSearchVideoData(SEARCHVIDEOLIST, searchtext, per_page, page);
            }
        });

        tv_record = (TextView) findViewById(R.id.tv_record);
        ll_records = (LinearLayout) findViewById(R.id.ll_records);
        ll_searchresult = (LinearLayout) findViewById(R.id.ll_searchresult);
        ll_noresult = (RelativeLayout) findViewById(R.id.ll_noresult);
        et_search = (EditText) findViewById(R.id.et_search);  //输入框
        lv_video_record = (ListView) findViewById(R.id.lv_video_record); //输入框下面显示历史记录
        searchRecordInfoAdapter = new SearchRecordInfoAdapter(this, mSearchRecord);
        lv_video_record.setAdapter(searchRecordInfoAdapter);
        lv_video_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same sequence as a hot tip tap, using the tapped history entry.
                hotHistoryTips  = true;
                EditTextTool.hideSoftInput(ll_searchresult, SearchVideoListActivity.this);
                searchtext = mSearchRecord.get(position);
                page = 1;
                et_search.setText(searchtext);
                setEdittext(searchtext);
                hotHistoryTips  = false;
                if (!TextUtils.isEmpty(searchtext)) {
                    SearchHistoryHelper.getInstance(getApplicationContext()).insert(searchtext);
                }
                requestSearchVideoData(SEARCHVIDEOLIST, searchtext, per_page, page);
            }
        });

        lv_videoindexlist = (ListView) findViewById(R.id.lv_search); //搜索下拉列表
        mVideoIndexAdapter = new VideoIndexAdapter(this, videoIndexData);
        lv_videoindexlist.setAdapter(mVideoIndexAdapter);
        lv_videoindexlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Suggestion rows have no header, so the position indexes videoIndexData directly.
                VideoDetailActivity.startActivity(SearchVideoListActivity.this, videoIndexData.get(position));
            }
        });
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);

        tv_searchnumber = (TextView) findViewById(R.id.tv_searchnumber);
        tv_history_title = ((TextView) findViewById(R.id.tv_history_title));
        // Queries the database on the calling thread; the history title stays visible if any
        // record exists at this point.
        if (SearchHistoryHelper.getInstance(this).queryAll().size() == 0) {
            tv_history_title.setVisibility(View.GONE);
        }
        pull_to_refresh_mlistview = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
        pull_to_refresh_mlistview.setTag(R.id.pull_to_refresh_listview);
        pull_to_refresh_mlistview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts at page 1, so a successful response replaces the
                        // shown results.
                        page = 1;
                        requestSearchVideoData(SEARCHVIDEOLIST, searchtext, per_page, page);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-up asks for the next page; an empty response leaves page at its
                        // raised value and only shows a toast.
                        page++;
                        requestSearchVideoData(SEARCHVIDEOLIST, searchtext, per_page, page);
                    }
                });
        lv_videolist = pull_to_refresh_mlistview.getRefreshableView(); //搜索视频列表
        // The refreshing indicator set here is cleared by the first non-null response, which is
        // normally the hot tips from initData, since requestSearchVideoData sends nothing while
        // searchtext is empty.
        pull_to_refresh_mlistview.setRefreshing();
        pull_to_refresh_mlistview.setScrollingWhileRefreshingEnabled(false);
        pull_to_refresh_mlistview.setPullToRefreshOverScrollEnabled(false);
        pull_to_refresh_mlistview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_to_refresh_mlistview.doPullRefreshing(true, 0);
        mVideoListAdapter = new VideoListAdapter(this, mSearchVideoData);
        lv_videolist.setAdapter(mVideoListAdapter);
        lv_videolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list has a header row at position 0, so tapping position 1 opens
                // mSearchVideoData index 0.
                VideoDetailActivity.startActivity(SearchVideoListActivity.this, mSearchVideoData.get(position - 1));//因为首部局是一个
            }
        });
        // The history panel is visible only while the box has focus.
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                // Every edit first shows the clear icon and hides all panels; empty text then
                // brings back history and hides the icon again.
                iv_cancel.setVisibility(View.VISIBLE);
                goneLinearlayout();
                searchtext = s.toString();
                if (TextUtils.isEmpty(searchtext)) {
                    ll_records.setVisibility(View.VISIBLE);
                    iv_cancel.setVisibility(View.GONE);
                } else {
                    // Each keystroke with non-empty text sends one suggestion request unless a tip
                    // or history tap is filling the box.
                    if (!hotHistoryTips ){
                        page = 1;
                        requestSearchVideoData(SEARCHINDEX, searchtext, per_page, page);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * True while a tap on a hot tip or history record fills the box; while set, text changes fetch
     * no suggestions.
     */
    private boolean hotHistoryTips=false; //不再显示Tips;

    @Override
    public void initData() {
        // Starts the hot tips request; its response arrives in onRequestSuccess under HOTTIPS.
        requestHotTipsData(HOTTIPS);

        //读取搜索历史记录
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the list and adapter are changed only inside
                // runOnUiThread so the adapter is never notified from a worker thread.
                final List<String> list = SearchHistoryHelper.getInstance(getApplicationContext()).queryAll();
                // Empty or absent history posts nothing, leaving the list empty.
                if (!ListUtils.isEmpty(list)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSearchRecord.addAll(list);
                            searchRecordInfoAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }).start();


        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns true only for the search action, so other editor actions keep their
                // default handling.
                boolean actionFlag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    actionFlag = true;
                    EditTextTool.hideSoftInput(textView, textView.getContext());
                    searchtext = et_search.getText().toString();
                    page = 1;
                    if (!TextUtils.isEmpty(searchtext)) {
                        SearchHistoryHelper.getInstance(getApplicationContext()).insert(searchtext);
                    }
                    // Hides every panel before the request; the response then shows either results
                    // or the no-result view.
                    goneLinearlayout();
                    requestSearchVideoData(SEARCHVIDEOLIST, searchtext, per_page, page);
                }
                return actionFlag;
            }
        });


    }

    @Override
    protected void requestData(int page) {
        requestHotTipsData(HOTTIPS);
    }


    /**
     * 隐藏所有布局
     */
    private void goneLinearlayout() {
        ll_searchresult.setVisibility(View.GONE);
        ll_records.setVisibility(View.GONE);
        ll_noresult.setVisibility(View.GONE);
        lv_videoindexlist.setVisibility(View.GONE);
    }


    /**
     * 获取热门搜索
     */
    private void requestHotTipsData(String methodhotTips) {
        // Hot tips take no query parameters; the bean type tells the manager how to parse the
        // reply.
        MyHttpRequestManager.getInstance(this).netGetRequest(methodhotTips, null, ConfigData.HotTipsUrl, HotTipsBean.class, this);
    }

    /**
     * An empty keyword sends no request and so produces no callback. Otherwise it sends keyword,
     * per_page and page as strings, for example keyword "a", per_page 10, page 2.
     */
    private void requestSearchVideoData(String methodSearch, String searchkeywords, int per_page, int pages) {
        if (!TextUtils.isEmpty(searchkeywords)) {
            RequestParams params = new RequestParams();
            params.put("keyword", searchkeywords);
            params.put("per_page", String.valueOf(per_page));
            params.put("page", String.valueOf(pages));
            MyHttpRequestManager.getInstance(this).netGetRequest(methodSearch, params, ConfigData.SearchVideoUrl, VideoListBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg,
                                 BaseHaloBean objectBean) {
        super.onRequestSuccess(methodName, statusCode, msg, objectBean);
        // A null bean skips every branch, including ending the refresh indicator.
        if (null != objectBean) {
            // Runs for any non-null response, including hot tips and suggestions, so any of them
            // stops the pull-to-refresh indicator.
            pull_to_refresh_mlistview.onRefreshComplete();
            switch (methodName) {
                case HOTTIPS: //获取热门搜索
                    HotTipsBean hotTipsBean = (HotTipsBean) objectBean;
                    // An iRet of "1" means success; otherwise the server's info text is shown as a
                    // toast.
                    if (hotTipsBean.iRet.equals("1")) {
                        mHotTipsData.clear();
                        mHotTipsData.addAll(hotTipsBean.data);
                        if (hotTipsAdapter != null) {  //刷新数据
                            hotTipsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtils.show(this, hotTipsBean.info);
                    }
                    break;
                case SEARCHVIDEOLIST: //获取搜索
                    VideoListBean videoListBean = (VideoListBean) objectBean;
                    if (videoListBean.iRet.equals("1")) {

                        // An empty first page means nothing matched and shows the no-result view;
                        // an empty later page means the end is reached. For example, a total of 23
                        // with per_page 10 gives pages of 10, 10 and 3, then page 4 comes back
                        // empty and shows the toast.
                        if (videoListBean.data.list.size() == 0 && page == 1) {//搜索不到
                            goneLinearlayout();
                            ll_noresult.setVisibility(View.VISIBLE);
                        }
                        if (videoListBean.data.list.size() == 0 && page > 1) {
                            ToastUtils.show(this, "已经加载到最底部");
                        }
                        // A page-1 response drops the old results before the new ones are
                        // appended, and the list ends with stack-from-bottom turned off.
                        if (page == 1) {
                            mSearchVideoData.clear();
                            if (!lv_videolist.isStackFromBottom()) {
                                lv_videolist.setStackFromBottom(true);
                            }
                            lv_videolist.setStackFromBottom(false);
                        }
                        // Only a non-empty page updates the total line, appends rows and shows the
                        // results panel.
                        if (null != videoListBean.data && videoListBean.data.list.size() > 0) {
                            ll_records.setVisibility(View.GONE);
                            tv_searchnumber.setText("共有" + videoListBean.data.total + "个搜索结果");
                            mSearchVideoData.addAll(videoListBean.data.list);
                            if (null != mVideoListAdapter) {
                                mVideoListAdapter.notifyDataSetChanged();
                            }
                            ll_searchresult.setVisibility(View.VISIBLE);//搜索结果的列表
                        }
                        // Clears the tap flag again once a full search has returned.
                        hotHistoryTips = false;

                    } else {
                        ToastUtils.show(this, videoListBean.info);
                    }
                    break;
                case SEARCHINDEX: //获取搜索
                    VideoListBean videoIndexBean = (VideoListBean) objectBean;
                    if (videoIndexBean.iRet.equals("1")) {
                        // An empty suggestion response leaves the old rows in the list, but the
                        // list stays hidden because onTextChanged already hid it.
                        if (null != videoIndexBean.data && videoIndexBean.data.list.size() > 0) {
                            videoIndexData.clear();
                            videoIndexData.addAll(videoIndexBean.data.list);
                            if (null != mVideoIndexAdapter) { //刷新数据
                                mVideoIndexAdapter.notifyDataSetChanged();
                            }
                            lv_videoindexlist.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.show(this, videoIndexBean.info);
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Both views were given this activity as their click listener in initView.
        switch (v.getId()) {
            case R.id.tv_cancel: //取消按钮
                EditTextTool.hideSoftInput(v, v.getContext());
                finish();
                break;
            case R.id.iv_cancel://清空EditText
                clearEditText();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the text and puts the cursor after its last character, for example at 3 for "abc".
     */
    private void setEdittext(String etext) {
        et_search.setText(etext);
        //获得etext
        Editable ettext = et_search.getText();
        Selection.setSelection(ettext, etext.length());
    }


    private void clearEditText() {
        // Setting empty text triggers onTextChanged, which shows the history panel and hides the
        // clear icon; the next line hides the icon as well.
        et_search.setText("");
        iv_cancel.setVisibility(View.GONE);
    }
}
