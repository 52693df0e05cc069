/*
 * Runs the account page by switching the visibility of three panels: the logged-out login form,
 * the logged-in panel with the username and logout control, and the change-password form. Login
 * state lives in HaloCollegeUserLoginManager under the keys login_username, login_token and
 * login_phone. The fragment keeps its own copy of the token, refreshed in onResume and after
 * login, and the change-password flow needs that copy. Clicks go through onClick. The login and
 * change-password posts go through MyHttpRequestManager with this fragment as the callback, and
 * onRequestSuccess tells the replies apart by their method name. A successful login stores the
 * user info and sets the token as the HTTP cookie; a successful password change deletes the stored
 * info and returns to the login form.
 */
package com.peltebex.weddingvideo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.ConfigData;
import cn.peltebex.library.base.progress.BaseFragementProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ToastUtils;

import com.android.tedcoder.wkvideoplayer.dlna.util.NetUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.ForgetPasswordActivity;
import com.peltebex.weddingvideo.ui.activity.login.RegisterActivity;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.peltebex.weddingvideo.ui.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.login.bean.SubmitPasswordDataBean;
import com.loopj.android.http.RequestParams;

/**
 * 我的页面
 */
public class MyFragment extends BaseFragementProgress {

    private TextView tv_regist, tv_forgetkey;
    private Button btn_login, btn_login_exit;
    private RelativeLayout rl_next;
    private LinearLayout ll_unlogin;
    private LinearLayout ll_login_exit;
    private LinearLayout ll_login_change_password;
    private ImageView iv_change_password_back;
    private View mView;
    private TextView btn_login_saveok;
    private TextView tv_login_nickname;
    /**
     * Cached copy of the stored token. An empty value makes both change-password paths show a
     * toast instead of sending a request.
     */
    private String login_token;

    //用户登录返回的json数据
    private static final String LOGIN = "login";
    private EditText et_phone_number;
    private EditText et_password;
    private String phone;
    private String password;

    //修改密码返回的json数据
    private static final String CHANGE_PASSWORD = "change_password";
    private EditText et_change_oldpassword;
    private EditText et_change_newpassword;
    private EditText et_change_newpassword_confirm;
    private String old_password;
    private String change_oldpassword;
    private String change_newpassword;
    private String change_confirmnewpassword;

    //修改密码输入状态
    private boolean change_old_password = false;
    private boolean change_new_password = false;
    private boolean change_confirm_newpassword = false;
    private LinearLayout ll_changepassword;
    private ImageView iv_exit;
    private String phoneNumber;
    private String register_old_password;

