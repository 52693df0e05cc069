/*
 * Runs login and phone registration as three panels in one layout: login, phone entry and
 * registration details. The isFirstPanel/isSecondPanel pair tracks which panel is showing. Each
 * server call goes through MyHttpRequestManager with a string tag and this activity as the
 * callback. onRequestSuccess then dispatches on that tag to carry the flow on. A successful login
 * saves the user data, sets the token as the HTTP cookie and replaces this screen with
 * MainActivity. A successful SMS request moves to the details panel, and a back press walks the
 * panels in reverse before leaving.
 */
package com.peltebex.weddingvideo.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.ConfigData;
import cn.peltebex.library.http.LocalCookieManager;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.myview.MyLog;
import cn.peltebex.library.special.ui.user.bean.MsgCodeBean;
import cn.peltebex.library.special.ui.user.bean.PushBaiduBean;
import cn.peltebex.library.special.ui.user.bean.RegisterBean;
import cn.peltebex.library.special.ui.user.bean.UserVariable;
import cn.peltebex.library.special.ui.user.data.UserInfoManager;
import cn.peltebex.library.special.ui.user.ui.BaseTimerUserActivity;
import cn.peltebex.library.special.ui.user.ui.FindPasswordActivity;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.EditTextTool;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.MainActivity;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.login.bean.UserLoginBean;
import com.peltebex.weddingvideo.ui.login.data.UserLoginManager;
import com.loopj.android.http.RequestParams;

public class UserActivity extends BaseTimerUserActivity {
	private LinearLayout userLoginBg;

	private FrameLayout loginFrameLayout; // 登录视图
	private EditText emailPhoneAccount;  // 第一个输入框-手机或则邮箱
	private EditText passwordAccount; // 第二个输入框 - 密码

	/**
	 * Together with isSecondPanel this encodes the visible panel: true/false is login, false/true
	 * is phone entry, false/false is registration details. backPreAction relies on this pairing.
	 */
	private boolean isFirstPanel = true;

	private FrameLayout registerPhoneFrameLayout; // 手机注册视图
	private boolean isSecondPanel = false;

	private FrameLayout registerInfoFrameLayout; // 注册信息视图

	/**
	 * There is one flag for each registration field (code, nickname, password, confirmation), true
	 * while that field is non-empty. The register button is enabled only when all four are true.
	 */
	private boolean bregisterCode = false;
	private boolean bregisterNick = false;

	private boolean bregisterPassword = false;


