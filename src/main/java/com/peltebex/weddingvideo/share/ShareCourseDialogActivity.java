/*
 * Gift screen for a course: it shows the course's guest name, title, gift deadline and cover from
 * the launching intent, then lets the user send the gift. Tapping the share button posts the gift
 * message through HttpClient, and the reply returns to onRequestSuccess keyed by a request tag. On
 * success a bottom ShareDialog opens with the returned link data. From it the user shares the link
 * to WeChat chat or Moments through the Umeng SDK, or asks for a poster, a second tagged request
 * that opens ShareCoursePosterActivity. shareListener and the shareStarted flag manage a
 * transparent dialog while a share runs.
 */
package com.peltebex.weddingvideo.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.debug.log.DebugLog;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.college.bean.CourseDetailV2Data;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.share.bean.AddWordBean;
import com.peltebex.weddingvideo.share.bean.PosterBean;
import com.peltebex.weddingvideo.share.dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.view.LoadingImageView;

/**
 * 赠送好友
 */
public class ShareCourseDialogActivity extends HaloBaseHttpAppActivity {

    /**
     * Intent extra keys; start writes them and loadData reads them back, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_COURSE_DATA = "course_data";
    private static final String EXTRA_COURSE_MESSAGE_CONTENT = "course_message_content";
    private static final String EXTRA_COURSE_DATA_NAME = "course_data_name";
    /**
     * Request tags. They are passed to HttpClient and switched on in onRequestSuccess in place of a
     * real URL.
     */
    private static final String REQUEST_ADD_WORDS = "request_add_words";
    private static final String REQUEST_COURSE_POSTER = "request_course_poster";

    /**
     * Course from the launching intent; postGiftMessage, sharePoster, the analytics calls and
     * onResume all read its id and title.
     */
    private CourseDetailV2Data course;
    /**
     * Gift message text composed on ShareCourseEditActivity, sent as the message parameter.
     */
    private String messageContent;
    /**
     * Sender name entered on the edit screen, sent as user_name.
     */
    private String userName;

    private HLTextView nameView;
    private HLTextView courseTitleView;
    private HLTextView shareFriendView;
    private HLTextView timeLimitView;
    private LoadingImageView coverImage;

