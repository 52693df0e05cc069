/*
 * Search screen in which a text field drives keyword requests and a tag cloud of hot terms fills
 * the field when tapped. Results appear in a multi-type list of section titles, teachers, albums,
 * videos and dividers. initContent must run before onReady and any search because both use the
 * views and adapter it sets up. refreshData fetches hot tags, and the HTTP client answers in
 * onRequestSuccess or onRequestFailed with the request tag. searchShown records whether the result
 * panel has replaced the hot-tag panel; back and cancel use it to return to the hot tags. keyword
 * keeps the last text so that onResume can repeat the search.
 */
package com.peltebex.weddingvideo.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.homepage.bean.Guest;
import com.peltebex.weddingvideo.homepage.bean.VideoBean;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.search.adapter.AlbumViewBinder;
import com.peltebex.weddingvideo.search.adapter.DividerViewBinder;
import com.peltebex.weddingvideo.search.adapter.TeacherViewBinder;
import com.peltebex.weddingvideo.search.adapter.TitleViewBinder;
import com.peltebex.weddingvideo.search.adapter.VideoViewBinder;
import com.peltebex.weddingvideo.search.bean.AlbumBean;
import com.peltebex.weddingvideo.search.bean.HotTagBean;
import com.peltebex.weddingvideo.search.bean.KeywordBean;
import com.peltebex.weddingvideo.search.bean.SearchBeanPlaceholder;
import com.peltebex.weddingvideo.search.bean.SearchTitleBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HttpClient;
import library.http.HLRequestParamsEntity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 搜索页
 */
@Deprecated
public class SearchActivity extends HaloBaseHttpAppActivity {

    /**
     * Sets the content layout that initContent then searches for views.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
    }

    /**
     * These keys are passed to each request and come back as tag in onRequestSuccess and onRequestFailed, which
     * branch on them.
     */
    private static final String REQUEST_HOT_TAG = "requestHotTag";
    /**
     * Used as a prefix with the searched text appended, so each reply can be matched against the
     * current input.
     */
    private static final String REQUEST_KEYWORD_SEARCH = "requestKeywordSearch";
    private EditText searchInput;
    private TextView searchCancel;
    private TagFlowLayout hotSearchTags;
    private LinearLayout hotLayout;
    private RelativeLayout searchResultLayout;
    private RecyclerView resultRecycler;
    private MultiTypeAdapter adapter;
    private Items items;
    private LinearLayout noneLayout;
    private HotTagBean hotTagBean;
    private KeywordBean keywordBean;
    /**
     * Backs the tag cloud, and tag click positions index into it.
     */
    private ArrayList<String> hotTagList = new ArrayList<>();
    /**
     * True while the result panel is showing in place of the hot-tag panel.
     */
    boolean searchShown = false;
    /**
     * Updated after every text change, so it holds the latest input, which may be empty.
     */
    private String keyword = "";

    /**
     * Opens the screen with a slide-in from the right; the transition is applied right after
     * startActivity.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Both panels start hidden. Hot tags appear only when their request succeeds with data, and
     * results only after a keyword reply arrives.
     */
    @Override
    public void initContent() {
        searchInput = (EditText) findViewById(R.id.mEditSearch);
        searchCancel = (TextView) findViewById(R.id.mSearchCancel);
        hotSearchTags = (TagFlowLayout) findViewById(R.id.mHotSearch);
        hotLayout = (LinearLayout) findViewById(R.id.mHotLayout);
        searchResultLayout = (RelativeLayout) findViewById(R.id.mSearchResultLayout);
        resultRecycler = (RecyclerView) findViewById(R.id.mResultRecycler);
        noneLayout = (LinearLayout) findViewById(R.id.mNoneLayout);
        setupAdapter();
        hotLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
    }

