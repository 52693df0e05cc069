/*
 * Collects a phone number, SMS verification code, nickname, company, WeChat ID and password for a
 * new account, requests the code, then posts the registration. Six text watchers keep boolean
 * flags in step with which fields hold text and toggle the register button. The click handlers
 * trim and check each field in a fixed order before any network call. Both requests go through
 * MyHttpRequestManager with this activity as callback, and onRequestSuccess tells the two replies
 * apart by their method tag. A confirmed code send starts a sixty-second resend countdown; a
 * successful registration saves the login data, sets the token as the HTTP cookie and returns a
 * result to the caller.
 */
package com.peltebex.weddingvideo.ui.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ConfigData;
import cn.peltebex.library.base.bean.BaseHaloBean;
import cn.peltebex.library.base.progress.BaseActivityProgress;
import cn.peltebex.library.http.MyHttpRequestManager;
import cn.peltebex.library.special.view.editview.EditTextWatcher;
import cn.peltebex.library.util.EditTextIsValidated;
import cn.peltebex.library.util.EditTextTool;
import cn.peltebex.library.util.NetworkUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.activity.login.bean.LoginDataBean;
import com.peltebex.weddingvideo.ui.fragment.bean.YzmCodeBean;
import com.peltebex.weddingvideo.ui.fragment.data.HaloCollegeUserLoginManager;
import com.loopj.android.http.RequestParams;

public class RegisterActivity extends BaseActivityProgress {

	/**
	 * Tags passed as the method name of each request; onRequestSuccess compares the reply's
	 * methodName against them, so the two must stay distinct.
	 */
	private static final String SEND_YZM = "send_yzm";
	private static final String REGIST = "regist";
	private EditText et_telephone;
	private EditText et_yzm;
	private TextView tv_countdown;
	private Button btn_sendyzm;
	private EditText et_nickname;
	private EditText et_company;
	private EditText et_wechat;
	private EditText et_password;
	private TextView tv_line;

	private Button btn_regist;
	private String phone;
	/**
	 * Built once in initView and reused for every send; starting it again restarts the full
	 * minute.
	 */
	private CountDownTimer countDownTimer;
	private TextView tv_regist_agreement;
	private String yzm;
	private String nickname;
	private String company;
	private String wechat;
	private String password;
	private String city;
	private RelativeLayout rl_regist_view;

	/**
	 * One flag per input field, true while that field holds text; the register button is also made
	 * clickable only when all six are true.
	 */
	private boolean register_phone = false; //判断注册手机号是否为空
	private boolean register_yzm = false; //判断注册验证码是否为空
	private boolean register_nickname = false; //判断注册昵称是否为空
	private boolean register_company = false; //判断注册公司是否为空
	private boolean register_wechat = false; //判断注册微信号是否为空
	private boolean register_password = false; //判断注册密码是否为空