    /**
     * Packs the course as a Serializable extra, plus the message and sender name, into the intent
     * and starts this screen through ActivityNavigator's login-aware start.
     */
    public static void start(Activity activity, CourseDetailV2Data course, String messageContent, String userName) {
        Intent intent = new Intent(activity, ShareCourseDialogActivity.class);
        intent.putExtra(EXTRA_COURSE_DATA, course);
        intent.putExtra(EXTRA_COURSE_MESSAGE_CONTENT, messageContent);
        intent.putExtra(EXTRA_COURSE_DATA_NAME, userName);
        ActivityNavigator.startActivityWithLogin(activity, intent, true, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Installs the layout whose view ids initContent looks up.
        setContentView(R.layout.activity_share_course_dialog);
    }

    @Override
    public void initContent() {
        super.initContent();
        nameView = (HLTextView) findViewById(R.id.tv_name);
        courseTitleView = (HLTextView) findViewById(R.id.tv_course_title);
        coverImage = (LoadingImageView) findViewById(R.id.iv_cover);
        shareFriendView = (HLTextView) findViewById(R.id.tv_share_friend);
        timeLimitView = (HLTextView) findViewById(R.id.tv_time_limit);
    }

    @Override
    public void onReady() {
        super.onReady();
        // The request runs asynchronously, so both analytics events are logged right after it is
        // posted, before any reply arrives.
        shareFriendView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                postGiftMessage();
                AnalyticsEvents.clickGiveFinish(asContext(), course.title, course.id);
                AnalyticsEvents.clickGiveFriend(asContext(), course.title, course.id);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("赠送好友");
        // Reads back the three extras written by start; the views below are filled straight from
        // the course, so a title X is shown as 《X》.
        course = (CourseDetailV2Data) getIntent().getSerializableExtra(EXTRA_COURSE_DATA);
        messageContent = getIntent().getStringExtra(EXTRA_COURSE_MESSAGE_CONTENT);
        userName = getIntent().getStringExtra(EXTRA_COURSE_DATA_NAME);
        nameView.setText(course.guest.name);
        courseTitleView.setText("《" + course.title + "》");
        // course_give_end_time is shown as it arrives, after a fixed label.
        timeLimitView.setText("赠送有效期：" + course.course_give_end_time);
        coverImage.loadImage(course.cover, LoadingImageView.Type.BIG);
    }

    /**
     * 添加赠言
     */
    private void postGiftMessage() {
        // Without a course there is no id for the URL, so the user gets a toast and nothing is
        // sent.
        if (course == null) {
            ToastUtil.show(this, "课程不存在");
            return;
        }
        // URL parts give and message plus course_id, with the message and user name as parameters,
        // make up the gift-message request.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("give").addUrlPart("message")
                .addUrlPart("course_id", course.id)
                .add("message", messageContent)
                .add("user_name", userName)
                .build();
        // The numeric codes are passed to HttpClient as they stand. The reply returns to
        // onRequestSuccess under REQUEST_ADD_WORDS.
        HttpClient.with(this).request(
                2002,
                4002,
                3002,
                5004,
                REQUEST_ADD_WORDS,
                entity,
                AppConfig.courseDetailUrl,
                AddWordBean.class,
                this);
    }


    /**
     * 分享海报
     */
    private void sharePoster() {
        // Same URL pattern as the gift message but with give/poster and no body fields; the reply
        // is parsed as PosterBean and routed under REQUEST_COURSE_POSTER. Called only from the
        // share dialog's poster option.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("give").addUrlPart("poster")
                .addUrlPart("course_id", course.id)
                .build();
        HttpClient.with(this).request(
                2001,
                4001,
                3002,
                5004,
                REQUEST_COURSE_POSTER,
                entity,
                AppConfig.courseDetailUrl,
                PosterBean.class,
                this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean baseBean) {
        // Runs the base handler first, then dispatches on the tag given with each request; any
        // other tag passes through the switch untouched.
        super.onRequestSuccess(tag, code, msg, baseBean);
        switch (tag) {
            case REQUEST_ADD_WORDS:
                // iRet equal to the string 1 marks success; any other value, including null, shows
                // the server's info text as a toast.
                if ("1".equals(baseBean.iRet)) {
                    // The cast matches the result class passed with this tag in postGiftMessage.
                    AddWordBean bean = (AddWordBean) baseBean;
                    // Share fields are copied into final locals so the anonymous dialog listener
                    // below can capture them.
                    final String shareTitle = bean.data.share.h5_title;
                    final String shareDesc = bean.data.share.h5_desc;
                    final String shareImg = bean.data.share.h5_img;
                    final String shareUrl = bean.data.share.h5_url;

                    // Bottom sheet with three actions; each action dismisses the dialog after
                    // starting its work.
                    ShareDialog dialog = new ShareDialog(this, "",
                            new ShareDialog.ShareDialogListener() {
                                @Override
                                public void onShareToFriends(ShareDialog dialog) {
                                    // Builds a web-link share with a thumbnail loaded from the
                                    // image URL; the empty-string prefix turns a null title or
                                    // description into the text null rather than passing null.
                                    UMWeb web = new UMWeb(shareUrl);
                                    UMImage image = new UMImage(ShareCourseDialogActivity.this, shareImg);//网络图片
                                    web.setThumb(image);//缩略图
                                    web.setTitle("" + shareTitle);
                                    web.setDescription("" + shareDesc);
                                    // Moments target; shareListener receives the start, result,
                                    // error and cancel events of this share.
                                    new ShareAction(ShareCourseDialogActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(shareListener).withText(shareDesc).withMedia(web).share();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onShareToChat(ShareDialog dialog) {
                                    UMWeb web = new UMWeb(shareUrl);
                                    UMImage image = new UMImage(ShareCourseDialogActivity.this, shareImg);//网络图片
                                    web.setThumb(image);//缩略图
                                    web.setTitle("" + shareTitle);
                                    web.setDescription("" + shareDesc);
                                    // Same link payload as the Moments option, sent to a WeChat
                                    // chat instead.
                                    new ShareAction(ShareCourseDialogActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                            .setCallback(shareListener).withText(shareDesc).withMedia(web).share();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onGeneratePoster(ShareDialog dialog) {
                                    // Starts the poster request; the poster screen opens only when
                                    // its reply succeeds.
                                    sharePoster();
                                    dialog.dismiss();
                                }
                            });
                    // Full-width, wrap-height sheet pinned to the bottom, cancelable by back or
                    // outside touch, with a dark backdrop and a slide-in animation.
                    dialog.setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setGravity(Gravity.BOTTOM)
                            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setBlackBackground(true)
                            .setAnimationStyle(R.style.dialog_slide_in_from_bottom)
                            .show();
                    dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                } else {
                    ToastUtil.show(this, baseBean.info);
                }

                break;
            case REQUEST_COURSE_POSTER:
                // Success opens the poster screen with the returned poster data; failure shows the
                // server message.
                if ("1".equals(baseBean.iRet)) {
                    PosterBean bean = (PosterBean) baseBean;
                    ShareCoursePosterActivity.start(this, bean.data);
                } else {
                    ToastUtil.show(this, baseBean.info);
                }
                break;
        }

    }

    /**
     * Set when a share starts and not reset afterwards; onResume reads it to decide whether to
     * dismiss the transparent dialog.
     */
    private boolean shareStarted = false;

    /**
     * 友盟分享回调
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Marks that a share has begun, then shows a transparent dialog: cancelable for
            // non-WeChat platforms, not cancelable for WeChat, Moments and WeChat Favorites.
            shareStarted = true;
            if (platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.WEIXIN_CIRCLE && platform != SHARE_MEDIA.WEIXIN_FAVORITE) {
                showTransparentDialogCancelable(true);
            } else {
                showTransparentDialogCancelable(false);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Result, error and cancel each close the transparent dialog and only log the outcome;
            // none of them shows anything to the user.
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onResult：" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onError：" + platform + "|Throwable:" + t.toString());

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissTransparentDialog();
            DebugLog.e("mUmShareListener", "onCancel：" + platform);

        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to the Umeng share API, which uses it to complete share
        // flows launched from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share API's resources for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a share has begun, returning to this screen clears the transparent dialog even if
        // no share callback has run.
        if (shareStarted) {
            dismissTransparentDialog();
        }
        // Logs the gift screen view on every resume, not only the first.
        AnalyticsEvents.showGive(asContext(), course.title, course.id);
    }
}
