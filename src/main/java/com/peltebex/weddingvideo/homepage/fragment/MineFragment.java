/*
 * Shows the user's profile screen. On each resume it paints the user data cached by UserInfoStore.
 * When UserLoginBean reports a login, it then asks the server for fresh data, saves a successful
 * answer back to the store and paints it again through showUserData. The field userData is the
 * state shared by onResume, onRequestSuccess and showUserData. initViews wires each row to an
 * activity launch, a login prompt, a dial dialog or the VIP page, mostly paired with an
 * AnalyticsEvents call, and a matching TextTripleEvent triggers the same refresh as a resume.
 */
package com.peltebex.weddingvideo.homepage.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.PelteBexApplication;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.BaseStateFragment;
import com.peltebex.weddingvideo.baserooter.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.eventbusbean.TextTripleEvent;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LoginGuard;
import com.peltebex.weddingvideo.manager.UserInfoStore;
import com.peltebex.weddingvideo.manager.UserSession;
import com.peltebex.weddingvideo.usercenter.BrowseFootPrintsActivity;
import com.peltebex.weddingvideo.usercenter.HelpAndFeedbackActivity;
import com.peltebex.weddingvideo.usercenter.MyCollectionActivity;
import com.peltebex.weddingvideo.usercenter.MyCourseActivity;
import com.peltebex.weddingvideo.usercenter.MyEventActivity;
import com.peltebex.weddingvideo.usercenter.MyFollowActivity;
import com.peltebex.weddingvideo.usercenter.MyOrderActivity;
import com.peltebex.weddingvideo.usercenter.SettingActivity;
import com.peltebex.weddingvideo.usercenter.UserInfoActivity;
import com.peltebex.weddingvideo.usercenter.bean.UserData;
import com.peltebex.weddingvideo.usercenter.bean.UserInfoBean;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;
import com.debug.log.DebugLog;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseStateFragment supplies the hooks overridden here (initViews, getLayoutId, retry and the two
 * request callbacks) as well as showError.
 */
public class MineFragment extends BaseStateFragment {

    private LinearLayout userInfoLayout; // 个人信息布局
    private LinearLayout myCollectionLayout; // 我的收藏布局
    private LinearLayout myFollowLayout; // 我的关注布局
    private LinearLayout myEventLayout; // 我的活动布局
    private LinearLayout visitRecordLayout; // 足迹布局
    private LinearLayout serviceCenterLayout; // 客服中心布局
    private LinearLayout feedbackLayout; // 意见反馈布局
    private LinearLayout settingLayout; // 设置布局
    private ImageView vipIcon; // VIP图标
    private TextView nameText; // 姓名
    private TextView subtitleText; // 副标题
    private CircleImageView avatarImage; // 头像

    private TextView myCourseText; // 课程数
    private TextView collectFollowText; // 收藏关注数
    private TextView openOrContinueText; // 开通或续费
    private TextView vipInfoText; // VIp信息
    private TextView studyDaysText; // 学习天数

    private LinearLayout openVipLayout; // 开通VIP
    private LinearLayout myCourseLayout; // 我的课程布局

    private LinearLayout myOrderLayout; // 我的订单布局

    /**
     * Latest profile: it is read from UserInfoStore in onResume and replaced by each successful
     * request. Null means nothing is cached yet, which showUserData renders as a loading
     * placeholder.
     */
    private UserData userData;
    /**
     * Passed to HttpClient with the user-info request and matched in onRequestSuccess to route its
     * answer.
     */
    private static final String REQUEST_USER_INFO_TAG = "request_user_info";

