/*
 * Lists the videos the user collected and removes the checked ones, on top of
 * EditableListFragment. loadList posts page 1 with per_page 100. requestDelete sends every checked
 * video id in a single request. onRequestSuccess routes the replies by tag once iRet is "1". A
 * successful delete calls onDeleted, which reloads the list, and setItems then clears every check.
 */
package com.peltebex.weddingvideo.ui.userinfo.collection.fragment;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.ui.userinfo.collection.bean.DeleteVideoCollectionBean;
import com.peltebex.weddingvideo.ui.userinfo.collection.bean.MyCollectionListBean;
import com.peltebex.weddingvideo.ui.userinfo.comment.fragment.EditableListFragment;
import com.peltebex.weddingvideo.ui.video.VideoUrls;

import java.util.List;

import okhttp3.FormBody;

/**
 * 我收藏的视频: the videos the user collected; checked ones are no longer collected.
 */
public class CollectionVideoFragment extends EditableListFragment<MyCollectionListBean.Data.CollectionData> {

    private static final String LIST_TAG = "my_video_collections";
    private static final String DELETE_TAG = "delete_video_collections";

    @Override
    protected void loadList() {
        HttpRequester.getInstance(getActivity()).post(LIST_TAG, new FormBody.Builder().add("page", "1").add("per_page", "100").build(),
                VideoUrls.MY_COLLECTION_LIST, MyCollectionListBean.class, this);
    }

    @Override
    protected String titleOf(MyCollectionListBean.Data.CollectionData item) {
        return item.video_title;
    }

    @Override
    protected String contentOf(MyCollectionListBean.Data.CollectionData item) {
        return item.guests_title;
    }

    @Override
    protected String timeOf(MyCollectionListBean.Data.CollectionData item) {
        // The time line shows video_views, not a time.
        return item.video_views;
    }

    @Override
    protected void requestDelete(List<MyCollectionListBean.Data.CollectionData> rows) {
        // This builds a comma-joined id list. Video ids 7, 9 and 12 become "7,9,12".
        StringBuilder ids = new StringBuilder();
        for (MyCollectionListBean.Data.CollectionData row : rows) {
            ids.append(ids.length() == 0 ? "" : ",").append(row.video_id);
        }
        // deleteChecked calls this only with at least one row, so at least one id is sent.
        HttpRequester.getInstance(getActivity()).post(DELETE_TAG, new FormBody.Builder().add("id", ids.toString()).build(),
                VideoUrls.DELETE_COLLECTION, DeleteVideoCollectionBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        if (!isAdded()) {
            return;
        }
        // A reply whose iRet is not "1" only toasts the server's info. The rows and the checks
        // stay as they were.
        if (!"1".equals(bean.iRet)) {
            ToastUtils.show(getActivity(), bean.info);
        } else if (LIST_TAG.equals(tag)) {
            MyCollectionListBean list = (MyCollectionListBean) bean;
            // A missing data object passes null, which shows the empty view.
            setItems(list.data == null ? null : list.data.list);
        } else if (DELETE_TAG.equals(tag)) {
            onDeleted();
        }
    }
}