    /**
     * Each registered class maps to one binder, so only these five item types can go into items.
     * The same Items instance is kept and later cleared rather than replaced.
     */
    private void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        resultRecycler.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        adapter.register(AlbumBean.class, new AlbumViewBinder());
        adapter.register(SearchBeanPlaceholder.class, new DividerViewBinder());
        adapter.register(Guest.class, new TeacherViewBinder());
        adapter.register(SearchTitleBean.class, new TitleViewBinder());
        adapter.register(VideoBean.class, new VideoViewBinder());
        items = new Items();
        adapter.setItems(items);
        resultRecycler.setAdapter(adapter);
    }

    /**
     * Resuming with text left in the field reloads its results.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(keyword)) {
            searchKeyword(keyword);
        }
    }

    @Override
    public void onReady() {
        // A request goes out on every change: typing abc sends three requests, for a, ab and abc.
        // Only the reply whose tag matches the current text is displayed.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchKeyword(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
            }
        });
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which searchKeyword
                // ignores, and afterTextChanged then empties keyword.
                searchInput.setText("");
                if (searchShown) {
                    hotLayout.setVisibility(View.VISIBLE);
                    searchResultLayout.setVisibility(View.GONE);
                    searchShown = false;
                }
            }
        });
        // 热门标签
        hotSearchTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The size check guards against taps before any tags have loaded. Setting the text
                // starts a search, and the cursor is moved to the end so typing continues after
                // the tag.
                if (hotTagList.size() > 0) {
                    searchInput.setText(hotTagList.get(position));
                    searchInput.setSelection(searchInput.getText().length());
                }
                return true;
            }
        });
    }

    /**
     * Null or empty text returns before the loading view is shown, so clearing the field sends no
     * request. The searched text goes into the tag so the reply can be checked against the field.
     */
    private void searchKeyword(CharSequence s) {
        if (s == null || TextUtils.isEmpty(s.toString())) return;
        stateLayout.showLoadingView();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("keyword", s.toString())
                .build();
        // The reply arrives in onRequestSuccess or onRequestFailed under REQUEST_KEYWORD_SEARCH
        // followed by the searched text.
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5002, REQUEST_KEYWORD_SEARCH + s.toString(), entity, AppConfig.keywordVideoUrl, KeywordBean.class, this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        stateLayout.showLoadingView();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .build();
        // Hot tags are requested with no parameters, and the reply is parsed as HotTagBean.
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5002, REQUEST_HOT_TAG, entity, AppConfig.videoHotTagUrl, HotTagBean.class, this);
    }

    /**
     * Dispatches on the tag after the content view is shown. Both branches act on data only when
     * iRet is the string 1. A keyword reply with any other iRet still switches to the result panel
     * and leaves the old results in place.
     */
    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        stateLayout.showContentView();
        if (REQUEST_HOT_TAG.equals(tag)) {
                    if ("1".equals(bean.iRet)) {
                        hotTagBean = (HotTagBean) bean;
                        // With no tags, the hot panel stays hidden and the result panel is shown
                        // in its place.
                        if (hotTagBean == null || hotTagBean.data == null || hotTagBean.data.size() <= 0){
                            hotLayout.setVisibility(View.GONE);
                            searchResultLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Tags are appended, so each successful hot-tag reply adds to the tags
                        // already in the list.
                        hotTagList.addAll(hotTagBean.data);
                        hotSearchTags.setAdapter(new TagAdapter(hotTagList) {
                            @Override
                            public View getView(FlowLayout parent, int position, Object o) {
                                TextView text = (TextView) LayoutInflater.from(asContext())
                                        .inflate(R.layout.item_hot, hotSearchTags, false);
                                text.setText(String.valueOf(o));
                                return text;
                            }
                        });
                        hotLayout.setVisibility(View.VISIBLE);
                        searchResultLayout.setVisibility(View.GONE);
                    }
                } else if ((REQUEST_KEYWORD_SEARCH + searchInput.getText().toString()).equals(tag)) {
                    hotLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    searchShown = true;
                    if ("1".equals(bean.iRet)) {
                        keywordBean = (KeywordBean) bean;
                        if (keywordBean == null || keywordBean.data == null) return;
                        showSearchResults();
                    }
                }
            }

    /**
     * Builds the list in order: teachers, albums, then videos. Each section gets a title row and
     * appears only when its count is non-zero, and dividers follow the teacher and album sections.
     * For example, with guest_count 2, album_count 0 and video_count 3 the list is a title, two
     * teachers, a divider, a title and three videos. When all three counts are zero, the empty
     * view replaces the list.
     */
    private void showSearchResults() {
        if (keywordBean.data.album_count == 0 && keywordBean.data.guest_count == 0 && keywordBean.data.video_count == 0) {
            noneLayout.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.GONE);
            return;
        }
        noneLayout.setVisibility(View.GONE);
        resultRecycler.setVisibility(View.VISIBLE);
        // The list is cleared before refilling so a new search replaces the previous results
        // instead of extending them.
        items.clear();
        if (keywordBean.data.guest_count != 0) {
            items.add(new SearchTitleBean("老师"));
            items.addAll(keywordBean.data.guest);
            // 分隔符
            items.add(new SearchBeanPlaceholder());
        }
        if (keywordBean.data.album_count != 0) {
            items.add(new SearchTitleBean("专辑"));
            items.addAll(keywordBean.data.album);
            // 分隔符
            items.add(new SearchBeanPlaceholder());
        }
        if (keywordBean.data.video_count != 0) {
            items.add(new SearchTitleBean("视频"));
            items.addAll(keywordBean.data.video);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // Any failure, whether for hot tags or a keyword, shows the shared error view.
        super.onRequestFailed(tag, code, msg, bean);
        stateLayout.showErrorView();
    }

    /**
     * The first back press from the results returns to the hot-tag panel, and only a press from
     * there leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (searchShown) {
            hotLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            searchShown = false;
        } else {
            super.onBackPressed();
        }
    }
}
