/*
 * Album intro tab: shows the album's intro text and up to five of its comments, and lets a
 * logged-in user post a comment or a reply. The album arrives as a serializable argument from
 * newInstance and is read in initViews; loadData and the listeners both use album.id, so initViews
 * must run first. loadData fetches the comment list, and a post goes through the bottom input
 * popup and uploadComment. On a successful post the popup closes and loadData runs again to
 * refetch. Both responses return to onRequestSuccess and are told apart by tag.
 */
package com.peltebex.weddingvideo.album.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.album.CommentDetailActivity;
import com.peltebex.weddingvideo.album.bean.AlbumItem;
import com.peltebex.weddingvideo.baserooter.BaseStateFragment;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.homepage.KeywordListener;
import com.peltebex.weddingvideo.homepage.fragment.homefragmentimpl.CommentAdapter;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.video.bean.CommentBean;
import com.peltebex.weddingvideo.video.bean.CommentListBean;
import com.peltebex.weddingvideo.video.bean.UploadCommentStatusBean;
import com.peltebex.weddingvideo.view.PageItem;

import java.util.ArrayList;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.view.scrollview.NestListView;

public class CommentIntroFragment extends BaseStateFragment implements KeywordListener, PageItem {

    /**
     * Tags route responses in onRequestSuccess; both the list and the post report back to this
     * fragment.
     */
    private static final String REQUEST_COMMENT_LIST = "request_course_comment";
    private static final String UPLOAD_COMMENT = "upload_comment_data";

    /**
     * Replaced on every showCommentInput call; cancel and a successful upload response both
     * dismiss the latest one.
     */
    private PopupWindow inputPopup;
    private TextView commentCountText;
    private TextView introText;
    private NestListView commentList;
    private ScrollView scrollView;
    private LinearLayout commentDataLayout;
    private LinearLayout emptyCommentLayout;
    private ImageView writeCommentButton;
    private ArrayList<CommentBean> comments;
    private CommentAdapter commentAdapter;
    private AlbumItem album;
    /**
     * Last comment list response; showComments reads only from this field.
     */
    private CommentListBean commentListData;

    public static CommentIntroFragment newInstance(AlbumItem album) {
        CommentIntroFragment fragment = new CommentIntroFragment();
        Bundle args = new Bundle();
        // The key "bean" must match the getSerializable call in initViews.
        args.putSerializable("bean", album);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduce;
    }

    @Override
    public void initViews() {
        scrollView = (ScrollView) contentView.findViewById(R.id.mScrollView);
        commentList = (NestListView) contentView.findViewById(R.id.mCommentList);
        commentCountText = (TextView) contentView.findViewById(R.id.mCommentNum);
        introText = (TextView) contentView.findViewById(R.id.tv_intro);
        commentDataLayout = (LinearLayout) contentView.findViewById(R.id.ll_comment_data);
        emptyCommentLayout = (LinearLayout) contentView.findViewById(R.id.ll_comment_none);
        writeCommentButton = (ImageView) contentView.findViewById(R.id.ivWriteComment);

        // loadData, both listeners and initCommentList read album, so it has to be assigned before
        // any of them run.
        album = (AlbumItem) getArguments().getSerializable("bean");

        initCommentList();
    }

    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        // The same id and type "2" pair goes into the post request and
        // CommentDetailActivity.start, so all three address the same comment target.
        final HLRequestParamsEntity loginRequest = new HLRequestParamsEntity()
                .add("id", album.id)
                .add("type", "2")
                .build();

