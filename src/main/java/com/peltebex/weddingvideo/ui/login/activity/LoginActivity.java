/*
 * A login screen that checks the phone and password typed in, posts them, and on a successful
 * reply saves the session and starts a chain of follow-up requests before closing with a success
 * result. Every HTTP reply comes back through onRequestSuccess or onRequestFailed with the string
 * tag it was sent with, and each branch there handles one tag. loginToken and loginId are empty
 * until the login reply has been saved and read back. The member, message, video-record and
 * login-notification requests do nothing while loginToken is empty, so they only have an effect
 * after that point.
 */
package com.peltebex.weddingvideo.ui.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.peltebex.library.http.HttpRequester;
import library.base.topparent.BaseFragment;
import cn.peltebex.library.base.activity.TitleBaseActivity;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.myview.MyLog;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.google.gson.Gson;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.data.AppSessionManager;
import com.peltebex.weddingvideo.data.LocalVideoRecordStore;
import com.peltebex.weddingvideo.ui.community.CommunityApi;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.login.bean.CommunityUserInfoBean;
import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.login.bean.ReceivedMessageListBean;
import com.peltebex.weddingvideo.ui.main.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.userinfo.UserApi;
import com.peltebex.weddingvideo.ui.userinfo.bean.UserMemberInfoBean;
import com.peltebex.weddingvideo.ui.userinfo.bean.VideoLocalData;
import com.peltebex.weddingvideo.ui.userinfo.bean.VideoRecordInfoBean;
import com.peltebex.weddingvideo.ui.userinfo.member.MemberOpenActivityByPingpp;
import com.peltebex.weddingvideo.ui.video.VideoUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;

/**
 * 登录页
 */
public class LoginActivity extends TitleBaseActivity {
    public static final int REQUEST_CODE = 200;
    public static final String IS_LOGIN_KEY = "is_login";
    /**
     * Set just before finish on a successful login, so the caller started through startForResult
     * receives it in onActivityResult.
     */
    public static final int RESULT_LOGIN_SUCCESS = 1002; // 登录成功返回码
    public static final int RESULT_CODE_OTHER = 1004;
    /**
     * These tag strings route replies in onRequestSuccess, so the tag passed to HttpRequester must
     * equal the one compared there.
     */
    public static final String REQUEST_ADD_VIDEO_RECORD = "request_add_video_record";//提交本地视频记录
    public static final String REQUEST_LOGIN_OF_NOTIFICATION = "request_login_of_notificaition";//登录推送统计
    public static final String REQUEST_USER_MESSAGE_LIST = "request_user_message_list";//获取消息列表
    /**
     * Cleared in onDestroy only if it still points at the instance being destroyed.
     */
    public static Activity activeInstance;//当前activity对象
    public static final String ACTION_LOGIN_SUCCESS = "com.peltebex.weddingvideo.login_success";//发起登录成功广播
    private static final String TAG_LOGIN = "login";
    private static final String REQUEST_COMMUNITY_LOGIN = "request_community_login";

    private static final String UID_KEY = "uid";
    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String JPUSH_TAG = "JPush";

    private EditText et_phone;
    private EditText et_password;
    private Button btn_login;
    private TextView tv_regist;
    private TextView tv_forget_password;
    private ImageView iv_exit;

    private String phone;
    private String password;
    private String source;
    /**
     * Read back from HaloCollegeUserLoginManager after a successful login; while it is null or
     * empty the four follow-up request methods return without sending anything.
     */
    private String loginToken;//登录标识

    private TextView tv_register_agreement;//注册协议
    private TextView tv_test;
    private LocalBroadcastManager localBroadcastManager;//发送自定义广播
    /**
     * Used as the key under which each received message is saved in AppSessionManager.
     */
    private String loginId;

