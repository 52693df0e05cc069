/*
 * Lets the user compose a gift message and sender name for a course before moving on to the gift
 * screen. The course arrives as an intent extra and its cover is shown, while the name field is
 * prefilled from stored user info. Tapping the message text opens WriteWordsActivity, whose result
 * lands in onActivityResult; there the message is split over two text views after layout. The
 * finish button checks both fields and passes the course, the rejoined message and the name to
 * ShareCourseDialogActivity.
 */
package com.peltebex.weddingvideo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.debug.log.DebugLog;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.HLEditText;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.college.bean.CourseDetailV2Data;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.usercenter.bean.UserData;

import library.view.LoadingImageView;

/**
 * 赠送好友 填写寄语
 */
public class ShareCourseEditActivity extends HaloBaseHttpAppActivity {
    /**
     * Extra key shared by start and loadData.
     */
    private static final String EXTRA_COURSE_DATA = "course_data";

    private CourseDetailV2Data course;
    /**
     * Last message returned by WriteWordsActivity; null until the first result that carries data,
     * and handed back to that screen whenever it is reopened.
     */
    private String writtenTitle;

    private HLEditText nameEdit;
    private HLTextView finishView;
    private LoadingImageView coverImage;
    private HLTextView titleView;
    private HLTextView titleSecondView;

    /**
     * Puts the course in the intent as a Serializable extra and starts the edit screen through the
     * login-aware navigator.
     */
    public static void start(Activity activity, CourseDetailV2Data course) {
        Intent intent = new Intent(activity, ShareCourseEditActivity.class);
        intent.putExtra(EXTRA_COURSE_DATA, course);
        ActivityNavigator.startActivityWithLogin(activity, intent, true, "", "", "", "", "");
    }
    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_course_edit);
    }

    @Override
    public void initContent() {
        super.initContent();
        nameEdit = (HLEditText) findViewById(R.id.et_name);
        finishView = (HLTextView) findViewById(R.id.tv_finish);
        coverImage = (LoadingImageView) findViewById(R.id.iv_cover);
        titleView = (HLTextView) findViewById(R.id.tv_title);
        titleSecondView = (HLTextView) findViewById(R.id.tv_title_second);
    }

    @Override
    public void onReady() {
        super.onReady();
        titleView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WriteWordsActivity.start(ShareCourseEditActivity.this, writtenTitle);
            }
        });
        // The second line view opens the editor only once it holds overflow text, so a tap on the
        // empty second line does nothing.
        titleSecondView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (TextUtils.isEmpty(titleSecondView.getText().toString())) {
                    return;
                }
                WriteWordsActivity.start(ShareCourseEditActivity.this, writtenTitle);
            }
        });
        finishView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkMessageAndGive();
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("赠送好友");
        course = (CourseDetailV2Data) getIntent().getSerializableExtra(EXTRA_COURSE_DATA);
        // Name is prefilled only when stored user info exists; the field stays editable.
        UserData userInfo = UserInfoStore.getUserInfo(this);
        if (userInfo != null) {
            nameEdit.setText(userInfo.username);
        }
        // Cover loading is skipped when the intent carried no course.
        if (course != null) {
            coverImage.loadImage(course.cover, LoadingImageView.Type.BIG);
        }
    }

    /**
     * 校验赠言后进入赠送页面
     */
    private void checkMessageAndGive() {
        // Only the first line view is checked, because the second line view receives text only
        // when the first view ran past one line.
        String message = titleView.getText().toString();
        if (TextUtils.isEmpty(message)) {
            ToastUtil.show(this, "请输入赠言内容");
            return;
        }
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, "请输入赠言名称");
            return;
        }
        // The two views are joined back into the full message, e.g. a first view holding "Happy
        // wed" plus a second view holding "ding day" gives "Happy wedding day".
        ShareCourseDialogActivity.start(this, course, message + titleSecondView.getText().toString(), name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying WriteWordsActivity's result code are handled; both message views
        // are cleared first, so a null data intent leaves them empty.
        if (resultCode == WriteWordsActivity.resultCode) {
            titleView.setText("");
            titleSecondView.setText("");
            if (data == null) {
                return;
            }
            writtenTitle = data.getStringExtra("write_word_title");
            // Finish button is enabled only for a non-empty message.
            if (!TextUtils.isEmpty(writtenTitle)) {
                finishView.setEnabled(true);
            } else {
                finishView.setEnabled(false);
            }
            titleView.setText(writtenTitle);
            // Line count is only known after layout, so the split waits for the next global layout
            // pass.
            ViewTreeObserver viewTreeObserver = titleView.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the split runs once per returned
                    // message, even though setting text below triggers further layouts.
                    titleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 超过一行时，把第一行之后的文字移到第二个文本框
                    if (titleView.getLineCount() > 1) {
                        DebugLog.print("", "Line[" + titleView.getLineCount() + "]" + titleView.getText());
                        int lineEnd = titleView.getLayout().getLineEnd(0);
                        CharSequence newText = titleView.getText().subSequence(0, lineEnd - 1);
                        titleSecondView.setText(titleView.getText().subSequence(lineEnd - 1, titleView.getText().length()));
                        titleView.setText(newText);
                        DebugLog.print("", "NewText:" + newText);
                    } else {
                        DebugLog.print("", "NewText:" + writtenTitle);
                    }
                }
            });
        }


    }
}
