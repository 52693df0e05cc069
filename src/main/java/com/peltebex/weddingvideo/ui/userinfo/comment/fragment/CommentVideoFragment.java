/*
 * Lists the user's video comments and deletes the checked ones through the video API. loadList
 * posts page 1 with per_page 100. requestDelete sends the checked comment ids, joined by commas,
 * in a single request. onRequestSuccess routes the replies by tag once iRet is "1". The time line
 * is comment_time passed through TimeCalculate.getTime with the activity.
 */
package com.peltebex.weddingvideo.ui.userinfo.comment.fragment;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.util.TimeCalculate;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.ui.userinfo.comment.bean.DeleteVideoCommentBean;
import com.peltebex.weddingvideo.ui.userinfo.comment.bean.MyCommentListBean;
import com.peltebex.weddingvideo.ui.video.VideoUrls;

import java.util.List;

import okhttp3.FormBody;

/**
 * 我的视频评论: the user's comments on videos; checked ones are deleted.
 */
public class CommentVideoFragment extends EditableListFragment<MyCommentListBean.CommentData.CommentInfoBean> {

    private static final String LIST_TAG = "my_video_comments";
    private static final String DELETE_TAG = "delete_video_comments";

    @Override
    protected void loadList() {
        HttpRequester.getInstance(getActivity()).post(LIST_TAG, new FormBody.Builder().add("page", "1").add("per_page", "100").build(),
                VideoUrls.MY_COMMENT_LIST, MyCommentListBean.class, this);
    }

    @Override
    protected String titleOf(MyCommentListBean.CommentData.CommentInfoBean item) {
        return item.video_title;
    }

    @Override
    protected String contentOf(MyCommentListBean.CommentData.CommentInfoBean item) {
        return item.comment_content;
    }

    @Override
    protected String timeOf(MyCommentListBean.CommentData.CommentInfoBean item) {
        return TimeCalculate.getTime(getActivity(), item.comment_time);
    }

    @Override
    protected void requestDelete(List<MyCommentListBean.CommentData.CommentInfoBean> rows) {
        // Two checked comments with ids 5 and 8 are sent as id=5,8.
        StringBuilder ids = new StringBuilder();
        for (MyCommentListBean.CommentData.CommentInfoBean row : rows) {
            ids.append(ids.length() == 0 ? "" : ",").append(row.comment_id);
        }
        HttpRequester.getInstance(getActivity()).post(DELETE_TAG, new FormBody.Builder().add("id", ids.toString()).build(),
                VideoUrls.DELETE_COMMENT, DeleteVideoCommentBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        if (!isAdded()) {
            return;
        }
        // A failing iRet on either request toasts the info and skips both the refresh and the
        // reload.
        if (!"1".equals(bean.iRet)) {
            ToastUtils.show(getActivity(), bean.info);
        } else if (LIST_TAG.equals(tag)) {
            MyCommentListBean list = (MyCommentListBean) bean;
            setItems(list.data == null ? null : list.data.list);
        } else if (DELETE_TAG.equals(tag)) {
            // The list reloads, and setItems then clears the checks and reports the new check
            // state to the host.
            onDeleted();
        }
    }
}
