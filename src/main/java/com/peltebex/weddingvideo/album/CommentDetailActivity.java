/*
 * Shows a paged list of comments for one item, chosen by two intent extras, and lets a logged-in
 * user post a comment or a reply from a bottom popup. Loading goes from refreshData, onLoadMore
 * and onRefresh into requestComments. The response comes back to onRequestSuccess, which resets or
 * advances pageIndex and then lets updateCommentList append items and switch between the list and
 * the empty layout. Posting goes from showCommentPopup to uploadComment and then to the
 * UPLOAD_COMMENT_TAG branch, which on success closes the popup and reloads from page 0. The
 * popupWindow field is shared between the popup's cancel button and that upload response branch.
 */
package com.peltebex.weddingvideo.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.adapter.CommentItemBinder;
import com.peltebex.weddingvideo.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.homepage.KeywordListener;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.video.bean.CommentBean;
import com.peltebex.weddingvideo.video.bean.CommentListBean;
import com.peltebex.weddingvideo.video.bean.UploadCommentStatusBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Lists the comments for one item, identified by the comment_type and comment_id extras. New
 * comments and replies are posted through a bottom popup. CommentItemBinder reports reply taps
 * back through onReply.
 */
public class CommentDetailActivity extends HaloBaseRecyclerActivity implements KeywordListener {

    /**
     * onRequestSuccess uses these tags to tell a list response from a post response, because both
     * arrive at the same listener.
     */
    private static final String REQUEST_COMMENT_TAG = "request_course_comment";
    private static final String UPLOAD_COMMENT_TAG = "upload_comment_data";

    /**
     * start writes these extra keys and initContent reads them back.
     */
    private static final String EXTRA_COMMENT_TYPE = "comment_type";
    private static final String EXTRA_COMMENT_ID = "comment_id";
    /**
     * Holds the most recent successful list response. updateCommentList reads its data.list and
     * data.total.
     */
    private CommentListBean commentList;
    /**
     * Each showCommentPopup call replaces this field. The cancel button and the upload success
     * branch both dismiss whichever popup is current.
     */
    private PopupWindow popupWindow;
    private String commentId;
    private String commentType;
    private LinearLayout noCommentLayout;

    private TextView commentView;

    public static void start(Activity activity, String commentType, String commentId) {
        Intent intent = new Intent(activity, CommentDetailActivity.class);
        intent.putExtra(EXTRA_COMMENT_TYPE, commentType);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only sets the layout. savedInstanceState is not read, so paging state is rebuilt by the
        // next load.
        setContentView(R.layout.activity_comment_detail);
    }

