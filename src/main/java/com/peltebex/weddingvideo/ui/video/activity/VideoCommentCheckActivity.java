/*
 * Lists the comments on one video, paged through the listView, pageSize and currentPage that
 * BaseListActivity provides. The video id comes from the start intent. Every request carries
 * TAG_VIDEO_COMMENT, and the login token decides whether it is sent by GET or by POST. Tapping a
 * comment part sends a user without a token to login, and a logged-in user to the reply screen. A
 * submitted reply reloads the current page. handleComments replaces the list for page 1 and
 * appends to it for later pages.
 */
package com.peltebex.weddingvideo.ui.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.BaseListActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.activity.NewsFeedReplyActivity;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.login.activity.LoginActivity;
import com.peltebex.weddingvideo.ui.video.VideoUrls;
import com.peltebex.weddingvideo.ui.video.adapter.CommentAdapter;
import com.peltebex.weddingvideo.ui.video.bean.CommentData;
import com.peltebex.weddingvideo.ui.video.bean.VideoCommentBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

/**
 * 评论视图列表
 */
public class VideoCommentCheckActivity extends BaseListActivity {
    /**
     * Read in initView and again on each reply click. Empty sends reply clicks to
     * login and loads comments without the token.
     */
    private String loginToken;

    private static final String TAG_VIDEO_COMMENT = "video_comment";
    private List<CommentData> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    /**
     * start and initView share this key for the video id.
     */
    public static final String VIDEO_VID_KEY = "video_vid";
    private String videoId;
    private ImageView backView;

    public static void start(Activity activity, String vid) {
        Intent intent = new Intent(activity, VideoCommentCheckActivity.class);
        intent.putExtra(VIDEO_VID_KEY, vid);
        activity.startActivity(intent);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_check);
    }

    @Override
    public void initView() {
        super.initView();
        // loadComments chooses GET or POST from this value.
        loginToken = HaloCollegeUserLoginManager.getValue(this, "login_token");
        videoId = getIntent().getStringExtra(VIDEO_VID_KEY);
        backView = (ImageView) findViewById(R.id.top_bar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData(int page) {
        // The page size comes from BaseListActivity's pageSize, and the page from the caller.
        super.loadData(page);
        loadComments(videoId, pageSize, page);
    }

    @Override
    public void initData() {
        // The first load is requested before the adapter exists. handleComments checks
        // commentAdapter for null, so a response that arrives first only fills comments.
        pullDownRefresh(currentPage);
        commentAdapter = new CommentAdapter(this, comments);
        listView.setAdapter(commentAdapter);
        commentAdapter.setPartClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onPartClick(View view, CommentData info) {
                // The token is read again on each click, so a login since initView counts. Storing
                // it in the field also switches later loads to POST.
                loginToken = HaloCollegeUserLoginManager.getValue(VideoCommentCheckActivity.this, "login_token");
                if (TextUtils.isEmpty(loginToken)) {
                    Intent intent = new Intent(VideoCommentCheckActivity.this, LoginActivity.class);
                    // onActivityResult acts only on 1002, so returning from login with this code
                    // triggers no reload.
                    startActivityForResult(intent, 1000);
                } else {
                    NewsFeedReplyActivity.startFromCourse(VideoCommentCheckActivity.this, 1002, info);
                }
            }
        });
    }

    @Override
    public void pullDownRefresh(int page) {
        loadData(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the reply screen's request code; a submitted reply from it reloads currentPage.
        if (requestCode == 1002 && resultCode == NewsFeedReplyActivity.RESULT_REPLY_SUBMITTED) {
            // Reloads currentPage rather than page 1. handleComments then clears the list only
            // when currentPage is 1.
            loadComments(videoId, pageSize, currentPage);
        }
    }

    private void loadComments(String vid, int pageSize, int page) {
        FormBody body = new FormBody.Builder()
                .add("vid", vid)
                .add("per_page", String.valueOf(pageSize))
                .add("page", String.valueOf(page))
                .build();
        // Without a token the request is a GET; with one it is a POST with the same form fields.
        if (TextUtils.isEmpty(loginToken)) {
            HttpRequester.getInstance(this).get(TAG_VIDEO_COMMENT, body, VideoUrls.VIDEO_COMMENT_URL, VideoCommentBean.class, this);
        } else {
            HttpRequester.getInstance(this).post(TAG_VIDEO_COMMENT, body, VideoUrls.VIDEO_COMMENT_URL, VideoCommentBean.class, this);
        }

    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (tag.equals(TAG_VIDEO_COMMENT)) {
            handleComments((VideoCommentBean) bean);
        }
    }

    /**
     * The list is cleared only for page 1, before the new rows are added. Example: with
     * currentPage 3 and an empty list, a toast says the bottom was reached and the existing
     * comments stay.
     */
    private void handleComments(VideoCommentBean response) {
        if (currentPage == 1) {
            comments.clear();
            // Toggling stackFromBottom forces at least one change, so the list lays out again, and
            // it always ends at false.
            if (!listView.isStackFromBottom()) {
                listView.setStackFromBottom(true);
            }
            listView.setStackFromBottom(false);
        }
        // A null data field adds nothing. On page 1 the list has already been cleared, so it ends
        // up empty.
        if (response.data != null && response.data.list.size() > 0) {
            comments.addAll(response.data.list);
        }

        if (response.data != null && response.data.list.size() == 0 && currentPage > 1) {
            ToastUtils.show(this, "已经加载到最底部");
        }

        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }
}