    /**
     * The inflated view is kept in mView and returned again on later calls, so initView runs once
     * per fragment instance. isPrepared is set before lazyLoad so that its first condition can
     * pass.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_home_my, container, false);
            initView(mView);
            isPrepared = true;
            lazyLoad();
        }
        return mView;
    }

    /**
     * initData runs on the first load once the view is prepared and visible, or on any later call
     * once mHasLoadedOnce is set. initView sets that flag, so after creation every lazyLoad call
     * refreshes the username.
     */
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            initData();
        } else if (mHasLoadedOnce) {
            initData();
        }
    }

    /**
     * Binds the views and registers this fragment as click listener for the logout, login,
     * register, forgot-password, next and back controls. It also picks the first panel from the
     * stored username. It must run before any other method here touches the view fields.
     */
    @Override
    public void initView(View layout) {

        iv_exit = (ImageView) layout.findViewById(R.id.iv_exit);
        iv_exit.setVisibility(View.GONE);
        tv_login_nickname = (TextView) layout.findViewById(R.id.tv_login_nickname);

        ll_unlogin = (LinearLayout) layout.findViewById(R.id.ll_unlogin);
        ll_login_exit = (LinearLayout) layout.findViewById(R.id.ll_login_exit);
        ll_login_change_password = (LinearLayout) layout.findViewById(R.id.ll_login_change_password);
        String login_username = HaloCollegeUserLoginManager.getValue(getContext(), "login_username");

        // A non-empty stored username counts as an earlier login and fills the label. Otherwise
        // the logged-in and change-password panels are hidden and only the login form shows.
        if (!TextUtils.isEmpty(login_username)) {
            tv_login_nickname.setText(login_username);
        } else {
            ll_login_exit.setVisibility(View.GONE);
            ll_login_change_password.setVisibility(View.GONE);
            ll_unlogin.setVisibility(View.VISIBLE);
        }


        btn_login_exit = (Button) layout.findViewById(R.id.btn_login_exit);
        btn_login_exit.setOnClickListener(this);


        btn_login = (Button) layout.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        tv_regist = (TextView) layout.findViewById(R.id.tv_regist);
        tv_regist.setOnClickListener(this);

        tv_forgetkey = (TextView) layout.findViewById(R.id.tv_forgetkey);
        tv_forgetkey.setOnClickListener(this);

        rl_next = (RelativeLayout) layout.findViewById(R.id.rl_next);
        rl_next.setOnClickListener(this);

        iv_change_password_back = (ImageView) layout.findViewById(R.id.iv_change_password_back);
        iv_change_password_back.setOnClickListener(this);

        et_phone_number = (EditText) layout.findViewById(R.id.et_phone_number);
        et_password = (EditText) layout.findViewById(R.id.et_password);

        btn_login_saveok = (TextView) layout.findViewById(R.id.btn_login_saveok);

        et_change_oldpassword = (EditText) layout.findViewById(R.id.et_change_oldpassword);
        et_change_newpassword = (EditText) layout.findViewById(R.id.et_change_newpassword);
        et_change_newpassword_confirm = (EditText) layout.findViewById(R.id.et_change_newpassword_confirm);
        ll_changepassword = (LinearLayout) layout.findViewById(R.id.ll_changepassword);

        // Touching the change-password panel hides the soft keyboard. Returning false leaves the
        // touch unconsumed, so child views still receive it.
        ll_changepassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextTool.hideSoftInput(ll_changepassword, getContext());
                return false;
            }
        });
        // Marks the view as set up, so later lazyLoad calls go straight to initData.
        mHasLoadedOnce = true;
    }

    @Override
    public void initData() {
        initUserName();
    }


    @Override
    public void release() {

    }


    /**
     * 登录成功后，隐藏登录页面，切换显示用户名。
     *
     * @param isRegist
     * @param old_password
     */
    public void hasRegistered(Boolean isRegist, String old_password) {

        // A true flag reloads the stored username and shows the logged-in panel with the
        // change-password form hidden. A false flag leaves the panels unchanged.
        if (isRegist) {
            String login_username = HaloCollegeUserLoginManager.getValue(getContext(), "login_username");
            tv_login_nickname.setText(login_username);
            ll_unlogin.setVisibility(View.GONE);
            ll_login_change_password.setVisibility(View.GONE);
            ll_login_exit.setVisibility(View.VISIBLE);
        }
    }


    public void initUserName() {
        String nickname = HaloCollegeUserLoginManager.getValue(getActivity(), "login_username");

        // The username is read through the activity context and shown only when it is non-empty;
        // otherwise the label keeps its current text.
        if (!TextUtils.isEmpty(nickname)) {
            setUsername(true, nickname);
        }
    }

    /**
     * 登录成功后显示用户名。
     *
     * @param islogin
     * @param name
     */
    private void setUsername(Boolean islogin, String name) {

        if (islogin) {
            //显示昵称
            tv_login_nickname.setText(name);
        }

    }

    /**
     * 修改密码操作
     */
    private void changePasswordMethod() {

        // Each watcher stores whether its own field is non-empty in its flag and sets the save
        // button's enabled state from that field alone. The closing check makes the button enabled
        // and clickable once all three flags are true. For example, filling the old and new fields
        // and then clearing the confirm field leaves its flag false and the button disabled after
        // that edit.
        et_change_oldpassword.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    change_old_password = true;
                    btn_login_saveok.setEnabled(true);
                } else {
                    change_old_password = false;
                    btn_login_saveok.setEnabled(false);
                }
                if (change_old_password && change_new_password && change_confirm_newpassword) {
                    btn_login_saveok.setEnabled(true);
                    btn_login_saveok.setClickable(true);
                }
            }
        });

        // Same pattern, driving change_new_password.
        et_change_newpassword.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    change_new_password = true;
                    btn_login_saveok.setEnabled(true);
                } else {
                    change_new_password = false;
                    btn_login_saveok.setEnabled(false);
                }
                if (change_old_password && change_new_password && change_confirm_newpassword) {
                    btn_login_saveok.setEnabled(true);
                    btn_login_saveok.setClickable(true);
                }
            }
        });

        // Same pattern, driving change_confirm_newpassword.
        et_change_newpassword_confirm.addTextChangedListener(new EditTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    change_confirm_newpassword = true;
                    btn_login_saveok.setEnabled(true);
                } else {
                    change_confirm_newpassword = false;
                    btn_login_saveok.setEnabled(false);
                }
                if (change_old_password && change_new_password && change_confirm_newpassword) {
                    btn_login_saveok.setEnabled(true);
                    btn_login_saveok.setClickable(true);
                }
            }
        });

        // The checks run in this order: old, new and confirm must each be non-empty, new must
        // equal confirm, new must differ from old, and the network must be available. The first
        // failing check shows a toast and stops. Values are trimmed first, so surrounding spaces
        // are ignored.
        btn_login_saveok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                change_oldpassword = et_change_oldpassword.getText().toString().trim();
                if (TextUtils.isEmpty(change_oldpassword)) {
                    ToastUtils.show(getContext(), "旧密码不能为空，请重新输入");
                    return;
                }

                change_newpassword = et_change_newpassword.getText().toString().trim();
                if (TextUtils.isEmpty(change_newpassword)) {
                    ToastUtils.show(getContext(), "新密码不能为空，请重新输入");
                    return;
                }

                //check two passwords
                change_confirmnewpassword = et_change_newpassword_confirm.getText().toString().trim();
                if (TextUtils.isEmpty(change_confirmnewpassword)) {
                    ToastUtils.show(getContext(), "确认密码不能为空,请重新输入");
                    return;
                }

                if (!change_newpassword.equals(change_confirmnewpassword)) {
                    ToastUtils.show(getContext(), "两次密码输入不一致，请重新输入");
                    return;
                }

                // Confirm already equals new at this point, so comparing old with confirm checks
                // that the new password differs from the old one.
                if (change_oldpassword.equals(change_confirmnewpassword)) {
                    ToastUtils.show(getContext(), "新密码不能与旧密码相同，请重新输入");
                    return;
                }

                if (!NetUtil.isNetAvailable(getContext())) {
                    ToastUtils.show(getContext(), "请确认您已连接网络哦");
                    return;
                }

                EditTextTool.hideSoftInput(ll_changepassword, getContext());

                // The cached token gates the request. The phone number comes from storage, not
                // from the login form, and the confirmed new password is sent as new_password.
                if (!TextUtils.isEmpty(login_token)) {
                    String login_phone = HaloCollegeUserLoginManager.getValue(getContext(), "login_phone");
                    requestChangePasswordData(CHANGE_PASSWORD, login_phone, change_oldpassword, change_confirmnewpassword);
                } else {
                    ToastUtils.show(getContext(), "请确认您的登录状态，尝试重新登录再来修改密码哟");
                }
            }
        });
    }

    @Override
    public void onResume() {
        // The token is re-read from storage on every resume, so a token saved while the fragment
        // was in the background is picked up. The logged-in panel is forced only when the
        // change-password form is not showing, so a form left open stays open.
        login_token = HaloCollegeUserLoginManager.getValue(getContext(), "login_token");
        // Only whether a token exists is logged, never its value.
        Log.e("MyFragment", "has login_token==" + !TextUtils.isEmpty(login_token));
        if (!TextUtils.isEmpty(login_token) && ll_login_change_password.getVisibility() != View.VISIBLE) {
            ll_unlogin.setVisibility(View.GONE);
            ll_login_change_password.setVisibility(View.GONE);
            ll_login_exit.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each id registered in initView is handled here; any other id gets only the base class
        // handling.
        switch (view.getId()) {
            case R.id.rl_next://下一步：修改密码页面
                // Next opens the change-password form and attaches its watchers and save handler
                // each time it is clicked.
                ll_login_exit.setVisibility(View.GONE);
                ll_login_change_password.setVisibility(View.VISIBLE);
                changePasswordMethod();
                break;
            case R.id.btn_login_exit://退出登录。本地数据销毁，切换为未登录状态

                // Logout deletes the stored user info and clears both login fields. The cached
                // login_token keeps its value until the next onResume or login.
                HaloCollegeUserLoginManager.deleteUserInfo(getContext());
                ll_login_exit.setVisibility(View.GONE);
                ll_unlogin.setVisibility(View.VISIBLE);
                et_phone_number.setText("");
                et_password.setText("");

                break;
            case R.id.iv_change_password_back:
                // 修改密码界面返回键  旧密码、新密码和重复密码清空  隐藏软键盘

                EditTextTool.hideSoftInput(view, getContext());
                // Clearing the fields also fires the watchers, once attached, which reset their
                // flags and disable the save button.
                et_change_oldpassword.setText("");
                et_change_newpassword.setText("");
                et_change_newpassword_confirm.setText("");

                ll_login_change_password.setVisibility(View.GONE);
                ll_login_exit.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_login://登录按钮

                // The checks run in this order: phone non-empty, password non-empty, phone format
                // through EditTextIsValidated.isCellphone, then network. The first failure shows a
                // toast and returns.
                phone = et_phone_number.getText().toString().trim();
                password = et_password.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(getActivity(), "请输入手机号");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(getActivity(), "请输入密码");
                    return;
                }

                if (!EditTextIsValidated.isCellphone(phone)) {
                    ToastUtils.show(getActivity(), "请查看你输入的手机号是否正确");
                    return;
                }

                if (!NetUtil.isNetAvailable(getContext())) {
                    ToastUtils.show(getActivity(), "请确认您已连接网络哦");
                    return;
                }
                // LOGIN is passed as the method name, which onRequestSuccess uses to pick the
                // login branch.
                requestLoginData(LOGIN, phone, password);
                break;

            case R.id.tv_regist://注册按钮,跳转到注册页面,不带任何数据
                RegisterActivity.startActivity(getContext());
                break;
            case R.id.tv_forgetkey://忘记密码,跳转到找回密码页面，不带任何数据
                ForgetPasswordActivity.startActivity(getContext());
                break;
        }
    }

    /**
     * 用户登录返回的json数据
     *
     * @param method
     * @param phone
     * @param password
     */
    protected void requestLoginData(String method, String phone, String password) {

        // The progress dialog shows only when connected, but the request is sent either way. An
        // empty phone or password is left out of the parameters.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            showProgressDialog("正在登录，请稍后...");
        }
        RequestParams post = new RequestParams();

        if (!TextUtils.isEmpty(phone)) {

            post.put("phone", phone);
        }

        if (!TextUtils.isEmpty(password)) {

            post.put("password", password);
        }

        // Posts to ConfigData.LoginUrl, expects a LoginDataBean reply, and reports to this
        // fragment's callbacks.
        MyHttpRequestManager.getInstance(getActivity()).netPostRequest(method, post, ConfigData.LoginUrl, LoginDataBean.class, this);
    }

    /**
     * 修改密码，返回的json数据
     *
     * @param method change_password
     * @param phone
     */
    protected void requestChangePasswordData(String method, String phone, String password, String new_password) {

        // All three parameters are always added. The login-required post is sent only while a
        // cached token exists; otherwise a failure toast is shown.
        if (NetworkUtils.isNetworkConnected(getContext())) {
            showProgressDialog("正在修改，请稍后...");
        }
        RequestParams post = new RequestParams();
        post.put("phone", phone);
        post.put("password", password);
        post.put("new_password", new_password);

        if (!TextUtils.isEmpty(login_token)) {
            MyHttpRequestManager.getInstance(getContext()).netPostRequestMustLogin(method, post, ConfigData.ChangePasswordUrl, SubmitPasswordDataBean.class, this);
        } else {
            ToastUtils.show(getContext(), "密码修改失败，尝试重新登录后再修改密码哦");
        }

    }

    @Override
    public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean objectBean) {
        // The dialog closes first for every reply. A null bean does nothing further, and
        // methodName then chooses the login or change-password branch.
        closeDialog();
        if (objectBean != null) {
            if (methodName.equals(LOGIN)) { //用户登录返回的json数据
                LoginDataBean loginDataBean = (LoginDataBean) objectBean;
                // An iRet of "1" means success; any other value shows the server's info text.
                if (loginDataBean.iRet.equals("1")) {
                    //登录成功，初始显示昵称 退出登录按钮 修改密码
                    //将用户登录信息保存到本地
                    HaloCollegeUserLoginManager.saveUserLoginInfo(getContext(), loginDataBean);
                    // The server's token becomes the HTTP cookie for later requests. login_token
                    // is then re-read from storage so the change-password gate sees the new login.
                    MyHttpRequestManager.getInstance(getContext()).setHttpCookie(loginDataBean.data.token);
                    //获取本地保存的用户token
                    login_token = HaloCollegeUserLoginManager.getValue(getContext(), "login_token");

                    // Panels switch only when the reply carries a user object. Without one, the
                    // info is still saved but the login form stays visible.
                    if (loginDataBean.data.user != null) {
                        tv_login_nickname.setText(HaloCollegeUserLoginManager.getValue(getContext(), "login_username"));
                        phoneNumber = et_phone_number.getText().toString().trim();
                        ll_unlogin.setVisibility(View.GONE);
                        ll_login_exit.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.show(getActivity(), loginDataBean.info);
                }
            } else if (methodName.equals(CHANGE_PASSWORD)) { //修改密码返回的json数据
                SubmitPasswordDataBean spDataBean = (SubmitPasswordDataBean) objectBean;
                // On success the stored user info is deleted, all five inputs are cleared, and the
                // login form is shown so the user logs in again with the new password.
                if (spDataBean.iRet.equals("1")) {
                    ToastUtils.show(getContext(), "密码修改成功，请重新登录");
                    //清空本地保存的用户信息
                    HaloCollegeUserLoginManager.deleteUserInfo(getContext());
                    ll_login_change_password.setVisibility(View.GONE);
                    ll_unlogin.setVisibility(View.VISIBLE);
                    et_phone_number.setText("");
                    et_password.setText("");
                    et_change_oldpassword.setText("");
                    et_change_newpassword.setText("");
                    et_change_newpassword_confirm.setText("");

                } else {
                    // This exact server text gets its own toast; any other failure text is shown
                    // as received.
                    if (spDataBean.info.equals("Old password is wrong")) {
                        ToastUtils.show(getContext(), "原始密码输入错误，请重新输入");
                    } else {
                        ToastUtils.show(getContext(), spDataBean.info);
                    }
                }
            }
        }
    }
}
