/*
 * Lists the headlines the user collected and cancels the checked ones, on top of
 * EditableListFragment. loadList posts page 1 with per_page 100. requestDelete sends one cancel
 * request per checked headline. onRequestSuccess tells the two kinds of reply apart by tag. Each
 * successful cancel calls onDeleted, which reloads the whole list, so cancelling three rows causes
 * three reloads.
 */
package com.peltebex.weddingvideo.ui.userinfo.collection.fragment;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadlineListData;
import com.peltebex.weddingvideo.ui.headlines.bean.NewsHeadlineListBean;
import com.peltebex.weddingvideo.ui.userinfo.collection.bean.DeleteNewsCollectionBean;
import com.peltebex.weddingvideo.ui.userinfo.comment.fragment.EditableListFragment;

import java.util.List;

import okhttp3.FormBody;

/**
 * 我收藏的头条 (活动): the headlines the user collected on their detail screen; checked ones are
 * no longer collected, one by one.
 */
public class CollectionNewsFragment extends EditableListFragment<HeadlineListData> {

    private static final String LIST_TAG = "my_headline_collections";
    private static final String DELETE_TAG = "cancel_headline_collection";

    @Override
    protected void loadList() {
        // Only the first page is requested, so at most 100 collected headlines are listed.
        HttpRequester.getInstance(getActivity()).post(LIST_TAG, new FormBody.Builder().add("page", "1").add("per_page", "100").build(),
                HeadlineUrls.COLLECT_LIST, NewsHeadlineListBean.class, this);
    }

    @Override
    protected String titleOf(HeadlineListData item) {
        return item.headline;
    }

    @Override
    protected String contentOf(HeadlineListData item) {
        return item.brief;
    }

    @Override
    protected String timeOf(HeadlineListData item) {
        return item.create_time;
    }

    @Override
    protected void requestDelete(List<HeadlineListData> rows) {
        // Every cancel shares DELETE_TAG, so a reply cannot be matched to its row.
        for (HeadlineListData row : rows) {
            HttpRequester.getInstance(getActivity()).post(DELETE_TAG, new FormBody.Builder().add("wedding_id", row.id).build(),
                    HeadlineUrls.CANCEL_COLLECT, DeleteNewsCollectionBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        if (!isAdded()) {
            return;
        }
        // A reply whose iRet is not "1" toasts the server's info. The list is neither changed nor
        // reloaded.
        if (!"1".equals(bean.iRet)) {
            ToastUtils.show(getActivity(), bean.info);
        } else if (LIST_TAG.equals(tag)) {
            NewsHeadlineListBean list = (NewsHeadlineListBean) bean;
            // A missing data object passes null, which setItems shows as an empty list.
            setItems(list.data == null ? null : list.data.list);
        } else if (DELETE_TAG.equals(tag)) {
            onDeleted();
        }
    }
}
