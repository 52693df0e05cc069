/*
 * Makes a button a like/unlike toggle for four kinds of item: community feeds, comments under a
 * topic, headline comments and course comments. A bind method stores the item, its list position,
 * its current count and a callback. It then sets the selected state from the like flag and
 * installs a click handler that sends a like or cancel request based on isSelected(). Every
 * request passes this view as the listener and a tag. onRequestSuccess switches on that tag to
 * change the count, the selection and the item, and then calls the matching listener. Only the
 * data from the last bind call is kept.
 */
package com.peltebex.weddingvideo.ui.community.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import cn.peltebex.library.http.HttpRequester;
import cn.peltebex.library.http.HttpRequestListener;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.community.bean.CommunityCommentPerfectBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityFeedPerfectBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicCommentFeedBean;
import com.peltebex.weddingvideo.ui.community.bean.CommunityTopicFeedBean;
import com.peltebex.weddingvideo.ui.headlines.HeadlineUrls;
import com.peltebex.weddingvideo.ui.headlines.bean.HeadLineCommentsDetail;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.login.activity.LoginActivity;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.video.VideoUrls;
import com.peltebex.weddingvideo.ui.video.bean.CommentData;
import com.loopj.android.http.RequestParams;

import okhttp3.FormBody;

public class ClickLikeButton extends Button implements HttpRequestListener {
    /**
     * Request code for startActivityForResult when a tap happens without a login token; the
     * activity passed to the bind method receives the login result under this code, not this view.
     */
    private static final int REQUEST_LOGIN = 100;
    /**
     * Set by the bind methods and called by onRequestSuccess without a null check, so each bind
     * must be given a non-null listener of its kind.
     */
    public CommentLikeListener commentListener;
    public FeedLikeListener feedListener;
    private int commentPosition;
    private CommunityTopicCommentFeedBean commentFeedBean;
    private CommunityTopicFeedBean feedBean;
    private int feedPosition;
    /**
     * Shared by all four kinds of binding: each bind overwrites it, and each successful like or
     * cancel moves it by exactly one before it is handed to the listener.
     */
    private int likeCount;//点赞数量
    /**
     * Reset by every bindTopicFeed call and read only in the two community feed success cases.
     */
    private int feedType = 0;//类型为4时不更改feedBean的点赞状态
    /**
     * These tags are the only link between a request and its response, because onRequestSuccess
     * switches on them. Each value must stay unique and have a matching case there.
     */
    private static final String TAG_COMMUNITY_LIKE = "community_click_liked";//点赞动态
    private static final String TAG_COMMUNITY_CANCEL_LIKE = "community_cancel_click_liked";//取消点赞动态
    private static final String TAG_COMMENT_LIKE = "community_comment_click_liked";//点赞评论
    private static final String TAG_COMMENT_CANCEL_LIKE = "community_comment_cancel_click_liked";//取消点赞评论
    //头条评论的TAG
    private static final String TAG_HEADLINE_COMMENT_PRAISE = "request_headline_comment_praise";

    private static final String TAG_HEADLINE_CANCEL_COMMENT_PRAISE = "request_headline_cancel_comment_praise";

    private static final String TAG_COURSE_COMMENT_PRAISE = "request_course_comment_praise";

    private static final String TAG_COURSE_CANCEL_COMMENT_PRAISE = "request_course_cancel_comment_praise";

    public HeadlineCommentListener headlineListener;
    private HeadLineCommentsDetail headlineDetail;
    private int headlinePosition;

    public CourseCommentListener courseListener;
    private CommentData courseComment;
    private int coursePosition;


    public ClickLikeButton(Context context) {
        this(context, null);
    }