	/**
	 * The context is cast to Activity so the screen can be started for a result with request code
	 * 1, so callers must pass an Activity or the cast throws ClassCastException; the result comes
	 * back with code 1001 from intentResult.
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		((Activity) context).startActivityForResult(intent, 1);
	}

	@Override
	public void setView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initView() {
		tv_regist_agreement = (TextView) findViewById(R.id.tv_regist_agreement);
		tv_regist_agreement.setOnClickListener(this);
		findViewById(R.id.top_bar_back).setOnClickListener(this);
		
		rl_regist_view = (RelativeLayout) findViewById(R.id.ll_regist_view);
		rl_regist_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the form background closes the keyboard; returning false leaves the
				// event unconsumed so other touch handling still runs.
				EditTextTool.hideSoftInput(rl_regist_view, RegisterActivity.this);
				return false;
			}
		});

		btn_sendyzm = (Button) findViewById(R.id.btn_sendyzm);
		et_telephone = (EditText) findViewById(R.id.et_telephone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_company = (EditText) findViewById(R.id.et_company);
		et_wechat = (EditText) findViewById(R.id.et_wechat);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		tv_countdown = (TextView) findViewById(R.id.tv_countdown);
		tv_line = (TextView) findViewById(R.id.tv_line);
		// Sixty seconds with a one-second interval; only started after the server confirms a code
		// was sent, and cancelled in onDestroy.
		countDownTimer = new CountDownTimer(1000 * 60, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Each tick hides the send button and shows the remaining whole seconds instead,
				// e.g. 42500 ms left shows "42s".
				btn_sendyzm.setVisibility(View.GONE);
				btn_sendyzm.setEnabled(false);
				tv_countdown.setVisibility(View.VISIBLE);
				tv_line.setVisibility(View.VISIBLE);
				tv_countdown.setText(millisUntilFinished / 1000 + "s");
				tv_countdown.setEnabled(false);
			}

			@Override
			public void onFinish() {
				tv_countdown.setVisibility(View.GONE);
				tv_line.setVisibility(View.GONE);
				btn_sendyzm.setVisibility(View.VISIBLE);
				// When the minute runs out the countdown is hidden and the send button returns,
				// relabelled as resend and enabled again.
				btn_sendyzm.setText("重新发送");
				btn_sendyzm.setEnabled(true);
			}
		};
	}

	@Override
	public void initData() {
		enterRegisterInfo();
	}


	/**
	 * 输入注册信息
	 */
	private void enterRegisterInfo() {
		// Each watcher sets the register button from its own field alone, enabled when that field
		// is non-empty and disabled when it is cleared, so the button follows the field edited
		// last; the all-flags check below then re-enables it.
		et_telephone.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					register_phone = true;
					btn_regist.setEnabled(true);
				} else {
					register_phone = false;
					btn_regist.setEnabled(false);
				}
				// The same six-flag check is repeated in every watcher, and only it also sets the
				// button clickable.
				if (register_phone && register_yzm && register_nickname && register_company && register_wechat && register_password) {
					btn_regist.setEnabled(true);
					btn_regist.setClickable(true);
				}
			}
		});
		et_yzm.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					register_yzm = true;
					btn_regist.setEnabled(true);
				} else {
					register_yzm = false;
					btn_regist.setEnabled(false);
				}
				if (register_phone && register_yzm && register_nickname && register_company && register_wechat && register_password) {
					btn_regist.setEnabled(true);
					btn_regist.setClickable(true);
				}
			}
		});
		
		// Lets the code field take focus both by keyboard navigation and by touch.
		et_yzm.setFocusable(true);
		et_yzm.setFocusableInTouchMode(true);
		
		// The SMS request is sent only after the trimmed phone is non-empty, passes
		// EditTextIsValidated.isCellphone and a network is connected; each failing step shows its
		// own toast and sends nothing.
		btn_sendyzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the field so the later register click can reuse it.
				phone = et_telephone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(RegisterActivity.this, "手机号不能为空");
				} else {
					if (!EditTextIsValidated.isCellphone(phone)) {
						ToastUtils.show(RegisterActivity.this, "请查看你输入的手机号是否正确");
					} else {
						if (NetworkUtils.isNetworkConnected(RegisterActivity.this)) {
							requestYzmData(SEND_YZM, phone);
						} else {
							ToastUtils.show(RegisterActivity.this, "亲，没有网络哦");
						}
					}
				}
			}
		});
		
		et_nickname.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					register_nickname = true;
					btn_regist.setEnabled(true);
				} else {
					register_nickname = false;
					btn_regist.setEnabled(false);
				}
				if (register_phone && register_yzm && register_nickname && register_company && register_wechat && register_password) {
					btn_regist.setEnabled(true);
					btn_regist.setClickable(true);
				}
			}
		});
		et_company.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					register_company = true;
					btn_regist.setEnabled(true);
				} else {
					register_company = false;
					btn_regist.setEnabled(false);
				}
				if (register_phone && register_yzm && register_nickname && register_company && register_wechat && register_password) {
					btn_regist.setEnabled(true);
					btn_regist.setClickable(true);
				}
			}
		});
		
		et_wechat.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					register_wechat = true;
					btn_regist.setEnabled(true);
				} else {
					register_wechat = false;
					btn_regist.setEnabled(false);
				}
				if (register_phone && register_yzm && register_nickname && register_company && register_wechat && register_password) {
					btn_regist.setEnabled(true);
					btn_regist.setClickable(true);
				}
			}
		});
		
		et_password.addTextChangedListener(new EditTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					register_password = true;
					btn_regist.setEnabled(true);
				} else {
					register_password = false;
					btn_regist.setEnabled(false);
				}
				if (register_phone && register_yzm && register_nickname && register_company && register_wechat && register_password) {
					btn_regist.setEnabled(true);
					btn_regist.setClickable(true);
				}
			}
		});
		
		// Re-reads every field on click instead of relying on the flags, checking phone, code,
		// nickname, company, WeChat and password in that order and stopping at the first empty one
		// with its toast.
		btn_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = et_telephone.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ToastUtils.show(RegisterActivity.this, "手机号不能为空，请重新输入");
				} else {
					if (!EditTextIsValidated.isCellphone(phone)) {
						ToastUtils.show(RegisterActivity.this, "请查看你输入的手机号是否正确");
					} else {
						yzm = et_yzm.getText().toString().trim();
						if (TextUtils.isEmpty(yzm)) {
							ToastUtils.show(RegisterActivity.this, "验证码不能为空，请重新输入");
						} else {
							nickname = et_nickname.getText().toString().trim();
							if (TextUtils.isEmpty(nickname)) {
								ToastUtils.show(RegisterActivity.this, "昵称不能为空，请重新输入");
							} else {
								company = et_company.getText().toString().trim();
								if (TextUtils.isEmpty(company)) {
									ToastUtils.show(RegisterActivity.this, "公司不能为空，请重新输入");
								} else {
									wechat = et_wechat.getText().toString().trim();
									if (TextUtils.isEmpty(wechat)) {
										ToastUtils.show(RegisterActivity.this, "微信号不能为空，请重新输入");
									} else {
										password = et_password.getText().toString().trim();
										if (TextUtils.isEmpty(password)) {
											ToastUtils.show(RegisterActivity.this, "密码不能为空，请重新输入");
										} else {
											if (NetworkUtils.isNetworkConnected(RegisterActivity.this)) {
												EditTextTool.hideSoftInput(rl_regist_view, RegisterActivity.this); //隐藏软键盘
												// Company and WeChat are not passed as arguments;
												// registRequestInfoData reads them from the fields
												// assigned just above, so this call must come after
												// those assignments.
												registRequestInfoData(REGIST, phone, yzm, nickname, password);
											} else {
												ToastUtils.show(RegisterActivity.this, "请确认您已连接网络哦");
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles only the back button and the agreement link registered in initView; the base
		// class handler runs first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_bar_back:
			finish();
			break;
		case R.id.tv_regist_agreement:
			RegisterAgreementActivity.startActivity(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取验证码接口
	 */
	protected void requestYzmData(String method, String phone) {
		// invite_code is always "fromapp"; the reply is parsed into YzmCodeBean and delivered to
		// onRequestSuccess under the given method tag.
		RequestParams requestParams = new RequestParams();
		requestParams.put("invite_code", "fromapp");
		requestParams.put("phone", phone);
		MyHttpRequestManager.getInstance(this).netPostRequest(method, requestParams, ConfigData.RegistYzmUrl, YzmCodeBean.class, this);
	}

	/**
	 * 注册接口
	 */
	protected void registRequestInfoData(String method, String phone, String verify_code, String username, String password) {
		// The progress dialog is shown only when a network is connected; the request below is
		// built and sent either way.
		if (NetworkUtils.isNetworkConnected(this)) {
			showProgressDialog("正在注册，请稍后...");
		}
		RequestParams requestParams = new RequestParams();
		requestParams.put("invite_code", "fromapp"); //邀请码
		requestParams.put("phone", phone); //手机号
		requestParams.put("verify_code", verify_code); //验证码
		requestParams.put("username", username); //用户名和昵称
		requestParams.put("company", company); //公司
		requestParams.put("wechat", wechat); //微信号
		requestParams.put("password", password); //密码
		// The reply is parsed into LoginDataBean and routed back through onRequestSuccess under
		// the REGIST tag.
		MyHttpRequestManager.getInstance(this).netPostRequest(method, requestParams, ConfigData.RegistUrl, LoginDataBean.class, this);
	}

	@Override
	public void onRequestSuccess(String methodName, int statusCode, String msg, BaseHaloBean baseHaloBean) {
		super.onRequestSuccess(methodName, statusCode, msg, baseHaloBean);
		// Closes the progress dialog for either reply before dispatching on the method tag.
		closeDialog();
		if (methodName.equals(SEND_YZM)) {
			YzmCodeBean yzmCodeBean = (YzmCodeBean) baseHaloBean;
			// An iRet of "1" counts as success; any other value shows the server's info text
			// instead.
			if (yzmCodeBean.iRet.equals("1")) {
				ToastUtils.show(this,"验证码发送成功，请注意查看手机信息");
				// The countdown starts only after a confirmed send, so a failed request leaves the
				// send button usable.
				countDownTimer.start();
			} else {
				ToastUtils.show(this, yzmCodeBean.info);
			}
		}
		if (methodName.equals(REGIST)) {
			LoginDataBean registDataBean = (LoginDataBean) baseHaloBean;
			if (registDataBean.iRet.equals("1")) {
				ToastUtils.show(this, "恭喜你注册成功");
				// Login data is saved and the returned token set as the HTTP cookie before
				// returning, so later requests carry the new session.
				HaloCollegeUserLoginManager.saveUserLoginInfo(this, registDataBean); //保存登录信息到本地
				MyHttpRequestManager.getInstance(this).setHttpCookie(registDataBean.data.token);
				intentResult();
			} else {
				ToastUtils.show(this, registDataBean.info);
			}
		}
	}
	
	/**
	 * Reports the registration to the starting activity and closes this screen.
	 */
	private void intentResult() {
		Intent intent = new Intent();
		// The extras tell the caller not to show login again, that registration succeeded, and
		// pass the entered password.
		intent.putExtra("showLogin", false);
		intent.putExtra("hasRegistered", true);
		intent.putExtra("password", password);
		setResult(1001, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from updating views after the activity is destroyed.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
