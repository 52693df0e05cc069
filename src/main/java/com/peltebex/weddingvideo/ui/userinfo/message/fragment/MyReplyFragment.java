/*
 * Lists the replies addressed to the user on top of EditableListFragment and deletes checked rows
 * on request. loadList and requestDelete post forms through HttpRequester with this fragment as
 * the callback. onRequestSuccess tells the two answers apart by request tag, then hands the rows
 * to setItems or calls onDeleted. The tags and list address are fixed per instance, so a subclass
 * reuses the same rows, deletion address and dispatch with another list.
 */
package com.peltebex.weddingvideo.ui.userinfo.message.fragment;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.util.TimeCalculate;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.comment.fragment.EditableListFragment;
import com.peltebex.weddingvideo.ui.userinfo.message.bean.MyReplyListDatas;
import com.peltebex.weddingvideo.ui.userinfo.message.bean.MyReplyMessageListBean;

import java.util.List;

import okhttp3.FormBody;

/**
 * 回复我的: replies of others to the user's headline comments; checked ones are deleted from the list.
 */
public class MyReplyFragment extends EditableListFragment<MyReplyListDatas> {

    /**
     * Request tags. If listTag and deleteTag were equal, onRequestSuccess would treat every reply
     * as a list reply, because it checks listTag first.
     */
    private final String listTag;
    private final String deleteTag;
    private final String listUrl;

    public MyReplyFragment() {
        this("my_reply_list", "my_reply_delete", UserApi.MY_REPLY_LIST);
    }

    /** For the @我的 list (MyMentionFragment): the same rows from another list address. */
    protected MyReplyFragment(String listTag, String deleteTag, String listUrl) {
        this.listTag = listTag;
        this.deleteTag = deleteTag;
        this.listUrl = listUrl;
    }

    @Override
    protected void loadList() {
        // Posts an empty form. The reply is parsed as MyReplyMessageListBean and arrives in
        // onRequestSuccess under listTag.
        HttpRequester.getInstance(getActivity()).post(listTag, new FormBody.Builder().build(),
                listUrl, MyReplyMessageListBean.class, this);
    }

    @Override
    protected String titleOf(MyReplyListDatas item) {
        return item.username;
    }

    @Override
    protected String contentOf(MyReplyListDatas item) {
        // With a parent comment the row reads "content //A：earlier text"; without one it is just
        // the content.
        return item.parent == null ? item.content : item.content + " //" + item.parent.username + "：" + item.parent.content;
    }

    @Override
    protected String timeOf(MyReplyListDatas item) {
        return TimeCalculate.getTime(getActivity(), item.create_time);
    }

    @Override
    protected void requestDelete(List<MyReplyListDatas> rows) {
        StringBuilder ids = new StringBuilder();
        for (MyReplyListDatas row : rows) {
            // Joins the ids with commas and no leading separator, so rows 3 and 7 give "3,7".
            ids.append(ids.length() == 0 ? "" : ",").append(row.id);
        }
        // Deletion always uses the DELETE_MESSAGE address; its reply is recognised only by
        // deleteTag.
        HttpRequester.getInstance(getActivity()).post(deleteTag, new FormBody.Builder().add("ids", ids.toString()).build(),
                UserApi.DELETE_MESSAGE, YzmCodeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // Drops replies that arrive after the fragment is detached, since getActivity and the list
        // updates need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // Any iRet other than "1" shows the server's info text and changes nothing, for either
        // request.
        if (!"1".equals(bean.iRet)) {
            ToastUtils.show(getActivity(), bean.info);
        } else if (listTag.equals(tag)) {
            MyReplyMessageListBean list = (MyReplyMessageListBean) bean;
            // A missing data block passes null to setItems.
            setItems(list.data == null ? null : list.data.myReply);
        } else if (deleteTag.equals(tag)) {
            onDeleted();
        }
    }
}