    /**
     * The caller chooses requestCode; the result code comes back as RESULT_LOGIN_SUCCESS, or 0
     * when leaving back to a community caller.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment sends the result to the fragment's own onActivityResult, not
     * only to its host activity.
     */
    public static void startForResult(BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setView(Bundle savedInstanceState) {
        // The static reference is set on every creation, so it holds the most recent instance
        // until that instance is destroyed.
        activeInstance = this;
        this.setContentView(R.layout.activity_peltebex_login);// 登录界面
    }

    @Override
    public void initView() {
        // Only the message-count broadcast goes through this local manager; the login-success
        // broadcast uses the activity's sendBroadcast instead.
        localBroadcastManager = LocalBroadcastManager.getInstance(LoginActivity.this); // 发送自定义广播

        et_phone = (EditText) findViewById(R.id.et_phone_number);
        et_password = (EditText) findViewById(R.id.et_password);
        tv_register_agreement = (TextView) findViewById(R.id.tv_regist_agreement);
        tv_register_agreement.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_regist.setOnClickListener(this);
        tv_forget_password = (TextView) findViewById(R.id.tv_forgetkey);
        tv_forget_password.setOnClickListener(this);
        iv_exit = (ImageView) findViewById(R.id.iv_exit);
        iv_exit.setOnClickListener(this);
        // tv_test gets no click listener; initData only sets its visibility.
        tv_test = (TextView) findViewById(R.id.tv_test);

    }

    @Override
    public void initData() {
        // tv_test is shown only when AppConfig.environment is 0 and hidden for every other value.
        if (AppConfig.environment == 0) {
            tv_test.setVisibility(View.VISIBLE);
        } else {
            tv_test.setVisibility(View.GONE);
        }
        // source is null when the intent has no such extra; onKeyDown compares it as
        // "community".equals(source), so null is handled.
        source = getIntent().getStringExtra("source");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_regist_agreement://注册协议
                RegisterAgreementActivity.startActivity(this);
                break;
            case R.id.iv_exit: // 关闭按钮
                finish();
                break;
            case R.id.btn_login: // 登录
                // Both fields are trimmed, then checked in order: empty phone, phone format, empty
                // password, network. The first failing check shows its toast and stops. For
                // example, a phone field with only spaces trims to "" and shows "请输入手机号". login is
                // called only when all four checks pass.
                phone = et_phone.getText().toString().trim();
                password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(LoginActivity.this, "请输入手机号");
                } else if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(LoginActivity.this, "请查看你输入的手机号是否正确");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(LoginActivity.this, "请输入密码");
                } else if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastUtils.show(LoginActivity.this, "请确认您已连接网络哦");
                } else {
                    //请求登录网络
                    login(phone, password);
                }
                break;
            case R.id.tv_regist: // 注册
                RegisterActivity.startActivity(LoginActivity.this);
                break;
            case R.id.tv_forgetkey: // 忘记密码
                ForgetPasswordActivity.startActivity(LoginActivity.this);
                break;
        }
    }

    /**
     * The progress dialog is shown only when the network is connected, and the request is posted
     * only when both values are non-empty. The reply arrives under TAG_LOGIN, and both reply
     * handlers close the dialog for that tag.
     */
    protected void login(String phone, String password) {
        // 提示框
        if (NetworkUtils.isNetworkConnected(LoginActivity.this)) {
            showProgressDialog("正在登录，请稍后...");
        }
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            FormBody requestValues = new FormBody.Builder()
                    .add("phone", phone)
                    .add("password", password)
                    .build();
            //登录接口
            HttpRequester.getInstance(this).post(TAG_LOGIN, requestValues, UserApi.LOGIN, LoginDataBean.class, this);
        }

    }

    /**
     * Sends the login token as the encrypted_data field. Unlike the other follow-up methods it is
     * not gated on loginToken, so it posts whatever value it is given.
     */
    protected void communityLogin(String accessToken) {
        FormBody requestValues = new FormBody.Builder()
                .add("encrypted_data", accessToken)
                .build();
        //社区登录
        HttpRequester.getInstance(this).post(REQUEST_COMMUNITY_LOGIN, requestValues, CommunityApi.COMMUNITY_LOGIN, CommunityUserInfoBean.class, this);
    }

    //请求获取用户会员资格
    public void requestUserMemberInfo() {
        // This tag is a literal rather than a constant, so it must match the string compared in
        // onRequestSuccess exactly.
        if (!TextUtils.isEmpty(loginToken)) {
            //获取用户资格
            HttpRequester.getInstance(this).get("request_user_member_info", null, VideoUrls.USER_MEMBER_INFO, UserMemberInfoBean.class, this);
        }
    }

    //请求获取用户消息列表
    public void requestUserMessageList() {
        if (!TextUtils.isEmpty(loginToken)) {
            //获取用户消息列表
            HttpRequester.getInstance(this).get(REQUEST_USER_MESSAGE_LIST, null, UserApi.MESSAGE_LIST, ReceivedMessageListBean.class, this);
        }
    }

    //请求提交本地视频记录
    public void requestAddVideoRecord(String jsonData) {
        if (!TextUtils.isEmpty(loginToken)) {
            //视频记录提交接口
            FormBody requestValues = new FormBody.Builder()
                    .add("record", jsonData)
                    .build();
            // Sent as a PUT. The reply is read as YzmCodeBean, and only an iRet of "1" clears the
            // local records.
            HttpRequester.getInstance(this).put(REQUEST_ADD_VIDEO_RECORD, requestValues, VideoUrls.ADD_VIDEO_RECORD, YzmCodeBean.class, this);
        }
    }

    //请求登录状态推送统计
    public void requestLoginNotificaition(String jsonData) {
        if (!TextUtils.isEmpty(loginToken)) {
            //登录状态推送接口
            FormBody requestValues = new FormBody.Builder()
                    .add("is_login", jsonData)
                    .build();
            // The flag travels as the is_login form field, and the reply is read as YzmCodeBean
            // under REQUEST_LOGIN_OF_NOTIFICATION.
            HttpRequester.getInstance(this).get(REQUEST_LOGIN_OF_NOTIFICATION, requestValues, UserApi.LOGIN_NOTIFICATION, YzmCodeBean.class, this);
        }
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        // The base class handles the reply first; after that, each branch casts bean to the type
        // its request was registered with.
        super.onRequestSuccess(tag, code, msg, bean);
        if (tag.equals("request_user_member_info")) {
            //请求用户可用资格返回
            UserMemberInfoBean mData = (UserMemberInfoBean) bean;
            // Only iRet "1" and "0" are handled; any other value leaves the stored member state
            // unchanged.
            if (mData.iRet.equals("1")) {
                //如果有可用资格
                if (!ListUtils.isEmpty(mData.data)) {
                    List<UserMemberInfoBean.MemberInfoData> data_member = new ArrayList<>();
                    data_member.clear();
                    data_member.addAll(mData.data);
                    if (data_member.get(0) != null) {
                        //已开通可用会员
                        MemberOpenActivityByPingpp.setMemberOpened(this, true);
                    }
                } else {
                    MemberOpenActivityByPingpp.setMemberOpened(this, false);
                }
            } else if (mData.iRet.equals("0")) {
                ToastUtils.show(this, mData.info);
            }

        } else if (tag.equals(TAG_LOGIN)) {
            closeDialog();
            LoginDataBean data = (LoginDataBean) bean;
            // An iRet of "1" means login succeeded; "0" shows the server's info text; any other
            // value does nothing beyond closing the dialog.
            if (data.iRet.equals("1")) {
                // The login data is saved first because loginToken and loginId are then read back
                // from HaloCollegeUserLoginManager. The follow-up request methods do nothing while loginToken is
                // empty, so those reads must come before any of them.
                HaloCollegeUserLoginManager.saveUserLoginInfo(this, data);
                // The token is set as the requester's cookie before any follow-up request is
                // issued in this branch.
                HttpRequester.getInstance(this).setHttpCookie(data.data.token);
                //通过JPush设置别名
                JPushInterface.setAlias(this, "halocollege" + data.data.user.id, aliasCallback);
                // 设置登录状态
                loginToken = HaloCollegeUserLoginManager.getValue(this, "login_token");
                loginId = HaloCollegeUserLoginManager.getValue(this, "login_id");
                //提交本地视频记录
                uploadLocalVideoRecords();
                // Runs after the video-record upload has been requested and before the other
                // follow-up requests are sent.
                AppSessionManager.getInstance(this).updateUserId(data.data.user.id);
                //推送登录状态统计网络
                requestLoginNotificaition("1");
                //获取用户会员信息
                requestUserMemberInfo();
                //消息列表
                requestUserMessageList();
                //社区登录
                communityLogin(loginToken);


                //通知登录成功发送广播
                sendBroadcast(new Intent(ACTION_LOGIN_SUCCESS));
                // The result is set and the screen finished right after the follow-up requests are
                // dispatched, without waiting for their replies.
                setResult(RESULT_LOGIN_SUCCESS);
                finish();
            } else if (data.iRet.equals("0")) {
                //请求失败
                ToastUtils.show(LoginActivity.this, data.info);
            }

        } else if (tag.equals(REQUEST_COMMUNITY_LOGIN)) {
            // The community screens send this token and read this id as the community user.
            CommunityUserInfoBean communityUser = (CommunityUserInfoBean) bean;
            // Only an err_code of 0 stores the community token and id; any other code leaves the
            // previously stored values in place.
            if (communityUser.err_code == 0) {
                HaloCollegeUserLoginManager.saveValue(this, "login_wsq_access_token", communityUser.access_token);
                HaloCollegeUserLoginManager.saveValue(this, HaloCollegeUserLoginManager.LOGIN_WSQ_UID, communityUser.id);
            }
        } else if (tag.equals(REQUEST_ADD_VIDEO_RECORD)) {
            //本地视频观看记录提交返回数据
            YzmCodeBean yzmCodeBean = (YzmCodeBean) bean;
            // Local records are cleared only after the server confirms with iRet "1"; on "0" they
            // stay stored for a later upload.
            if (yzmCodeBean.iRet.equals("1")) {
                //上传成功
                MyLog.d(LoginActivity.this, "本地视频记录成功上传到后台");
                //立刻清除本地数据
                LocalVideoRecordStore.getInstance(this).clearAll(this);
            } else if (yzmCodeBean.iRet.equals("0")) {
                //上传失败
                ToastUtils.show(LoginActivity.this, yzmCodeBean.info);
            }
        } else if (tag.equals(REQUEST_LOGIN_OF_NOTIFICATION)) {
            // The reply is only logged or toasted; no state changes on either outcome.
            YzmCodeBean yzmCodeBean = (YzmCodeBean) bean;
            if (yzmCodeBean.iRet.equals("1")) {
                //上传成功
                MyLog.d(LoginActivity.this, "推送获取登录状态成功");
            } else if (yzmCodeBean.iRet.equals("0")) {
                //上传失败
                ToastUtils.show(LoginActivity.this, yzmCodeBean.info);
            }
        } else if (tag.equals(REQUEST_USER_MESSAGE_LIST)) {
            ReceivedMessageListBean messageListBean = (ReceivedMessageListBean) bean;
            if (messageListBean.iRet.equals("1")) {
                //获取列表成功
                MyLog.d(LoginActivity.this, "获取消息列表成功");
                // Each message is saved under the current loginId. The count broadcast below is
                // sent after any successful reply, even when the list is empty.
                if (messageListBean.data != null && messageListBean.data.size() > 0) {
                    //消息列表存在
                    for (int i = 0; i < messageListBean.data.size(); i++) {
                        //存储消息
                        AppSessionManager.getInstance(this).saveMessage(messageListBean.data.get(i), loginId);
                    }
                }
                // Sent through the local broadcast manager, so it reaches only receivers
                // registered with it in this app.
                Intent msgIntent = new Intent("com.peltebex.weddingvideo.PUSH_COLLEGE_MESSAGE_NUMBER");
                localBroadcastManager.sendBroadcast(msgIntent);
            } else if (messageListBean.iRet.equals("0")) {
                //上传失败
                ToastUtils.show(LoginActivity.this, messageListBean.info);
            }
        }

    }

    //上传本地视频全部记录
    private void uploadLocalVideoRecords() {
        // Each stored record becomes a VideoLocalData holding the video id, the current position
        // and the schedule value. The whole list is serialised with Gson into a JSON array and
        // sent in one request; nothing is sent when there are no records.
        List<VideoRecordInfoBean> data = LocalVideoRecordStore.getInstance(this).getRecords();
        VideoLocalData mVideo;
        List<VideoLocalData> list = new ArrayList<>();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                mVideo = new VideoLocalData();
                mVideo.vid = data.get(i).getVideo_id();
                mVideo.play_time = data.get(i).getVideo_current_position();
                mVideo.progress = data.get(i).getVideo_schedule();
                list.add(mVideo);
            }
            String json = new Gson().toJson(list);
            //上传本地视频记录
            requestAddVideoRecord(json);
            MyLog.d(this, new Gson().toJson(json));
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // Only the login request opened the progress dialog, so only a failure under TAG_LOGIN
        // closes it.
        if (tag.equals(TAG_LOGIN)) {
            closeDialog();
        }
    }

    /**
     * Receives the result of the JPush setAlias call made on successful login; it only logs and
     * never retries.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Code 0 logs success with the alias, 6002 logs the timeout message, and any other
            // code is logged with its number.
            switch (code) {
                case 0:
                    MyLog.d(JPUSH_TAG, "Set tag and alias success" + "and alias==" + alias);
                    break;
                case 6002:
                    MyLog.d(JPUSH_TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    MyLog.d(JPUSH_TAG, "Failed with errorCode = " + code);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the screen was opened with source "community", the back key sets result 0 with an
        // empty intent and finishes. super.onKeyDown still runs in every case, so other callers
        // get the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //当source为community的时候意为页面从社区过来
            if ("community".equals(source)) {
                setResult(0, new Intent());
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean loaded = false;

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced activeInstance in setView, so the field is
        // cleared only while it still points at this one.
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }
}
