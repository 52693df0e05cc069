/*
 * Lets a user rate a video and write a comment, posts both to the comment endpoint and tells the
 * calling screen when the server accepted it. start puts the video id into the intent, and
 * initView reads it back and wires the back and publish clicks. initData keeps the publish
 * button's background in step with whether the trimmed input is empty. onClick checks the input
 * and calls commitComment; the reply comes back through onRequestSuccess or onRequestFailed. The
 * publish button stays disabled from the tap until one of those paths, or the empty-input check,
 * enables it again.
 */
package com.peltebex.weddingvideo.ui.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.video.VideoUrls;

import okhttp3.FormBody;

public class VideoCommentCommitActivity extends TitleBaseActivity {

    public static final int REQUEST_CODE_COMMENT = 1010;
    /**
     * Set only when the server answers iRet "1", so a caller using startActivityForResult can tell
     * a posted comment from a plain back press, which leaves the default result.
     */
    public static final int RESULT_COMMENT_SUBMITTED = 9210;
    public static final String EXTRA_VIDEO_VID = "video_vid";

    private EditText commentInput;
    private Button commitButton;
    private RatingBar ratingBar;
    private ListView listView;
    private TextView titleView;

    private String videoVid;

    private int defaultScore = 5;
    private int initialPage = 1;

    private static final String COMMIT_COMMENT_TAG = "commit_video_comment";

    /**
     * Needs an Activity rather than a Context because startActivityForResult is an Activity
     * method; requestCode is passed through unchanged, for example REQUEST_CODE_COMMENT.
     */
    public static void start(Activity context, String vid, int requestCode) {
        Intent intent = new Intent(context, VideoCommentCommitActivity.class);
        intent.putExtra(EXTRA_VIDEO_VID, vid);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_comment);
    }

    @Override
    public void initView() {
        super.initView();
        // Null when the launching intent carries no EXTRA_VIDEO_VID; whatever is read here is sent
        // later as the vid form field.
        videoVid = getIntent().getStringExtra(EXTRA_VIDEO_VID);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar_big_comment);
        commentInput = (EditText) findViewById(R.id.et_publish_comment);
        commitButton = (Button) findViewById(R.id.btn_publish_comment);
        commitButton.setOnClickListener(this);
        findViewById(R.id.top_bar_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Trimming means input made only of spaces counts as empty. This only swaps the
                // background; the button stays enabled, so the same check is repeated in onClick.
                if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {//评论内容为空时切换发表按钮背景
                    commitButton.setBackgroundResource(R.drawable.btn_commit_comment_no);
                } else {
                    commitButton.setBackgroundResource(R.drawable.btn_commit_comment);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_bar_back://返回
                finish();
                break;
            case R.id.btn_publish_comment://点击发布评论按钮
                // Disable the button before the request so repeated taps cannot send duplicates.
                // It is enabled again on empty input, on any reply and on a failed request.
                commitButton.setEnabled(false);
                // The trimmed text is what gets sent, so leading and trailing whitespace never
                // reaches the server.
                String commentInputStr = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(commentInputStr)) {//发送评论为空时
                    commitButton.setEnabled(true);
                    ToastUtils.show(this, "发表的评论内容不能为空哦");
                    return;
                }
                // The star rating is read at tap time, not tracked while the user changes it.
                commitComment(COMMIT_COMMENT_TAG, commentInputStr, videoVid, ratingBar.getRating());
                break;
        }
    }

    /**
     * 提交评论
     *
     * @param requestKey
     * @param content
     * @param vid
     * @param rating
     */
    private void commitComment(String requestKey, String content, String vid, float rating) {
        // String.valueOf turns a RatingBar value of 4 into "4.0" and 3.5 into "3.5", and that text
        // is sent as score.
        FormBody formBody = new FormBody.Builder()
                .add("content", content)
                .add("vid", vid)
                .add("score", String.valueOf(rating))
                .build();
        // requestKey routes the response back to onRequestSuccess, and the body is parsed as
        // YzmCodeBean.
        HttpRequester.getInstance(this).post(requestKey, formBody, VideoUrls.URL_COMMIT_COMMENT, YzmCodeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String requestKey, int code, String msg, BaseHaloBean resultBean) {
        super.onRequestSuccess(requestKey, code, msg, resultBean);
        // Replies for any other key are left to the base class.
        if (requestKey.equals(COMMIT_COMMENT_TAG)) {//当请求的key为提交评论时
            YzmCodeBean data = (YzmCodeBean) resultBean;
            // iRet is compared as text: "1" means the comment was stored, and any other value
            // shows the server's info message and leaves the screen open for another try.
            if (data.iRet.equals("1")) {//评论提交成功
                commitButton.setEnabled(true);
                ToastUtils.show(this, "评论发表成功");
                // The result is set before finish so that it is delivered to the caller.
                setResult(RESULT_COMMENT_SUBMITTED);
                finish();
            } else {//提交失败时提示错误信息
                commitButton.setEnabled(true);
                ToastUtils.show(this, data.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String requestKey, int code, String msg, BaseHaloBean resultBean) {
        super.onRequestFailed(requestKey, code, msg, resultBean);
        // Re-enables the button whatever the request key was, since this screen sends only the one
        // request.
        commitButton.setEnabled(true);
    }
}