	private boolean bregisterNextPassword = false;

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initView() {
		super.initView();

		userLoginBg = (LinearLayout) findViewById(R.id.user_login_bg);
		// Touching the background hides the keyboard. Returning false lets the touch carry on to
		// other handlers.
		userLoginBg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
				return false;
			}
		});
		findViewById(R.id.user_login_back).setOnClickListener(this);

		// Binding the login panel here sets loginFrameLayout before any panel switch or back press
		// uses it.
		showLoginPannel();
	}

	@Override
	public void initData() {

		// 访问网络之前  先判断  登录 token 是否存在
		String login_token = UserLoginManager.getValue(this, "login_token");
		// A saved login_token skips this screen. The token becomes the HTTP cookie for later
		// requests and MainActivity replaces this activity, with no check against the server.
		if (!TextUtils.isEmpty(login_token)) { // token 已经存在
			MyHttpRequestManager.getInstance(this).setHttpCookie(login_token);
			finish();
			startActivity(new Intent(this, MainActivity.class));
		}
	}


	/**
	 * 显示登录视图
	 */
	private void showLoginPannel() {
		// Resets to the login state. backPreAction reads these flags, not the views' visibility.
		isFirstPanel = true;
		isSecondPanel = false;

		loginFrameLayout = (FrameLayout) findViewById(R.id.user_login_panel);

		emailPhoneAccount = (EditText) findViewById(R.id.user_login_account);
		emailPhoneAccount.setFocusable(true);
		emailPhoneAccount.setFocusableInTouchMode(true);
		passwordAccount = (EditText) findViewById(R.id.user_login_password);

		Button login = (Button) findViewById(R.id.user_btn_login); //  登录  按钮
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String account = emailPhoneAccount.getText().toString();
				String password = passwordAccount.getText().toString();

				// The account is checked before the password, so only the first empty field is
				// reported. The keyboard is hidden only when a request is actually sent.
				if (TextUtils.isEmpty(account)) {
					ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_account_number_notnull));
				} else {
					if (TextUtils.isEmpty(password)) {
						ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
					} else {
						EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
						loginRequestData(account, password);
					}
				}

			}
		});

		findViewById(R.id.login_secretpolicy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		findViewById(R.id.user_password_forget).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动 找回密码页面
				Intent intent = new Intent(UserActivity.this, FindPasswordActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.user_register_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 隐藏当前视图  显示手机注册视图
				showRegisterPhonePannel();

			}
		});
	}

	/**
	 * 显示手机注册视图
	 */
	private void showRegisterPhonePannel() {
		loginFrameLayout.setVisibility(View.GONE);

		registerPhoneFrameLayout = (FrameLayout) findViewById(R.id.user_register_phone_panel);
		registerPhoneFrameLayout.setVisibility(View.VISIBLE);

		// Entering the phone-entry state means a back press returns to the login panel.
		isFirstPanel = false;
		isSecondPanel = true;

		final EditText registerPhone = (EditText) findViewById(R.id.user_register_phone);
		registerPhone.setFocusable(true);
		registerPhone.setFocusableInTouchMode(true);

		findViewById(R.id.user_register_phone_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Kept in emailPhone so the later registration request can send the same number as
				// mobile. Empty or malformed numbers are rejected before any request.
				emailPhone = registerPhone.getText().toString();
				if (TextUtils.isEmpty(emailPhone)) {
					ToastUtils.show(UserActivity.this, "手机号不能为空");
				} else {
					if (!EditTextIsValidated.isCellphone(emailPhone)) {
						ToastUtils.show(UserActivity.this, "请查看你输入的手机号是否正确");
					} else {
						registerRequestPhoneData(emailPhone);
					}
				}
			}
		});
	}

	// 显示注册信息视图
	private void showRegisterInfoPannel() {
		// false/false marks the details panel. The sms handler has already hidden the phone panel
		// before calling this.
		isFirstPanel = false;
		isSecondPanel = false;

		registerInfoFrameLayout = (FrameLayout) findViewById(R.id.user_register_info_panel);
		registerInfoFrameLayout.setVisibility(View.VISIBLE);


		final Button btnInfoSend = (Button) findViewById(R.id.user_register_info_send); // 注册按钮


		final EditText registerCode = (EditText) findViewById(R.id.user_register_code); // 注册码
		// Each watcher sets its own flag and enables the button only when all four flags are true;
		// clearing any field disables it at once. Example: with code, nickname and password filled
		// but the confirmation empty, the button stays disabled until the confirmation gets a
		// character.
		registerCode.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					bregisterCode = true;
					if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
						btnInfoSend.setEnabled(true);
						btnInfoSend.setClickable(true);
					}
				} else {
					bregisterCode = false;
					btnInfoSend.setEnabled(false);
				}
			}
		});
		registerCode.setFocusable(true);
		registerCode.setFocusableInTouchMode(true);

		final EditText registerUserName = (EditText) findViewById(R.id.user_register_nickname); // 昵称
		registerUserName.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					bregisterNick = true;
					if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
						btnInfoSend.setEnabled(true);
						btnInfoSend.setClickable(true);
					}
				} else {
					bregisterNick = false;
					btnInfoSend.setEnabled(false);
				}
			}
		});

		final EditText registerPassword = (EditText) findViewById(R.id.user_register_password); // 密码
		registerPassword.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					bregisterPassword = true;
					if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
						btnInfoSend.setEnabled(true);
						btnInfoSend.setClickable(true);
					}
				} else {
					bregisterPassword = false;
					btnInfoSend.setEnabled(false);
				}

			}
		});

		final EditText registerPasswordConfirm = (EditText) findViewById(R.id.user_register_password_confirmation); // 确认密码
		registerPasswordConfirm.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					bregisterNextPassword = true;
					if (bregisterCode && bregisterNick && bregisterPassword && bregisterNextPassword) {
						btnInfoSend.setEnabled(true);
						btnInfoSend.setClickable(true);
					}
				} else {
					bregisterNextPassword = false;
					btnInfoSend.setEnabled(false);
				}

			}
		});


		// The fields are checked again even though the button is gated, in the order nickname,
		// password, confirmation, match, code. Only the first failing check shows a toast.
		btnInfoSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String account = registerUserName.getText().toString(); // 用户名

				if (TextUtils.isEmpty(account)) {
					ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_account_number_notnull));
				} else {
					String password = registerPassword.getText().toString();

					if (TextUtils.isEmpty(password)) {
						ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
					} else {
						String passwordConfirm = registerPasswordConfirm.getText().toString();
						if (TextUtils.isEmpty(passwordConfirm)) {
							ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_notnull));
						} else {
							if (!password.equals(passwordConfirm)) {
								ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_password_not_same));
							} else {
								String code = registerCode.getText().toString();
								if (TextUtils.isEmpty(code)) {
									ToastUtils.show(UserActivity.this, getResources().getString(R.string.user_register_code_hint));
								} else {
									EditTextTool.hideSoftInput(userLoginBg, UserActivity.this);
									// emailPhone is the number captured on the phone panel.
									registerRequestInfoData(account, password, passwordConfirm, code, emailPhone);
								}
							}

						}


					}

				}
			}
		});
	}


	/**
	 * 登录
	 */
	private void loginRequestData(String username, String password) {
		// The progress dialog stays up until onRequestSuccess handles the Login tag.
		showProgressDialog("正在登录,请稍后...");
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		// Values are trimmed and empty ones are left out. The "Login" tag routes the reply, parsed
		// as UserLoginBean, to the Login branch of onRequestSuccess.
		if (!TextUtils.isEmpty(username)) {
			requestParams.put("username", username.trim());
		}
		if (!TextUtils.isEmpty(password)) {
			requestParams.put("password", password.trim());
		}
		MyHttpRequestManager.getInstance(this).netPostRequest("Login", requestParams, ConfigData.loginUrl, UserLoginBean.class, this);

	}

	// 注册发送手机号
	private void registerRequestPhoneData(String emailPhone) {
		// No progress dialog is shown for this request. The reply comes back under the "sms" tag
		// as a MsgCodeBean.
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("phone", emailPhone);
		requestParams.put("type", "0");

		MyHttpRequestManager.getInstance(this).netPostRequest("sms", requestParams, ConfigData.passwordUrl, MsgCodeBean.class, this);
	}

	// 注册
	private void registerRequestInfoData(String account, String password, String passwordConfirm, String code, String mobile) {
		showProgressDialog("正在注册,请稍后");
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		// Each field is trimmed and sent only if non-empty. The reply is handled under the
		// "Register" tag as a RegisterBean.
		if (!TextUtils.isEmpty(account)) {
			requestParams.put("xusername", account.trim());
		}
		if (!TextUtils.isEmpty(password)) {
			requestParams.put("xpassword", password.trim());
		}

		if (!TextUtils.isEmpty(passwordConfirm)) {
			requestParams.put("xpassword2", passwordConfirm.trim());
		}

		if (!TextUtils.isEmpty(code)) {
			requestParams.put("code", code.trim());
		}

		if (!TextUtils.isEmpty(mobile)) {
			requestParams.put("mobile", mobile.trim());
		}

		MyHttpRequestManager.getInstance(this).netPostRequest("Register", requestParams, ConfigData.registerUrl, RegisterBean.class, this);
	}

	// 推送绑定用户
	private void pushBindUser() {
		// formhash and clientid are read from values stored through LocalCookieManager. This call
		// and requestUserInfo use the MustLogin variants of the request methods.
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("formhash", LocalCookieManager.getValue(this, "formhash"));
		requestParams.put("channelid", LocalCookieManager.getValue(this, "clientid"));
		requestParams.put("type", "2");

		MyHttpRequestManager.getInstance(this).netPostRequestMustLogin("pushbinduser", requestParams, ConfigData.groupUrl + "?version=4&module=pushbinduser", PushBaiduBean.class, this);
	}

	// 请求用户信息
	private void requestUserInfo() {
		// Updates the progress dialog message. module and version go as parameters of the GET to
		// groupUrl, and the reply returns under the getuserinfo tag.
		updateDialogMessage("正在加载用户信息");
		com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
		requestParams.put("module", "getuserinfo");
		requestParams.put("version", "4");
		MyHttpRequestManager.getInstance(this).netGetRequestMustLogin("getuserinfo", requestParams, ConfigData.groupUrl, UserLoginBean.class, this);
	}

	@Override
	public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean objectBean) {
		// The base handling runs first. A null bean only closes the dialog, so the branches below
		// never see null.
		super.onRequestSuccess(methodName, statusCode, msg, objectBean);
		if (objectBean == null) {
			closeDialog();
			return;
		}

		// Dispatch uses the tag strings passed to the request calls, so a new request needs both a
		// tag and a branch here.
		if (methodName.equals("Login")) {
			UserLoginBean userLoginBean = (UserLoginBean) objectBean;
			closeDialog();
			// iRet "1" means success: the user data is saved and the token set as the cookie
			// before MainActivity replaces this screen, so later requests carry it. Any other
			// value shows the server's info text and stays on the login panel.
			if (userLoginBean.iRet.equals("1")) {
				// 保存登陆信息
				UserLoginManager.saveUserLoginInfo(this, userLoginBean);
				MyHttpRequestManager.getInstance(this).setHttpCookie(userLoginBean.data.token);
				finish();
				startActivity(new Intent(this, MainActivity.class));

			} else {
				ToastUtils.show(this, userLoginBean.info);
			}

		} else if (methodName.equals("getuserinfo")) {
			UserLoginBean userLoginBean = (UserLoginBean) objectBean;
			// Only saves the returned data; the dialog is left as it is.
			UserLoginManager.saveUserLoginInfo(this, userLoginBean);

		} else if (methodName.equals("pushbinduser")) { // PushBindUser
			closeDialog();
			PushBaiduBean baiduPushBean = (PushBaiduBean) objectBean;
			// On success the activity finishes with result code 10201. On failure the stored
			// cookie, the HTTP cookie and the saved user info are all cleared, which leaves the
			// user logged out.
			if (baiduPushBean.message.messageval.equals("push_bind_success")) { // 成功
				ToastUtils.show(this, "登录成功");
				MyLog.i(this, baiduPushBean.message.messagestr);
				setResult(10201);
				finish();
			} else {
				LocalCookieManager.deleteCookie(this);
				MyHttpRequestManager.getInstance(this).setHttpCookie(null);
				UserInfoManager.deleteUserInfo(this);
				ToastUtils.show(this, "登录失败");
			}

		} else if (methodName.equals("Register")) {
			RegisterBean registerBean = (RegisterBean) objectBean;
			// The server's message is shown for both outcomes. On success the dialog stays open
			// and huanxinLogin receives the returned Variables.
			ToastUtils.show(this, registerBean.message.messagestr);

			if (registerBean.message.messageval.equals("register_succeed")) {// 注册成功
				huanxinLogin(registerBean.Variables);
			} else {
				closeDialog();
			}
		} else if (methodName.equals("sms")) {
			MsgCodeBean msgCodeBean = (MsgCodeBean) objectBean;
			// do_success moves to the details panel: the phone panel is hidden and the state
			// becomes false/false (isFirstPanel is already false). Resending is then disabled and
			// the countdown started before the details panel is shown.
			if (msgCodeBean.message.messageval.equals("do_success")) { // 正常返回
				registerPhoneFrameLayout.setVisibility(View.GONE);
				isSecondPanel = false;
				newRequestEmailPhone.setEnabled(false);

				// 开启定时器倒计时
				mCountDownTimer.start();


				// 跳转用户信息页面
				showRegisterInfoPannel();
			} else if (msgCodeBean.message.messageval.equals("phone_format_error")) { // 手机号格式不正确
				ToastUtils.show(this, "对不起，你输入的手机号不对，请仔细查看");
			} else {
				ToastUtils.show(this, msgCodeBean.message.messagestr);
			}


		}
	}


	/**
	 * 环信用户登录
	 */
	private void huanxinLogin(UserVariable userVariable) {
		String member_uid = userVariable.member_uid;
		String imauth = userVariable.imauth;

	}


	private void initializeContacts() {
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back control is handled here; other views reach the base class through
		// super.onClick.
		switch (v.getId()) {
			case R.id.user_login_back:
				backPreAction();
				break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled (repeat count 0). Returning true stops the default
		// back action from finishing the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			backPreAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backPreAction() {
		// The three states are walked in reverse: login finishes with result 10401, phone entry
		// shows login again, and details returns to phone entry. Example: from the details panel,
		// two presses reach login and a third finishes.
		if (isFirstPanel && !isSecondPanel) {
			setResult(10401);
			EditTextTool.hideSoftInput(loginFrameLayout, this);
			finish();
		} else if (!isFirstPanel && isSecondPanel) {
			loginFrameLayout.setVisibility(View.VISIBLE);
			registerPhoneFrameLayout.setVisibility(View.GONE);
			isFirstPanel = true;
			isSecondPanel = false;
		} else if (!isFirstPanel && !isSecondPanel) {
			// The login panel stays hidden here, because moving to the phone panel already hid it.
			registerInfoFrameLayout.setVisibility(View.GONE);
			registerPhoneFrameLayout.setVisibility(View.VISIBLE);
			isFirstPanel = false;
			isSecondPanel = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 清理掉用户密码输入框对象
		if (emailPhoneAccount != null) {
			emailPhoneAccount.clearFocus();
			emailPhoneAccount = null;
		}
		if (passwordAccount != null) {
			passwordAccount.clearFocus();
			passwordAccount = null;
		}


	}


}