    public ClickLikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call again whenever the button is reused for another comment. The click handler captures
     * this comment_id and activity, while the response handling reads the fields set here. isLike
     * sets the starting selection, which decides whether the next tap likes or cancels.
     */
    public void bindHeadlineComment(final Activity activity, final String comment_id, boolean isLike, int likeCount, final HeadlineCommentListener listener, int position, HeadLineCommentsDetail info) {
        this.headlinePosition = position;
        this.headlineDetail = info;
        this.headlineListener = listener;
        this.likeCount = likeCount;
        setSelected(isLike);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While online the button is disabled until a response arrives, so extra taps send
                // no duplicate requests. onRequestSuccess or onRequestFailed enables it again.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
                // Without a login token this shows a toast and opens the login screen with
                // REQUEST_LOGIN, and sends nothing.
                String loginKey = HaloCollegeUserLoginManager.getValue(activity, "login_token");
                if (TextUtils.isEmpty(loginKey)) {
                    ToastUtils.show(activity, "未登录不可以点赞哦");
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    activity.startActivityForResult(intent, REQUEST_LOGIN);
                    // Re-enabled here because no request goes out, so no response callback will do
                    // it.
                    setEnabled(true);
                    return;
                }
                // Selected means currently liked, so a tap on a selected button sends the cancel
                // request.
                if (isSelected()) {
                    cancelPraiseHeadlineComment(TAG_HEADLINE_CANCEL_COMMENT_PRAISE, comment_id);
                } else {
                    praiseHeadlineComment(TAG_HEADLINE_COMMENT_PRAISE, comment_id);
                }
            }
        });
    }

    /**
     * Same flow as the headline binder, but the tags are fixed inside the course request methods
     * instead of being passed in, and responses update a CommentData.
     */
    public void bindCourseComment(final Activity activity, final String comment_id, boolean isLike, int likeCount, final CourseCommentListener listener, int position, CommentData info) {
        this.coursePosition = position;
        this.courseComment = info;
        this.courseListener = listener;
        this.likeCount = likeCount;
        setSelected(isLike);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
                String loginKey = HaloCollegeUserLoginManager.getValue(activity, "login_token");
                if (TextUtils.isEmpty(loginKey)) {
                    ToastUtils.show(activity, "未登录不可以点赞哦");
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    activity.startActivityForResult(intent, REQUEST_LOGIN);
                    setEnabled(true);
                    return;
                }
                if (isSelected()) {
                    cancelPraiseCourseComment(comment_id);
                } else {
                    praiseCourseComment(comment_id);
                }
            }
        });
    }

    //对于话题的评论使用的bind方法
    public void bindCommentFeed(final String commentId, boolean isLike, int likeCount, int position, CommunityTopicCommentFeedBean commentFeedBean, CommentLikeListener commentLikeListener) {
        // Unlike the headline and course binders, neither this nor bindTopicFeed checks for a
        // login token before sending. The community request methods add the stored community
        // access token to the URL instead.
        this.commentFeedBean = commentFeedBean;
        this.commentPosition = position;
        this.likeCount = likeCount;
        this.commentListener = commentLikeListener;
        setSelected(isLike);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
                if (isSelected()) {  //取消点赞
                    cancelLikeComment(commentId);
                } else {//点赞
                    likeComment(commentId);
                }
            }
        });
    }


    //对于普通的feed的like方法
    public void bindTopicFeed(final String feedId, boolean isLike, int feedType, int likeCount, int position, CommunityTopicFeedBean feedBean, FeedLikeListener feedLikeListener) {
        // feedType is stored so the success handler can skip updating feedBean's liked flag when
        // it is 4. The listener still receives feedBean in that case, unchanged.
        this.feedPosition = position;
        this.feedBean = feedBean;
        this.likeCount = likeCount;
        this.feedListener = feedLikeListener;
        this.feedType = feedType;
        setSelected(isLike);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    setEnabled(false);
                } else {
                    setEnabled(true);
                }
                if (isSelected()) {  //取消点赞
                    cancelLikeFeed(feedId);
                } else {//点赞
                    likeFeed(feedId);
                }
            }
        });
    }

    /**
     * 点赞评论
     */
    private void likeComment(String feedId) {
        // A like is a form POST, while cancelLikeComment sends a DELETE to the same
        // COMMENT_LIKE_URL, so the two differ only in HTTP method and tag. The token is joined
        // with '&', which assumes the URL already has a query string.
        FormBody params = new FormBody.Builder().add("comment_id", feedId).build();
        String token = HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token");
        HttpRequester.getInstance(getContext()).post(TAG_COMMENT_LIKE, params, CommunityApi.COMMENT_LIKE_URL + "&access_token=" + token, CommunityCommentPerfectBean.class, this);
    }

    /**
     * 取消点赞评论
     */
    private void cancelLikeComment(String feedId) {
        // Uses loopj RequestParams instead of FormBody because this goes through the delete call;
        // the parameter name comment_id matches likeComment.
        RequestParams params = new RequestParams();
        params.put("comment_id", feedId);
        String token = HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token");
        HttpRequester.getInstance(getContext()).delete(TAG_COMMENT_CANCEL_LIKE, params, CommunityApi.COMMENT_LIKE_URL + "&access_token=" + token, CommunityCommentPerfectBean.class, this);
    }

    /**
     * 点赞动态
     */
    private void likeFeed(String feedId) {
        // Feed likes follow the comment pattern: a POST to FEED_LIKE_URL to like and a DELETE to
        // the same URL to cancel, with feed_id as the field and the token in the query string.
        FormBody params = new FormBody.Builder().add("feed_id", feedId).build();
        String token = HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token");
        HttpRequester.getInstance(getContext()).post(TAG_COMMUNITY_LIKE, params, CommunityApi.FEED_LIKE_URL + "&access_token=" + token, CommunityFeedPerfectBean.class, this);
    }


    /**
     * 取消点赞动态
     */
    private void cancelLikeFeed(String feedId) {
        RequestParams params = new RequestParams();
        params.put("feed_id", feedId);
        String token = HaloCollegeUserLoginManager.getValue(getContext(), "login_wsq_access_token");
        HttpRequester.getInstance(getContext()).delete(TAG_COMMUNITY_CANCEL_LIKE, params, CommunityApi.FEED_LIKE_URL + "&access_token=" + token, CommunityFeedPerfectBean.class, this);
    }

    /**
     * 头条评论点赞请求
     */
    private void praiseHeadlineComment(String tag, String comments_id) {
        // Headline and course requests post to separate like and cancel URLs, send only comment_id
        // and carry no access token. Here the caller passes the tag, while the course methods use
        // fixed tags.
        FormBody params = new FormBody.Builder()
                .add("comment_id", comments_id)
                .build();
        // The response is parsed as YzmCodeBean, which the success handler reads through iRet and
        // info.
        HttpRequester.getInstance(getContext()).post(tag, params, HeadlineUrls.COMMENT_PRAISE_URL, YzmCodeBean.class, this);
    }

    /**
     * 头条评论取消点赞请求
     */
    private void cancelPraiseHeadlineComment(String tag, String comments_id) {
        FormBody params = new FormBody.Builder()
                .add("comment_id", comments_id)
                .build();
        HttpRequester.getInstance(getContext()).post(tag, params, HeadlineUrls.CANCEL_COMMENT_PRAISE_URL, YzmCodeBean.class, this);
    }

    /**
     * 视频评论点赞请求
     */
    private void praiseCourseComment(String comments_id) {
        FormBody params = new FormBody.Builder()
                .add("comment_id", comments_id)
                .build();
        HttpRequester.getInstance(getContext()).post(TAG_COURSE_COMMENT_PRAISE, params, VideoUrls.COMMENT_PRAISE_URL, YzmCodeBean.class, this);
    }

    /**
     * 视频评论取消点赞请求
     */
    private void cancelPraiseCourseComment(String comments_id) {
        FormBody params = new FormBody.Builder()
                .add("comment_id", comments_id)
                .build();
        HttpRequester.getInstance(getContext()).post(TAG_COURSE_CANCEL_COMMENT_PRAISE, params, VideoUrls.CANCEL_COMMENT_PRAISE_URL, YzmCodeBean.class, this);
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onRequestSuccess(String tag, int requestCode, String message, BaseHaloBean data) {
        // Each case casts data to the bean class that the request with the same tag was sent with,
        // so changing a response class in a request method means changing the cast here too.
        // Example: likeCount is 5 and the button is not selected. A feed like returns err_code 0,
        // so the count becomes 6, the button is selected and feedListener gets the position and 6.
        switch (tag) {
            case TAG_COMMUNITY_LIKE:    //点赞成功，进行状态更改
                CommunityFeedPerfectBean likeBean = (CommunityFeedPerfectBean) data;
                // Any non-zero err_code leaves the count, the selection and the bean unchanged and
                // shows the server's err_msg.
                if (likeBean.err_code == 0) {
                    likeCount++;
                    setSelected(true);
                    if (feedType != 4) {
                        feedBean.setLiked(true);
                    }
                    feedListener.onLikeChanged(feedPosition, likeCount, feedBean);
                } else {
                    ToastUtils.show(getContext(), likeBean.err_msg);
                }
                break;
            case TAG_COMMUNITY_CANCEL_LIKE://取消点赞
                CommunityFeedPerfectBean cancelBean = (CommunityFeedPerfectBean) data;
                if (cancelBean.err_code == 0) {
                    // Mirrors the like case: the count drops by one and the selection clears, so
                    // the next tap sends a like again.
                    likeCount--;
                    setSelected(false);
                    if (feedType != 4) {
                        feedBean.setLiked(false);
                    }
                    feedListener.onLikeChanged(feedPosition, likeCount, feedBean);
                } else {
                    ToastUtils.show(getContext(), cancelBean.err_msg);
                }
                break;
            case TAG_COMMENT_LIKE:
                CommunityCommentPerfectBean commentLikeBean = (CommunityCommentPerfectBean) data;
                if (commentLikeBean.err_code == 0) {
                    likeCount++;
                    setSelected(true);
                    // The comment bean's liked flag is always updated here; feedType affects only
                    // feed beans.
                    commentFeedBean.setLiked(true);
                    commentListener.onLikeChanged(commentPosition, likeCount, commentFeedBean);
                } else {
                    ToastUtils.show(getContext(), commentLikeBean.err_msg);
                }
                break;
            case TAG_COMMENT_CANCEL_LIKE:
                CommunityCommentPerfectBean commentCancelBean = (CommunityCommentPerfectBean) data;
                if (commentCancelBean.err_code == 0) {
                    likeCount--;
                    setSelected(false);
                    commentFeedBean.setLiked(false);
                    commentListener.onLikeChanged(commentPosition, likeCount, commentFeedBean);
                } else {
                    ToastUtils.show(getContext(), commentCancelBean.err_msg);
                }
                break;
            case TAG_HEADLINE_COMMENT_PRAISE:
                String praiseCommentCode = ((YzmCodeBean) data).iRet;
                // Headline and course responses mark success with iRet "1" and a reported failure
                // with "0", which shows info. Any other value changes nothing here and only leads
                // to the button being re-enabled below.
                if (praiseCommentCode.equals("1")) {    //点赞成功
                    likeCount++;
                    setSelected(true);
                    // The detail object is changed in place, with status_praise kept as the string
                    // "1" or "0", and then passed to the listener along with the new count.
                    headlineDetail.status_praise = "1";
                    headlineListener.onLikeChanged(headlinePosition, likeCount, headlineDetail);
                } else if (praiseCommentCode.equals("0")) {
                    ToastUtils.show(getContext(), ((YzmCodeBean) data).info);
                }
                break;
            case TAG_HEADLINE_CANCEL_COMMENT_PRAISE:
                String cancelCommentCode = ((YzmCodeBean) data).iRet;
                if (cancelCommentCode.equals("1")) {     //取消点赞
                    likeCount--;
                    setSelected(false);
                    headlineDetail.status_praise = "0";
                    headlineListener.onLikeChanged(headlinePosition, likeCount, headlineDetail);
                } else if (cancelCommentCode.equals("0")) {
                    ToastUtils.show(getContext(), ((YzmCodeBean) data).info);
                }
                break;
            case TAG_COURSE_COMMENT_PRAISE:
                String praiseCommentVideoCode = ((YzmCodeBean) data).iRet;
                if (praiseCommentVideoCode.equals("1")) {    //点赞成功
                    likeCount++;
                    setSelected(true);
                    // Same handling as the headline cases, applied to the bound CommentData and
                    // courseListener.
                    courseComment.status_praise = "1";
                    courseListener.onLikeChanged(coursePosition, likeCount, courseComment);
                } else if (praiseCommentVideoCode.equals("0")) {
                    ToastUtils.show(getContext(), ((YzmCodeBean) data).info);
                }
                break;
            case TAG_COURSE_CANCEL_COMMENT_PRAISE:
                String cancelCommentVideoCode = ((YzmCodeBean) data).iRet;
                if (cancelCommentVideoCode.equals("1")) {     //取消点赞
                    likeCount--;
                    setSelected(false);
                    courseComment.status_praise = "0";
                    courseListener.onLikeChanged(coursePosition, likeCount, courseComment);
                } else if (cancelCommentVideoCode.equals("0")) {
                    ToastUtils.show(getContext(), ((YzmCodeBean) data).info);
                }
                break;
            // An unknown tag changes nothing and falls through to re-enabling the button.
            default:
                break;
        }
        // Runs after every case, including failures reported through err_code or iRet, so any
        // response that arrives here frees the button for the next tap.
        setEnabled(true);
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String message, BaseHaloBean data) {
        // A toast, and the button takes taps again: the selected state, the count and the bound
        // item stay unchanged.
        ToastUtils.show(getContext(), getContext().getString(R.string.network_like_error));  //点赞失败
        setEnabled(true);
    }

    /**
     * Each listener receives the row position, the new count and the bound item after it has been
     * updated. There is one interface per item kind because the item types differ.
     */
    public interface FeedLikeListener {
        void onLikeChanged(int position, int likeCount, CommunityTopicFeedBean feedBean);
    }

    public interface CommentLikeListener {
        void onLikeChanged(int position, int likeCount, CommunityTopicCommentFeedBean commentFeedBean);
    }

    public interface HeadlineCommentListener {
        void onLikeChanged(int position, int likeCount, HeadLineCommentsDetail detail);
    }

    public interface CourseCommentListener {
        void onLikeChanged(int position, int likeCount, CommentData detail);
    }

}