    @Override
    public void initContent() {
        super.initContent();
        commentView = (TextView) findViewById(R.id.mComment);
        centerTitle.setText("学员评论");
        commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        commentType = getIntent().getStringExtra(EXTRA_COMMENT_TYPE);
        noCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_none);
        // A missing or empty id or type closes the screen, since every request sends both values.
        // finish() does not end this method early, but nothing follows it here.
        if (commentId == null || TextUtils.isEmpty(commentId) || commentType == null || TextUtils.isEmpty(commentType)) {
            finish();
        }
    }

    @Override
    public void onReady() {
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new top-level comment passes "0" as the reply id. onReply passes a real
                // comment id instead, and either value is sent as reply_id.
                showCommentPopup("0");
            }
        });
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Uses requestComments(false), so the first page requested is pageIndex + 1 and not page
        // "0".
        stateLayout.showLoadingView();
        requestComments(false);
    }

    /**
     * isClear sends page "0" and otherwise sends pageIndex + 1. For example, with pageIndex 3 a
     * load-more asks for page "4". The same flag also chooses the third numeric argument of the
     * request call.
     */
    private void requestComments(boolean isClear) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isClear ? "0" : (pageIndex + 1) + "")
                .add("per_page", pageSize + "")
                .add("id", commentId)
                .add("type", commentType)
                .build();
        HttpClient.with(getActivity())
                .request(2001, 4002, isClear ? 3001 : 3002, 5002, REQUEST_COMMENT_TAG, entity,
                        AppConfig.videoCommentUrl, CommentListBean.class, this);

    }


    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (REQUEST_COMMENT_TAG.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                commentList = (CommentListBean) bean;
                // The page is read back from the request entity attached to the response. Page "0"
                // means a reload: pageIndex becomes 1 and old items are cleared. Any other page
                // increments pageIndex, so a reload followed by one load-more sends page "2" and
                // leaves pageIndex at 2.
                if (((CommentListBean) bean).requestParamsEntity.paramsMap.get("page").equals("0")) {
                    pageIndex = 1;
                    clearItems();
                } else {
                    pageIndex++;
                }
                updateCommentList();
            } else {
                // If the server does not return iRet "1", the list is left as it is and only the
                // loading state is cleared.
                showContentOnly();
            }
        } else if (UPLOAD_COMMENT_TAG.equals(tag)) {
            dismissTransparentDialog();
            if ("1".equals(bean.iRet)) {
                Toast.makeText(asContext(), "评论发送成功", Toast.LENGTH_SHORT).show();
                // After a post succeeds, the keyboard is hidden, the popup is closed and the list
                // is reloaded from page 0, so the new comment appears in a fresh list. popupWindow
                // is set here, because uploadComment is only reached from the popup.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                popupWindow.dismiss();
                requestComments(true);
            } else {
                // On a rejected post the server's message is shown and the popup stays open with
                // the typed text.
                Toast.makeText(asContext(), bean.info, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void updateCommentList() {
        showLoading();
        if (commentList != null && commentList.data != null && commentList.data.list != null) {
            addItems(commentList.data.list);
        }
        // The tracked item count, and not this page's size, decides whether the empty layout or
        // the list is shown.
        if (getTrackedCount() > 0) {
            noCommentLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        finishLoadMore();
        // Once the shown count reaches the server total (for example, 20 of 20), finishAllLoaded() is
        // called.
        if (commentList.data != null && getTrackedCount() >= commentList.data.total) {
            finishAllLoaded();
        }
        notifyAdapter();
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // This runs for failures of both tags. It resets the list's loading state only.
        showContentOnly();
    }

    @Override
    public void onSetupAdapter(MultiTypeAdapter adapter) {
        // The activity itself is passed as the KeywordListener, which routes the row's reply taps
        // back to onReply.
        adapter.register(CommentBean.class, new CommentItemBinder(this));
    }


    @Override
    public void onLoadMore() {
        requestComments(false);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from page "0", so onRequestSuccess clears the old items first.
        requestComments(true);
    }

    @Override
    public void onReply(String commentId) {
        showCommentPopup(commentId);
    }


    private void showCommentPopup(final String replyId) {
        // A user who is not logged in is sent to the login flow, and no popup is built.
        if (!UserLoginBean.isLogin()) {
            LoginGuard.getInstance().startLogin(this, "", "", "", "", "");
            return;
        }
        // A new view is inflated on every call. The confirm listener captures this editText and
        // replyId.
        final View customView = LayoutInflater.from(this).inflate(R.layout.pop_comment_edit, null, false);
        final EditText editText = (EditText) customView.findViewById(R.id.etInput);
        TextView tvCancel = (TextView) customView.findViewById(R.id.mCancel);
        TextView tvConfirm = (TextView) customView.findViewById(R.id.mConfirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                popupWindow.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed, so input made only of whitespace gets the empty-input toast and
                // sends nothing.
                String trim = editText.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(asContext(), "您还没有输入评论哟", Toast.LENGTH_SHORT).show();
                    return;
                }
                HLRequestParamsEntity entity = new HLRequestParamsEntity()
                        .add("id", commentId)
                        .add("type", commentType)
                        .add("content", trim)
                        .add("reply_id", replyId)
                        .build();
                uploadComment(entity);
            }
        });
        /* 设置键盘自动弹出 */
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than forcing it on, and it only
        // runs when the input method is active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        /* 点击外部消失 */
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the EditText take input from the keyboard. The transparent background
        // (color 0) goes with outside-touchable, because on older platform versions a PopupWindow
        // without a background does not close on outside touches.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // ADJUST_RESIZE lets the popup move above the on-screen keyboard instead of being covered
        // by it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 上传评论
     */
    private void uploadComment(HLRequestParamsEntity entity) {
        // The transparent dialog stays up until a response arrives. The UPLOAD_COMMENT_TAG branch
        // of onRequestSuccess dismisses it.
        showTransparentDialog();
        HttpClient.with(getActivity())
                .request(2002, 4001, 3002, 5002,
                        UPLOAD_COMMENT_TAG, entity, AppConfig.commentUrl, UploadCommentStatusBean.class, this);
    }
}
