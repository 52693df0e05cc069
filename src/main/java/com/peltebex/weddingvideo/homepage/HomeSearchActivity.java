/*
 * Runs a search screen with two panels: a pre-search panel of hot keywords and saved history tags,
 * and a result panel listing matches grouped into course, article and guest sections. restoreState
 * sets the layout and initContent looks up the views that the other methods use; loadData restores
 * history from preferences and onReady attaches the cancel, clear, keyboard-search and tag-click
 * handlers. refreshData fetches the hot keywords. Every search trigger hides the pre-search panel,
 * calls requestSearchList and pushes the keyword into history. Both kinds of network response
 * return to onRequestSuccess, which tells them apart by request tag and passes them to
 * showHotSearch or showSearchResults.
 */
package com.peltebex.weddingvideo.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.homepage.adapter2.AuthorSearchAdapter;
import com.peltebex.weddingvideo.homepage.adapter2.HomeTopCourseAdapter;
import com.peltebex.weddingvideo.homepage.adapter2.SearchTypeAdapter;
import com.peltebex.weddingvideo.homepage.adapter2.TopArticleAdapter;
import com.peltebex.weddingvideo.homepage.bean.AuthorSearchItem;
import com.peltebex.weddingvideo.homepage.bean.HomeSearchTypeItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopArticleItem;
import com.peltebex.weddingvideo.homepage.bean.HomeTopCourseItem;
import com.peltebex.weddingvideo.homepage.bean.HotSearchBean;
import com.peltebex.weddingvideo.homepage.bean.SearchListBean;
import com.peltebex.weddingvideo.homepage.bean.SearchListData;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.IdListJoiner;
import library.util.collection.ListUtils;
import library.util.preference.PreferenceUtil;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.MultiTypeAdapter;

public class HomeSearchActivity extends HaloBaseRecyclerActivity {
    private TextView cancelView;
    private EditText searchEditText;
    private LinearLayout preLayout;
    private LinearLayout resultLayout;
    /**
     * Last hot-keyword response; the hot tag click handler indexes into its list, so tag positions
     * match the adapter built from it in showHotSearch.
     */
    private HotSearchBean hotSearchData;
    private SearchListBean searchResult;
    private LinearLayout hotLayout;
    private TagFlowLayout hotFlowLayout;
    private View dividerLine;
    private LinearLayout historyLayout;
    private ImageView clearHistoryView;
    private TagFlowLayout historyFlowLayout;
    /**
     * Search history, newest first, shared by the history tag adapter, the clear handler and
     * addToHistory, and stored in preferences as JSON under HISTORY_DATA_KEY; it is created in
     * loadData, so the handlers rely on loadData having run.
     */
    private List<String> historyList;
    private static final String HISTORY_DATA_KEY = "HISTORY_HALL_DATA";
    /**
     * Responses come back to onRequestSuccess with the tag given when the request was made, and
     * that tag is the only thing used to tell the two kinds of response apart.
     */
    private static final String SEARCH_HOT_REQUEST_TAG = "REQUEST_SEARCH_HOT";
    private static final String HOTEL_DATA_REQUEST_TAG = "REQUEST_HOTEL_DATA";

