/*
 * Shows the headline list and opens a headline's detail page on tap. initData sends one GET to
 * HeadlineUrls.LIST. onRequestSuccess replaces the headlines list, which the adapter holds
 * directly, then calls notifyDataSetChanged. onItemClick reads the same list by position. A failed
 * request keeps whatever rows were already shown, and only toasts a message and updates the empty
 * view.
 */
package com.peltebex.weddingvideo.ui.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequestListener;
import cn.peltebex.library.http.HttpRequester;
import cn.trinea.android.common.util.ToastUtils;
import library.base.topparent.BaseFragment;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.activity.NewDetailH5Activity;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineListData;
import com.peltebex.weddingvideo.ui.headlines.bean.NewsHeadlineListBean;
import com.peltebex.weddingvideo.ui.userinfo.adapter.EditableRowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条 tab of the shell: the headlines, newest first; a tap opens the headline's page.
 */
public class NewsFragment extends BaseFragment implements HttpRequestListener, AdapterView.OnItemClickListener {

    /**
     * The callbacks never compare the tag, since this fragment sends only this one request.
     */
    private static final String LIST_TAG = "headline_list";

    private final List<HeadlineListData> headlines = new ArrayList<>();
    private final BaseAdapter adapter = new EditableRowAdapter<HeadlineListData>(headlines) {
        @Override
        protected String titleOf(HeadlineListData headline) {
            return headline.headline;
        }

        @Override
        protected String contentOf(HeadlineListData headline) {
            return headline.brief;
        }

        @Override
        protected String timeOf(HeadlineListData headline) {
            // For comment_count 3, this gives the create time, two spaces, then 评论 3.
            return headline.create_time + "  评论 " + headline.comment_count;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editable_list;
    }

    @Override
    protected void initData() {
        // The request has no body. The reply is parsed as NewsHeadlineListBean and comes back to
        // this fragment's onRequestSuccess or onRequestFailed.
        HttpRequester.getInstance(getActivity()).get(LIST_TAG, null, HeadlineUrls.LIST, NewsHeadlineListBean.class, this);
    }

    @Override
    public void initViews() {
        ListView listView = (ListView) contentView.findViewById(R.id.editable_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes headlines directly, which matches the adapter because this list
        // view adds no header rows.
        NewDetailH5Activity.start(getActivity(), headlines.get(position).id, headlines.get(position).redirect_url);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // The cast comes before the isAdded check. It relies on this fragment only ever requesting
        // NewsHeadlineListBean.
        NewsHeadlineListBean list = (NewsHeadlineListBean) bean;
        // A reply can arrive after the fragment has left its activity, when getActivity and
        // contentView can no longer be used, so it is dropped.
        if (!isAdded()) {
            return;
        }
        // An iRet of "1" means success. Any other value toasts the server's info and leaves the
        // current rows untouched.
        if (!"1".equals(list.iRet)) {
            ToastUtils.show(getActivity(), list.info);
            return;
        }
        // The list is replaced, not appended to, so a reload never duplicates rows. A missing data
        // or list leaves it empty.
        headlines.clear();
        if (list.data != null && list.data.list != null) {
            headlines.addAll(list.data.list);
        }
        // The empty view is visible exactly when no headline is held.
        contentView.findViewById(R.id.editable_empty).setVisibility(headlines.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        if (!isAdded()) {
            return;
        }
        // msg is the raw reply body or the I/O error text, so only the server's info is shown.
        ToastUtils.show(getActivity(), bean != null && !TextUtils.isEmpty(bean.info) ? bean.info : getString(R.string.no_network_tip));
        // The earlier rows survive a failure, so the empty view appears only if nothing was loaded
        // before.
        contentView.findViewById(R.id.editable_empty).setVisibility(headlines.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestFinish() {
    }
}
