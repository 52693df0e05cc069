/*
 * Lists the user's community comments and deletes the checked ones through the community API.
 * Every URL carries an access token appended to it. loadList sends one GET. requestDelete posts
 * one delete per comment. onRequestSuccess tells the replies apart by tag. The list reply is shown
 * without a status check. Each delete reply is judged by err_code, and on success it reloads the
 * list, so deleting three comments causes three reloads.
 */
package com.peltebex.weddingvideo.ui.userinfo.comment.fragment;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.userinfo.comment.bean.CommunityCommentListBean;
import com.peltebex.weddingvideo.ui.userinfo.comment.bean.DeleteNewsCommentBean;

import java.util.List;

import okhttp3.FormBody;

/**
 * 我的社区评论: the user's comments in the community (its back end answers err_code 0 on success);
 * checked ones are deleted one by one.
 */
public class CommentNewsFragment extends EditableListFragment<CommunityCommentListBean.CommentItem> {

    private static final String LIST_TAG = "my_community_comments";
    private static final String DELETE_TAG = "delete_community_comment";

    private String token() {
        // The token is read from the stored login value on every request, and the & is
        // concatenated directly onto the URL constant.
        return "&access_token=" + HaloCollegeUserLoginManager.getValue(getActivity(), "login_wsq_access_token");
    }

    @Override
    protected void loadList() {
        HttpRequester.getInstance(getActivity()).get(LIST_TAG, null, CommunityApi.USER_COMMENTS + token(),
                CommunityCommentListBean.class, this);
    }

    @Override
    protected String titleOf(CommunityCommentListBean.CommentItem item) {
        // A comment with no feed gets a blank title instead of failing.
        return item.getFeed() == null ? "" : item.getFeed().getContent();
    }

    @Override
    protected String contentOf(CommunityCommentListBean.CommentItem item) {
        return item.getContent();
    }

    @Override
    protected String timeOf(CommunityCommentListBean.CommentItem item) {
        return item.getCreateTime();
    }

    @Override
    protected void requestDelete(List<CommunityCommentListBean.CommentItem> rows) {
        for (CommunityCommentListBean.CommentItem row : rows) {
            // Each comment gets its own POST with its comment_id, and all of them share
            // DELETE_TAG.
            HttpRequester.getInstance(getActivity()).post(DELETE_TAG, new FormBody.Builder().add("comment_id", row.getId()).build(),
                    CommunityApi.DELETE_COMMENT + token(), DeleteNewsCommentBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        if (!isAdded()) {
            return;
        }
        if (LIST_TAG.equals(tag)) {
            // The cast assumes the reply to LIST_TAG is a CommunityCommentListBean. A null result
            // is shown as an empty list.
            setItems(((CommunityCommentListBean) bean).getResults());
        } else if (DELETE_TAG.equals(tag)) {
            DeleteNewsCommentBean deleted = (DeleteNewsCommentBean) bean;
            // An err_code of 0 means the comment was deleted. Any other code toasts err_msg and
            // skips the reload.
            if (deleted.err_code == 0) {
                onDeleted();
            } else {
                ToastUtils.show(getActivity(), deleted.err_msg);
            }
        }
    }
}