    /**
     * 跳转本页面
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HomeSearchActivity.class);
        ActivityNavigator.startActivityWithLogin(activity, intent, false, "", "", "", "", "");
    }

    /**
     * Maps each item class to its binder so the single recycler list can hold section headers
     * (HomeSearchTypeItem) mixed with course, article and author rows.
     */
    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        adapter.register(HomeTopCourseItem.class, new HomeTopCourseAdapter(true, "courselist_course_click"));
        adapter.register(HomeTopArticleItem.class, new TopArticleAdapter("mian_article_click"));
        adapter.register(HomeSearchTypeItem.class, new SearchTypeAdapter());
        adapter.register(AuthorSearchItem.class, new AuthorSearchAdapter());
    }

    /**
     * Re-runs the search with the current keyword, sending page pageIndex + 1 rather than the page
     * 0 used by explicit searches.
     */
    @Override
    public void onRefresh() {
        requestSearchList(false);
    }

    /**
     * Initial fetch: the empty state stays up until the hot keywords arrive and showHotSearch
     * switches to content.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        showEmpty();
        requestHotSearch();
    }

    /**
     * 请求热搜数据
     */
    private void requestHotSearch() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpClient.with(getActivity()).request(
                2001,
                4002,
                3002,
                5002,
                SEARCH_HOT_REQUEST_TAG,
                entity,
                AppConfig.searchHotUrl,
                HotSearchBean.class,
                this
        );
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // Each branch accepts only iRet "1"; any other value shows the server's info text and
        // leaves the previous data and views as they were.
        if (SEARCH_HOT_REQUEST_TAG.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                hotSearchData = (HotSearchBean) bean;
                showHotSearch();
            } else {
                ToastUtil.show(asContext(), bean.info);
            }
        } else if (HOTEL_DATA_REQUEST_TAG.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                searchResult = (SearchListBean) bean;
                showSearchResults();
            } else {
                ToastUtil.show(asContext(), bean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // A failure without a parsed bean shows no message here.
        if (bean != null) {
            ToastUtil.show(asContext(), bean.info);
        }
    }


    /**
     * 显示热搜结果
     */
    private void showHotSearch() {
        showContent();
        preLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        // The focus and keyboard request is posted to run 500 ms later through the edit text, so
        // it happens after this method returns rather than inside it.
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEditText, 0);
            }
        }, 500);
        // Tags are shown only for a non-empty list; a missing data object, a missing list or an
        // empty list hides the whole hot section and the divider instead.
        if (hotSearchData != null && hotSearchData.data != null && hotSearchData.data.list != null && hotSearchData.data.list.size() != 0) {
            hotFlowLayout.setAdapter(new TagAdapter<String>(hotSearchData.data.list) {
                @Override
                public View getView(FlowLayout parent, int position, String t) {
                    // Each tag is a TextView inflated from item_hot; passing false keeps inflate
                    // from attaching it, leaving the flow layout to add it itself.
                    TextView tv = (TextView) LayoutInflater.from(asContext()).inflate(R.layout.item_hot, hotFlowLayout, false);
                    tv.setText(String.valueOf(t));
                    return tv;
                }
            });
        } else {
            hotLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示数据列表
     */
    private void showSearchResults() {
        showContent();
        SearchListData data = searchResult.data;
        // The list is rebuilt from scratch on every response; load-more is disabled in loadData
        // and onLoadMore does nothing, so results arrive as one page.
        clearItems();

        // Sections are added in the fixed order course, article, guest, each as a header followed
        // by its items, and skipped when empty; e.g. 2 courses, no articles and 1 guest give [课程
        // header, c1, c2, 大咖 header, g1].
        if (!ListUtils.isEmpty(data.course)) {
            addItem(new HomeSearchTypeItem("课程"));
            addItems(data.course);
        }
        if (!ListUtils.isEmpty(data.article)) {
            addItem(new HomeSearchTypeItem("文章"));
            addItems(data.article);
        }
        if (!ListUtils.isEmpty(data.guest)) {
            addItem(new HomeSearchTypeItem("大咖"));
            addItems(data.guest);
        }
        // When all three lists are empty, the no-results empty view is shown instead of the list.
        if (getTrackedCount() == 0) {
            stateLayout.showEmptyView(R.string.no_null, R.drawable.no_data_search, R.string.no_data_search);
            finishLoadMore();
            notifyAdapter();
        } else {
            notifyAdapter();
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onReady() {
        super.onReady();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing writes the now-empty list back, so on a later visit loadData finds a zero-size
        // list and keeps the history section hidden.
        clearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyList.clear();
                PreferenceUtil.getInstance().putString(asContext(), HISTORY_DATA_KEY, IdListJoiner.toJson(historyList));
                historyLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; a blank or whitespace-only keyword
                // is consumed without searching, and other actions return false so they get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        return true;
                    }
                    // requestSearchList reads the keyword from the edit text itself, so the text
                    // must already be in place when it is called; true sends page 0.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    preLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    showEmpty();
                    requestSearchList(true);
                    addToHistory(keyword);
                    return true;
                }
                return false;
            }
        });

        // Tapping a history tag copies that entry into the edit text, moves the cursor to its end
        // and runs the same steps as a keyboard search; the entry is read from historyList before
        // addToHistory reorders it.
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout TagFlowLayout) {
                if (TextUtils.isEmpty(historyList.get(position))) {
                    return true;
                }
                searchEditText.setText(historyList.get(position));
                searchEditText.setSelection(historyList.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                requestSearchList(true);
                preLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                showEmpty();
                addToHistory(historyList.get(position));
                return true;
            }
        });

        hotFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout TagFlowLayout) {
                // Positions index hotSearchData.data.list, the same list the hot adapter was built
                // from, so the tapped tag and the searched keyword match.
                if (TextUtils.isEmpty(hotSearchData.data.list.get(position))) {
                    return true;
                }
                searchEditText.setText(hotSearchData.data.list.get(position));
                searchEditText.setSelection(hotSearchData.data.list.get(position).length());
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                requestSearchList(true);
                preLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                showEmpty();
                addToHistory(hotSearchData.data.list.get(position));
                return true;
            }
        });
    }

    /**
     * showDialog true starts a new search at page "0"; false asks for pageIndex + 1. The keyword
     * parameter is sent only when the trimmed text is non-empty, so an empty box requests without
     * a keyword.
     */
    private void requestSearchList(boolean showDialog) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", showDialog ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .build();
        if (!TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
            entity.add("keyword", searchEditText.getText().toString().trim());
        }
        HttpClient.with(getActivity()).request(
                2001,
                4002,
                showDialog ? 3001 : 3002,
                5002,
                HOTEL_DATA_REQUEST_TAG,
                entity,
                AppConfig.searchUrl,
                SearchListBean.class,
                this
        );
    }

    @Override
    public void loadData() {
        super.loadData();
        // Both refresh and load-more are turned off, so results appear only through explicit
        // searches.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        // History is restored from the JSON string written by addToHistory or the clear handler;
        // if nothing was saved, the list starts empty with the section and divider hidden.
        String oldJsonData = PreferenceUtil.getInstance().getString(asContext(), HISTORY_DATA_KEY);
        if (!TextUtils.isEmpty(oldJsonData)) {
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            historyList = IdListJoiner.fromJson(oldJsonData, listType);
            // A saved but empty list, as left by the clear button, also hides the section.
            if (historyList.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            } else {
                historyLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            historyList = new ArrayList<>();
        }
        // The adapter wraps historyList itself, so the history tag click handler's positions index
        // the same list.
        historyFlowLayout.setAdapter(new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String t) {
                TextView tv = (TextView) LayoutInflater.from(asContext()).inflate(R.layout.item_hot, historyFlowLayout, false);
                tv.setText(String.valueOf(t));
                return tv;
            }
        });
    }

    @Override
    public void initContent() {
        super.initContent();
        // The other methods use these fields, so they depend on the views having been looked up
        // here.
        searchEditText = (EditText) findViewById(R.id.et_text);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        preLayout = (LinearLayout) findViewById(R.id.ll_pre);
        resultLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot_layout);
        hotFlowLayout = (TagFlowLayout) findViewById(R.id.flow_hot_search);
        dividerLine = findViewById(R.id.view_line);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history_layout);
        clearHistoryView = (ImageView) findViewById(R.id.iv_history_clear);
        historyFlowLayout = (TagFlowLayout) findViewById(R.id.flow_history_search);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only the layout is set; savedInstanceState is not read, so history comes back from
        // preferences and this code does not restore the search text.
        setContentView(R.layout.activity_home_search);
    }

    // Moves the keyword to the front of the search history (at most 10 entries) and saves it
    private void addToHistory(String keyword) {
        // A repeated keyword moves to the front without growing the list: [a, b, c] with b gives
        // [b, a, c].
        if (historyList.contains(keyword)) {
            historyList.remove(keyword);
            historyList.add(0, keyword);
        } else {
            // At 10 or more entries the last one is dropped before inserting: ten entries a..j
            // plus k gives [k, a, ..., i], still ten.
            if (historyList.size() >= 10) {
                historyList.remove(historyList.size() - 1);
                historyList.add(0, keyword);
            } else {
                historyList.add(0, keyword);
            }
        }
        // The list is saved after every change, so the new order survives leaving the screen.
        PreferenceUtil.getInstance().putString(asContext(), HISTORY_DATA_KEY, IdListJoiner.toJson(historyList));
    }


}