    @Override
    public void initViews() {
        // Turned on before any other setup step; onRefreshEvent relies on event-bus delivery to
        // refresh the profile.
        setUseEventBus(true);
        // Every lookup goes through getView(), so initViews must run after the fragment's view
        // exists. An id missing from fragment_mine yields null and a NullPointerException when
        // that view is first used.
        userInfoLayout = (LinearLayout) getView().findViewById(R.id.ll_user_info);
        myCollectionLayout = (LinearLayout) getView().findViewById(R.id.ll_my_collection);
        myFollowLayout = (LinearLayout) getView().findViewById(R.id.ll_my_follow);
        myEventLayout = (LinearLayout) getView().findViewById(R.id.ll_my_event);
        visitRecordLayout = (LinearLayout) getView().findViewById(R.id.ll_visit_record);
        serviceCenterLayout = (LinearLayout) getView().findViewById(R.id.ll_service_center);
        feedbackLayout = (LinearLayout) getView().findViewById(R.id.ll_feedback);
        settingLayout = (LinearLayout) getView().findViewById(R.id.ll_setting);
        nameText = (TextView) getView().findViewById(R.id.tv_name);
        vipIcon = (ImageView) getView().findViewById(R.id.iv_vip);
        subtitleText = (TextView) getView().findViewById(R.id.tv_subtitle);
        avatarImage = (CircleImageView) getView().findViewById(R.id.iv_avatar);

        myCourseText = (TextView) getView().findViewById(R.id.tv_my_course);
        collectFollowText = (TextView) getView().findViewById(R.id.tv_my_collect_follow);
        studyDaysText = (TextView) getView().findViewById(R.id.tv_study_days);

        openVipLayout = (LinearLayout) getView().findViewById(R.id.ll_open_vip);
        myCourseLayout = (LinearLayout) getView().findViewById(R.id.ll_my_course);
        vipInfoText = (TextView) getView().findViewById(R.id.tv_vip_infp);

        openOrContinueText = (TextView) getView().findViewById(R.id.tv_open_or_continue);

        myOrderLayout = (LinearLayout) getView().findViewById(R.id.ll_my_order);

        myOrderLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MyOrderActivity.start(getActivity());
                AnalyticsEvents.clickMineOrder(getContext());
            }
        });

        userInfoLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // The destination depends on login state read at click time. A logged-in user
                // opens the profile editor, while anyone else goes through LoginGuard with the
                // source tag mine_aboutme_click and empty extra arguments. The analytics call
                // below runs in both cases.
                if (UserLoginBean.isLogin()) {
                    UserInfoActivity.start(getActivity());
                } else {
                    LoginGuard.getInstance().startLogin(getActivity(), "mine_aboutme_click", "", "", "", "");
                }
                AnalyticsEvents.clickMineAboutMe(getContext());
            }
        });

        myCollectionLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MyCollectionActivity.start(getActivity());
                AnalyticsEvents.clickMineCollectSubscribe(getContext());
            }
        });

        myCourseLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MyCourseActivity.start(getActivity());
                AnalyticsEvents.clickMineMyCourse(getContext());
                // This row fires two analytics events, the second with empty strings for its two
                // extra arguments.
                AnalyticsEvents.clickCourseFromMine(getContext(), "", "");

            }
        });

        myFollowLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MyFollowActivity.start(getActivity());
            }
        });

        myEventLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MyEventActivity.start(getActivity());
                AnalyticsEvents.clickMineActivity(getContext());
            }
        });

        visitRecordLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BrowseFootPrintsActivity.start(getActivity());
                AnalyticsEvents.clickMineHistory(getContext());
            }
        });

        serviceCenterLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AnalyticsEvents.clickMineService(getContext());

                // With autoDismiss(false) neither button closes the dialog by itself, so both
                // callbacks call dismiss. cancelable(true) with canceledOnTouchOutside(false) lets
                // the back key close the dialog but not a tap outside it.
                new MaterialDialog.Builder(getActivity()).contentColorRes(R.color
                        .black).widgetColorRes(R.color.app_theme_main_color)
                        .cancelable(true)
                        .autoDismiss(false)
                        .canceledOnTouchOutside(false)
                        .title((CharSequence) "致电商家：")
                        .content("4000-000000")
                        .positiveColor(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color))
                        .negativeColor(ContextCompat.getColor(getActivity(), R.color.app_theme_main_color))
                        .positiveText(R.string.call_phone)
                        .negativeText(R.string.dialog_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                try {
                                    // ACTION_DIAL only opens the dialer with the number filled in
                                    // and places no call, so no call permission is needed. The
                                    // dialed number must be kept equal to the one shown in the
                                    // dialog content.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + "4000-000000");
                                    intent.setData(data);
                                    getActivity().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    ToastUtil.show(getActivity(), getActivity().getString(R
                                            .string.call_phone_device_not_supported));
                                    e.printStackTrace();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build().show();
            }
        });

        feedbackLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                HelpAndFeedbackActivity.start(getActivity());
                AnalyticsEvents.clickMineHelp(getContext());
            }
        });

        settingLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SettingActivity.start(getActivity());
                AnalyticsEvents.clickMineSet(getContext());
            }
        });

        // 开通VIP
        openVipLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                VIPOpenOrContinueActivity.launchVipPage(getActivity(), "TYPE_MINE");

                AnalyticsEvents.clickMineMember(getContext());

            }
        });
    }

    // 返回布局ID
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached data is painted first so the screen is filled at once, before any network answer
        // arrives.
        userData = UserInfoStore.getUserInfo(getActivity());
        showUserData();
        // Login state is read from UserLoginBean here but from UserSession in retry. When logged
        // out, the lines below run after showUserData and so override its avatar, name and VIP
        // icon with the sign-in look, while the counters keep whatever showUserData left.
        if (UserLoginBean.isLogin()) {
            requestUserInfo(true);
        } else {
            vipIcon.setVisibility(View.INVISIBLE);
            avatarImage.setVisibility(View.VISIBLE);
            nameText.setText("登录/注册");
            avatarImage.setImageResource(R.drawable.my_img_default_avatar);
        }
    }

    @Override
    public void retry() {
        super.retry();
        // showUserData never resets the counters or VIP texts when userData is null, so a
        // logged-out retry restores their defaults here.
        if (!UserSession.isLoggedIn()) {
            collectFollowText.setText("0");
            myCourseText.setText("0");
            studyDaysText.setText("0");
            // These two texts are the same ones showUserData writes for a non-VIP user.
            openOrContinueText.setText("立即开通");
            vipInfoText.setText("开通VIP，海量大咖课程免费学");
        }
    }

    /**
     * Appends key without escaping to a fixed URI and tries to open it. Any Exception from
     * startActivity, such as no app handling the URI, yields false; true means an activity was
     * started.
     */
    public boolean joinQqGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * clear chooses 3001 over 3002 as the third request argument, and every call here passes true.
     * The answer arrives in onRequestSuccess under REQUEST_USER_INFO_TAG.
     */
    private void requestUserInfo(boolean clear) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // With an empty parameter entity and this fragment as callback, success lands in
        // onRequestSuccess and failure in onRequestFailed. The body is parsed as UserInfoBean,
        // which the cast in onRequestSuccess relies on.
        HttpClient.with(getActivity()).request(2001, 4001, clear ? 3001 : 3002, 5004, REQUEST_USER_INFO_TAG, entity, AppConfig.userV2Url, UserInfoBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // Responses are told apart by the tag string given to request.
        switch (tag) {
            case REQUEST_USER_INFO_TAG:
                // The server marks success with iRet equal to "1". Any other value, including
                // null, shows the server's info text as a toast through the application context,
                // and the screen keeps its current data.
                if ("1".equals(bean.iRet)) {
                    userData = ((UserInfoBean) bean).data;
                    // Saving before painting means the next onResume starts from this data.
                    UserInfoStore.saveUserInfo(getActivity(), userData); // 保存个人信息
                    showUserData();
                } else {
                    ToastUtil.show(PelteBexApplication.getInstance(), bean.info);
                }
                break;

        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        // super is not called here. Every failure, whatever its tag, hands code and msg to
        // showError, and retry is the way back from that state.
        showError(code, msg);
    }

    private void showUserData() {
        // Null means nothing is cached and no answer has arrived: the avatar and VIP icon are
        // hidden and a waiting message is shown. Counters and VIP texts are left as they were.
        if (userData == null) {
            vipIcon.setVisibility(View.INVISIBLE);
            avatarImage.setVisibility(View.INVISIBLE);
            nameText.setText("正在获取...");
            subtitleText.setText("请等待");
        } else {
            // Counts are copied straight from the server's fields into the text views, with no
            // formatting.
            studyDaysText.setText(userData.learn_days);
            myCourseText.setText(userData.course_num);
            collectFollowText.setText(userData.collect_num);

            nameText.setText(userData.username);
            subtitleText.setText("查看并编辑个人资料");
            vipIcon.setVisibility(View.VISIBLE);

            // Only an is_vip of exactly "1" counts as VIP, so null or any other value takes the
            // non-VIP branch. For a VIP, the info text reads VIP有效期至 followed by vip_end_time
            // exactly as sent.
            if ("1".equals(userData.is_vip)) {
                vipIcon.setImageResource(R.drawable.my_ico_vip);
                openOrContinueText.setText("马上续费");
                vipInfoText.setText("VIP有效期至" + userData.vip_end_time);
            } else {
                vipInfoText.setText("开通VIP，海量大咖课程免费学");
                vipIcon.setImageResource(R.drawable.my_ico_vip_no);
                openOrContinueText.setText("立即开通");
            }

            avatarImage.setVisibility(View.VISIBLE);
            DebugLog.e("----userInfoData.avatar--fragment--", userData.avatar);
            // Loads the avatar URL into the circle view, with my_img_default_avatar as the
            // fallback drawable.
            ImageLoader.loadImage(getActivity(), userData.avatar, R.drawable.my_img_default_avatar, avatarImage);
        }
    }

    /**
     * Runs on the main thread, so it may touch views and start the request. Only events whose
     * first value is guest, cate or course refresh the profile; guest and cate are the type
     * strings SubscriptionFragment gives its two tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(TextTripleEvent event) {
        if ("guest".equals(event.first) || "cate".equals(event.first) || "course".equals(event.first)) {
            requestUserInfo(true);
        }
    }

}
