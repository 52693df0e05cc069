/*
 * Lists and posts comments for one video, whose vid arrives as an intent extra. Both the first
 * load and each load-more tap go through requestVideoComment, which records the requested page.
 * onRequestSuccess routes each response by its method tag. For a list response, requestedPage is
 * copied into page before showVideoComments either replaces the list (page 1) or appends to it. A
 * successful post prepends a locally built CommentData without refetching.
 */
package com.peltebex.weddingvideo.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.main.adapter.VideoCommentsAdapter;
import com.peltebex.weddingvideo.ui.activity.main.bean.CommentData;
import com.peltebex.weddingvideo.ui.activity.main.bean.VideoCommentBean;
import com.peltebex.weddingvideo.ui.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivityProgress {

    /**
     * These tags go out with each request and come back as the method argument of
     * onRequestSuccess, which compares them to decide how to parse the response.
     */
    private static final String REQUEST_VIDEO_COMMENT = "video_comment";
    private static final String REQUEST_COMMIT_VIDEO_COMMENT = "commit_video_comment";

    public static final int RESULT_CODE = 1010;
    /**
     * Extra key, written by startActivityForResult and read in initView.
     */
    public static final String VIDEO_VID = "video_vid";

    private ListView lv_comment_video;
    //加载更多
    private TextView tv_loadmore;
    private String vid;
    private EditText et_publish_comment;
    private Button btn_publish_comment;
    private ImageView top_bar_back;
    private RatingBar rating_bar_big_comment;
    private VideoCommentsAdapter videoCommentsAdapter;

    /**
     * Each list request asks for 5 comments.
     */
    private int per_page = 5;
    private int page = 1;
    // The page asked for by the latest comment list request, copied into page when it succeeds.
    private int requestedPage = 1;

    //评论详情集合
    private List<CommentData> mCommentListDatas = new ArrayList<>();


    
    public static void startActivityForResult(Activity activity, String vid, int requestCode) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(VIDEO_VID, vid);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
    }

    @Override
    public void initView() {
        super.initView();
        // vid is read once here and reused by every list and publish request.
        vid = getIntent().getStringExtra(VIDEO_VID);
        rating_bar_big_comment = (RatingBar) findViewById(R.id.rating_bar_big_comment);
        et_publish_comment = (EditText) findViewById(R.id.et_publish_comment);
        //发表评论
        btn_publish_comment = (Button) findViewById(R.id.btn_publish_comment);
        // The activity itself is the click listener for all three views, and onClick dispatches on
        // the view id.
        btn_publish_comment.setOnClickListener(this);
        //加载更多
        tv_loadmore = (TextView) findViewById(R.id.tv_loadmore);
        tv_loadmore.setOnClickListener(this);
        top_bar_back = (ImageView) findViewById(R.id.top_bar_back);
        top_bar_back.setOnClickListener(this);

        lv_comment_video = (ListView) findViewById(R.id.lv_comment_video);
        videoCommentsAdapter = new VideoCommentsAdapter(this, mCommentListDatas);
        lv_comment_video.setAdapter(videoCommentsAdapter);
    }

    @Override
    public void initData() {
        // The first load asks for page 1, so showVideoComments clears the list before filling it.
        requestVideoComment(vid, per_page, page);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back:
                this.finish();
                break;
            case R.id.btn_publish_comment:
                // Trimming makes whitespace-only input count as empty, so it is refused with a
                // toast instead of being posted.
                String commentContent=et_publish_comment.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtils.show(this, "发表的评论内容不能为空哦");
                } else {
                    requestCommitVideoComment(REQUEST_COMMIT_VIDEO_COMMENT,commentContent, vid,rating_bar_big_comment.getRating());
                }
                break;
            case R.id.tv_loadmore:
                // page is advanced only when the request succeeds, and showVideoComments reads it to
                // choose between replacing and appending.
                requestVideoComment(vid, per_page, page + 1);
                break;
        }
    }


    /**
     * The rating goes out as "score" through the must-login POST helper. For example, 3.5 stars
     * sends a score of 3.5. The reply is parsed as YzmCodeBean and comes back tagged with the
     * method argument.
     */
    private void requestCommitVideoComment(String method, String content, String vid,float rangBar) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("vid", vid);
        params.put("score", Float.valueOf(rangBar));
        MyHttpRequestManager.getInstance(this).netPostRequestMustLogin
                (method, params, ConfigData.CommitVideoCommentUrl, YzmCodeBean.class, this);
    }

    private void requestVideoComment(String vid, int per_page, int page) {
        RequestParams params = new RequestParams();
        params.put("vid", vid);
        params.put("per_page", String.valueOf(per_page));
        params.put("page", String.valueOf(page));
        // Recorded before sending so a failed request leaves page unchanged. For example, with
        // page 2, a load-more tap sets requestedPage to 3; if that request fails, page stays 2 and
        // the next tap asks for 3 again.
        requestedPage = page;
        MyHttpRequestManager.getInstance(this).netGetRequest
                (REQUEST_VIDEO_COMMENT, params, ConfigData.rootUrl + "commentList", VideoCommentBean.class, this);
    }

    @Override
    public void onRequestSuccess(String method, int statusCode, String msg, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(method, statusCode, msg, baseHaloBean);
        if (method.equals(REQUEST_COMMIT_VIDEO_COMMENT)) {
            YzmCodeBean commitVideoCommentBean= (YzmCodeBean) baseHaloBean;
            // Only iRet "1" is treated as success; any other value shows the server's info text.
            if (commitVideoCommentBean.iRet.equals("1")) {
                ToastUtils.show(this, "评论发表成功");
                // Both views are shown again because an empty first page hides them in
                // showVideoComments.
                lv_comment_video.setVisibility(View.VISIBLE);
                tv_loadmore.setVisibility(View.VISIBLE);
                CommentData commentData = new CommentData();
                commentData.avatar = HaloCollegeUserLoginManager.getValue(this, "login_avatar");
                // The text is read back from the field before it is cleared below; clearing first
                // would store an empty comment.
                commentData.content = et_publish_comment.getText().toString().trim();
                commentData.username= HaloCollegeUserLoginManager.getValue(this, "login_username");
                // Milliseconds are divided down to whole seconds and stored as a string. For
                // example, 12345678 ms becomes "12345".
                commentData.create_time = System.currentTimeMillis()/1000 + "";
                commentData.score = rating_bar_big_comment.getRating() + "";
                et_publish_comment.setText("");
                // Inserting at index 0 puts the new comment at the top of the list without
                // reloading from the server.
                mCommentListDatas.add(0, commentData);
                videoCommentsAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(CommentActivity.this, commitVideoCommentBean.info);
            }

        } else if (method.equals(REQUEST_VIDEO_COMMENT)) {
            VideoCommentBean videoCommentBean = (VideoCommentBean) baseHaloBean;
            // page advances only once the response is in, which is why load-more asks for page + 1
            // instead of incrementing first.
            page = requestedPage;
            showVideoComments(videoCommentBean);
        }

    }


    /***
     * 展示视频评论
     *
     * @param videoCommentBean
     */
    private void showVideoComments(VideoCommentBean videoCommentBean) {
        // Page 1 replaces the list, while any later page appends to it.
        if (page == 1) {
            //清除评论集合的原有数据
            mCommentListDatas.clear();
            // Setting true first guarantees that the false assignment below is a real change of
            // value.
            if (!lv_comment_video.isStackFromBottom()) {
                lv_comment_video.setStackFromBottom(true);
            }
            //重新设置为false是为了触发布局
            lv_comment_video.setStackFromBottom(false);
        }

        // An empty page after the first only shows a toast. page has already moved on, so with
        // page 3 empty the next tap asks for 4.
        if (videoCommentBean.data != null && videoCommentBean.data.list.size() == 0 && page > 1) {
            ToastUtils.show(CommentActivity.this, "已经加载到最底部");
        }

        // An empty first page hides both the list and the load-more view. They are shown again
        // when comments arrive or one is posted.
        if (videoCommentBean.data != null && videoCommentBean.data.list.size() == 0 && page == 1) {
            lv_comment_video.setVisibility(View.GONE);
            tv_loadmore.setVisibility(View.GONE);
        }

        // When data is null, none of these branches runs and the list is left as it was, apart
        // from the notify below.
        if (videoCommentBean.data != null && videoCommentBean.data.list.size() > 0) {
            lv_comment_video.setVisibility(View.VISIBLE);
            tv_loadmore.setVisibility(View.VISIBLE);
            mCommentListDatas.addAll(videoCommentBean.data.list);
        }
        if (videoCommentsAdapter != null) {
            videoCommentsAdapter.notifyDataSetChanged();
        }
    }


}