        // CommentListBean is the response class for this tag, which the cast in onRequestSuccess
        // relies on.
        HttpClient.with(getActivity()).request(2001, 4002, 3002, 5002, REQUEST_COMMENT_LIST, loginRequest, AppConfig.videoCommentUrl,
                CommentListBean.class, this);
    }

    @Override
    public void initListeners() {
        commentCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDetailActivity.start(getActivity(), "2", album.id);
            }
        });

        writeCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login instead of the input popup. A new
                // comment passes reply id "0"; replies arrive through onReply with a comment's
                // id.
                if (!UserLoginBean.isLogin()) {
                    LoginGuard.getInstance().startLogin(getActivity(), "", "", "", "", "");
                } else {
                    showCommentInput("0");
                }
            }
        });
    }

    private void initCommentList() {
        comments = new ArrayList<>();
        // The adapter gets this fragment as its first argument; onReply, overridden below, opens
        // the input popup with the chosen comment's id.
        commentAdapter = new CommentAdapter(this, getActivity(), comments);
        commentList.setAdapter(commentAdapter);
        // The intro comes from the argument album, not from a request, so it shows even when the
        // comment request fails.
        introText.setText(album.intro);
    }

    @Override
    public View getContentView() {
        // The scroll view serves both as this page's content view and as the anchor the input
        // popup is shown against.
        return scrollView;
    }

    @Override
    public void bindData(Object data) {

    }

    @Override
    public void onRequestSuccess(String tag, int statusCode, String msg, BaseHaloBean data) {
        super.onRequestSuccess(tag, statusCode, msg, data);
        if (REQUEST_COMMENT_LIST.equals(tag)) {
            // Only iRet "1" counts as success; any other value shows the empty state.
            if ("1".equals(data.iRet)) {
                commentListData = (CommentListBean) data;
                if (commentListData == null) showEmptyState();
                else showComments();
            } else showEmptyState();
        } else if (UPLOAD_COMMENT.equals(tag)) {
            dismissLoadingDialog();
            // On success the keyboard is forced hidden, the popup closed and loadData run again,
            // which shows the loading state and refetches so the new comment can appear. On
            // failure the server's info text is shown and the popup stays open with the typed
            // text.
            if ("1".equals(data.iRet)) {
                Toast.makeText(getContext(), "评论发送成功", Toast.LENGTH_SHORT).show();
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                inputPopup.dismiss();
                loadData();
            } else
                Toast.makeText(getContext(), data.info, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestFailed(String tag, int statusCode, String msg, BaseHaloBean data) {
        // A failure of either request, list or post, leads to the empty state.
        super.onRequestFailed(tag, statusCode, msg, data);
        showEmptyState();
    }

    /**
     * Clears the loading state, then fills the adapter's shared list. With a null response, data
     * or list it returns right after hideState, leaving both layouts as they were. For example,
     * total 12 with 12 comments in the list gives the header "共12条评论 >" and shows the first 5; the
     * header uses data.total, not the list size.
     */
    private void showComments() {
        hideState();
        if (commentListData == null || commentListData.data == null || commentListData.data.list == null)
            return;
        if (commentListData.data.list.size() > 0) {
            int total = commentListData.data.total;
            commentCountText.setText("共" + total + "条评论 >");
            // Cleared before adding, so a reload after posting replaces the shown comments rather
            // than appending to them.
            comments.clear();
            // 最多展示 5 条评论
            if (commentListData.data.list.size() <= 5) comments.addAll(commentListData.data.list);
            else comments.addAll(commentListData.data.list.subList(0, 5));
            // The adapter holds this same comments list, so notifying is enough to redraw it.
            commentAdapter.notifyDataSetChanged();
            commentDataLayout.setVisibility(View.VISIBLE);
            emptyCommentLayout.setVisibility(View.GONE);
        } else {
            commentDataLayout.setVisibility(View.GONE);
            emptyCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReply(String commentId) {
        showCommentInput(commentId);
    }

    /**
     * The spinner is hidden in onRequestSuccess once the UPLOAD_COMMENT response returns.
     */
    private void uploadComment(HLRequestParamsEntity entity) {
        showLoadingDialog();
        HttpClient.with(getActivity()).request(2002, 4001, 3002, 5002, UPLOAD_COMMENT, entity, AppConfig.commentUrl, UploadCommentStatusBean.class,
                this);
    }

    /**
     * Builds a fresh bottom input popup for either a new comment (reply_id "0") or a reply. Empty
     * or whitespace-only text gets a toast and no request; otherwise the album id, type "2", the
     * trimmed content and reply_id are posted.
     */
    private void showCommentInput(final String reply_id) {

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_comment_edit, null, false);

        final EditText inputEdit = (EditText) popupView.findViewById(R.id.etInput);
        TextView cancelButton = (TextView) popupView.findViewById(R.id.mCancel);
        TextView confirmButton = (TextView) popupView.findViewById(R.id.mConfirm);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Soft input is set to always hidden before dismissing, the same step the upload
                // success path takes.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                inputPopup.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getContext(), "您还没有输入评论哟", Toast.LENGTH_SHORT).show();
                    return;
                }
                HLRequestParamsEntity commentParamsEntity = new HLRequestParamsEntity()
                        .add("id", album.id)
                        .add("type", "2")
                        .add("content", content)
                        .add("reply_id", reply_id)
                        .build();

                uploadComment(commentParamsEntity);
            }
        });

        // When the input method is active, toggleSoftInput flips the keyboard's current state
        // before the popup appears.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // Full width and wrapping height; focusable so the EditText can take typing, and
        // outside-touchable with a background drawable so a tap outside closes it.
        inputPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputPopup.setOutsideTouchable(true);
        inputPopup.setFocusable(true);
        inputPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // ADJUST_RESIZE lets the popup resize for the keyboard instead of being covered by it.
        inputPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Shown at the bottom of the scroll view's window.
        inputPopup.showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
    }

}
