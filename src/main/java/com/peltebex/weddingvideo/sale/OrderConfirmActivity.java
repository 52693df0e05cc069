/*
 * Shows a confirmation screen for one ticket, lets the user pick Alipay or WeChat, and starts
 * payment through PayRequest. It then polls the order status until the server reports it paid.
 * refreshData loads the order details, and onRequestSuccess routes both that response and each
 * status response by tag. A Handler and pendingPayNo form the polling loop: scheduleStatusCheck
 * posts MSG_CHECK_PAY, the handler calls requestPayStatus, and any status other than 1 re-posts
 * the message after 1000 ms. Status 1 stops the loop, posts PaySuccessEvent and opens the team or
 * event screen.
 */
package com.peltebex.weddingvideo.sale;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.peltebex.app.util.DisplayUtil;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.campaign.ComposeDetailActivity;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.module.PayRequest;
import com.peltebex.weddingvideo.sale.bean.PayStatusBean;
import com.peltebex.weddingvideo.sale.bean.SignConfirmBean;
import com.peltebex.weddingvideo.usercenter.MyEventActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;
import com.peltebex.app.util.ToastUtil;
import library.view.LoadingRoundImageView;

public class OrderConfirmActivity extends HaloBaseHttpAppActivity {

	// 活动信息
	private static final String CAMPAIGN_INFO_TAG = "GET_CAMPAIGN_INFO";
	/**
	 * Intent extra keys written by start and read in initContent.
	 */
	private static final String TICKET_ID_EXTRA = "WAPTICKET_ID";
	private static final String IS_TEAM_EXTRA = "IS_TEAM";
	private static final String TEAM_ID_EXTRA = "TEAM_ID";

	// 支付
	private static final String PAY_INFO_TAG = "REQUEST_PAY_INFO";
	/**
	 * Handler message id for one status poll.
	 */
	private static final int MSG_CHECK_PAY = 1;

	private LoadingRoundImageView coverImage;
	private HLTextView titleView, timeLocationView;
	private CircleImageView teacherIcon;
	private HLTextView teacherNameView;
	private HLTextView ticketTypeView;
	private HLTextView priceView;
	private HLTextView userInfoView;
	private HLTextView totalPriceView;//支付

	private FrameLayout payInfoLayout;
	private PopupWindow payInfoPopup;

	private HLTextView nextButton;
	private FrameLayout aliPayLayout, wechatPayLayout;
	private ImageView aliIcon, wechatIcon;

	private boolean isTeam;
	/**
	 * Defaults to Alipay; the two pay rows toggle it and swap the selection icons.
	 */
	private boolean useAlipay = true;
	private String ticketId;
	private String title;
	private String teamId;

	/**
	 * Set only from a successful sign-info response; showSignInfo and the pay-info popup read it.
	 */
	private SignConfirmBean.SignConfirmData signConfirmData;
	private PayStatusBean payStatus;

	/**
	 * pay_no from a successful SDK payment; the handler polls only while it is non-empty.
	 */
	private String pendingPayNo;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Created during field initialisation on the activity's thread, so messages are handled there.
	 * Pending messages survive until removeCallbacksAndMessages clears them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case MSG_CHECK_PAY:
					if (!TextUtils.isEmpty(pendingPayNo)) {
						requestPayStatus(pendingPayNo);
					}
					break;
			}
		}
	};

	/**
	 * isTeam is derived from whether teamId is non-null. No "title" extra is set here, so title
	 * reads as null on this path.
	 */
	public static void start(Activity activity, String ticketId, String teamId) {
		Intent intent = new Intent(activity, OrderConfirmActivity.class);
		intent.putExtra(TICKET_ID_EXTRA, ticketId);
		intent.putExtra(TEAM_ID_EXTRA, teamId);
		intent.putExtra(IS_TEAM_EXTRA, teamId != null);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void restoreState(Bundle savedInstanceState) {
		// Only sets the layout; views are looked up later in initContent.
		setContentView(R.layout.activity_order_confirm);
	}

	@Override
	public void initContent() {
		super.initContent();

		coverImage = (LoadingRoundImageView) findViewById(R.id.iv_cover);
		coverImage.setShowLoading(false).setCornerRadius(getResources().getDimension(R.dimen.dp_5));
		titleView = (HLTextView) findViewById(R.id.tv_title);
		timeLocationView = (HLTextView) findViewById(R.id.tv_time_location);
		teacherIcon = (CircleImageView) findViewById(R.id.mTeacherIcon);
		teacherNameView = (HLTextView) findViewById(R.id.mTeacherName);
		ticketTypeView = (HLTextView) findViewById(R.id.ticketType);
		priceView = (HLTextView) findViewById(R.id.tv_price);
		userInfoView = (HLTextView) findViewById(R.id.tv_user_info);
		totalPriceView = (HLTextView) findViewById(R.id.tv_total_price);

		// ticketId is required by requestSignInfo and requestPay; teamId is only used for team
		// orders.
		ticketId = getIntent().getStringExtra(TICKET_ID_EXTRA);
		title = getIntent().getStringExtra("title");
		isTeam = getIntent().getBooleanExtra(IS_TEAM_EXTRA, false);
		teamId = getIntent().getStringExtra(TEAM_ID_EXTRA);

		aliPayLayout = (FrameLayout) findViewById(R.id.alipay_layout);
		wechatPayLayout = (FrameLayout) findViewById(R.id.wechatpay_layout);
		aliIcon = (ImageView) findViewById(R.id.iv_ali);
		wechatIcon = (ImageView) findViewById(R.id.iv_wechat);

		payInfoLayout = (FrameLayout) findViewById(R.id.rl_payInfo);
		nextButton = (HLTextView) findViewById(R.id.tv_next);


		// A missing or empty ticket id closes the screen, because every request needs it.
		if (ticketId == null || TextUtils.isEmpty(ticketId)) {
			finish();
		}
	}


	@Override
	public void loadData() {
		super.loadData();
		setCenterTitle("");

	}

	@Override
	public void onReady() {
		super.onReady();

		aliPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				aliIcon.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
				wechatIcon.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
				useAlipay = true;
			}
		});

		wechatPayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				aliIcon.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select));
				wechatIcon.setImageDrawable(getResources().getDrawable(R.drawable.actpay_btn_select_s));
				useAlipay = false;
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "alipay" matches PayRequest.PAYMENT_ALIPAY; any other value goes to the server
				// as the other choice.
				String paymentType = "";
				if (useAlipay) {
					paymentType = "alipay";
				} else {
					paymentType = "wx";
				}



				// The activity is both the Activity and the fallback HttpRequestListener, so login
				// errors reach it. teamId fills the num field and is null for a non-team order.
				new PayRequest(OrderConfirmActivity.this, OrderConfirmActivity.this).setListener(new PayRequest.PayCallback() {
					@Override
					public void onStart() {
						// The non-cancelable dialog stays up through the whole polling loop and is
						// dismissed on failure, on cancel or on status 1.
						showTransparentDialogCancelable(false);
					}

					@Override
					public void onFailure(String msg) {
						dismissTransparentDialog();
					}

					@Override
					public void onSuccess(String msg, String outTradeNo) {
						// The dialog is kept open here; the pay number is stored and the first
						// status check runs immediately.
						pendingPayNo = outTradeNo;
						scheduleStatusCheck();

					}

					@Override
					public void onCancel(String msg) {
						dismissTransparentDialog();
					}
				}).requestPay(paymentType, "activity", ticketId, teamId);
			}
		});

		payInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPayInfoPopup();
				// Each opening of the popup logs two analytics events with the title.
				AnalyticsEvents.clickOrderNext(asContext(), title);
				AnalyticsEvents.clickPayFromOrder(asContext(), title);
			}
		});
	}

	@Override
	public void refreshData() {
		super.refreshData();

		// The empty state shows until the sign-info response replaces it, either with showSignInfo
		// or with showContentOnly.
		showEmpty();
		requestSignInfo();
	}

	private void requestSignInfo() {
		// ticketId is added as a URL part under an empty key, not as a query field.
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.addUrlPart("", ticketId)
				.build();

		HttpClient.with(this).request(2001, 4001,
				3002, 5002,
				CAMPAIGN_INFO_TAG, entity, AppConfig.userActivityV2Url, SignConfirmBean.class, this);
	}


	@Override
	public void onRequestSuccess(String tag, int status_code, String info, BaseHaloBean baseHaloBean) {
		super.onRequestSuccess(tag, status_code, info, baseHaloBean);
		if (CAMPAIGN_INFO_TAG.equals(tag)) {
			if ("1".equals(baseHaloBean.iRet)) {
				SignConfirmBean mSignConfirmBean = (SignConfirmBean) baseHaloBean;
				// A success without data still shows the page, but signConfirmData stays null and
				// the pay-info popup is left without content.
				if (mSignConfirmBean != null && mSignConfirmBean.data != null) {
					signConfirmData = mSignConfirmBean.data;
					showSignInfo();
				} else {
					showContentOnly();
				}

			} else {
				ToastUtil.show(this, baseHaloBean.info);
			}
		} else if (PAY_INFO_TAG.equals(tag)) {
			if ("1".equals(baseHaloBean.iRet)) {
				payStatus = (PayStatusBean) baseHaloBean;
				// Status 1 means paid: polling stops and the user is sent to the team detail
				// screen or to the event list before this screen finishes.
				if (payStatus.data.status == 1) {
					dismissTransparentDialog();
					// Clears any queued MSG_CHECK_PAY so no further status request goes out after
					// finish.
					handler.removeCallbacksAndMessages(null);
					EventBus.getDefault().post(new PaySuccessEvent());
					Toast.makeText(asContext(), "活动报名成功！", Toast.LENGTH_SHORT).show();
					if (isTeam) {
						ComposeDetailActivity.start(getActivity(), teamId);
					} else {
						MyEventActivity.start(getActivity());
					}
					finish();
				} else {
					// Not yet paid: another check is queued 1000 ms later. The loop has no attempt
					// limit and only stops on status 1, a non-"1" iRet or a failed request, none
					// of which re-post.
					handler.sendEmptyMessageDelayed(MSG_CHECK_PAY, 1000);
				}
			} else {
				ToastUtil.show(this, baseHaloBean.info);
			}
		}
	}

	@Override
	public void onRequestFailed(String tag, int status_code, String info, BaseHaloBean baseHaloBean) {
		super.onRequestFailed(tag, status_code, info, baseHaloBean);

		// Any failure, including a failed status poll, shows the content and posts no further
		// checks.
		showContentOnly();
	}

	private void showSignInfo() {
		AnalyticsEvents.showOrder(asContext(), title);
		showLoading();
		if (signConfirmData == null) {
			return;
		}
		// Assumes activity and ticket are present in the data; only guest is null-checked.
		coverImage.loadImage(signConfirmData.activity.cover, LoadingRoundImageView.Type.SMALL);
		titleView.setText(signConfirmData.activity.title);

		// With both values set, the text is "start_time | region_name"; with one set, that one is
		// shown alone; with neither, the text is empty.
		if (!TextUtils.isEmpty(signConfirmData.activity.start_time)) {
			if (!TextUtils.isEmpty(signConfirmData.activity.region_name)) {
				timeLocationView.setText(signConfirmData.activity.start_time + " | " + signConfirmData.activity.region_name);
			} else {
				timeLocationView.setText(signConfirmData.activity.start_time + "");
			}
		} else {
			if (!TextUtils.isEmpty(signConfirmData.activity.region_name)) {
				timeLocationView.setText(signConfirmData.activity.region_name);
			} else {
				timeLocationView.setText("");
			}
		}
		// Without a guest, the teacher views keep their layout defaults.
		if (signConfirmData.activity.guest != null) {
			// Teacher photo and name.
			ImageLoader.loadImage(asContext(), signConfirmData.activity.guest.avatar, R.drawable.my_img_default_avatar, teacherIcon);
			teacherNameView.setText(signConfirmData.activity.guest.name);
		}

		// 门票类型 普通 VIP SVIP
		if ("common".equals(signConfirmData.ticket.type)) {
			ticketTypeView.setText("");
		} else if ("vip".equals(signConfirmData.ticket.type)) {
			ticketTypeView.setText("");
		} else if ("svip".equals(signConfirmData.ticket.type)) {
			ticketTypeView.setText("SVIP票");
		}
		// The price and total fields both show total_price.
		priceView.setText("" + signConfirmData.total_price);

		userInfoView.setText(signConfirmData.name + ", " + signConfirmData.phone);

		totalPriceView.setText(signConfirmData.total_price);
	}

	/**
	 * Each call inflates a new view and replaces payInfoPopup, and the close button dismisses
	 * whichever popup is current.
	 */
	private void showPayInfoPopup() {
		View rootView = LayoutInflater.from(this).inflate(R.layout.pop_pay_info, null, false);

		ImageView closeImg = (ImageView) rootView.findViewById(R.id.iv_close);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				payInfoPopup.dismiss();
			}
		});
		TextView titleText = (TextView) rootView.findViewById(R.id.tv_title);

		LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_container);
		if (signConfirmData != null && signConfirmData.pay_info != null) {
			SignConfirmBean.PayInfo info = signConfirmData.pay_info;
			ArrayList<String> contentList = info.content;
			titleText.setText(info.title);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// One TextView is added per content line. They share a single params object, so all of
			// them get the same top margin.
			for (int i = 0; i < contentList.size(); i++) {
				TextView contView = new TextView(asContext());
				contView.setText(contentList.get(i));
				contView.setTextSize(DisplayUtil.dp2px(asContext(), 6.0F));
				contView.setTextColor(ContextCompat.getColor(this, R.color.a333333));
				params.setMargins(0, DisplayUtil.dp2px(asContext(), 15.0F), 0, 0);

				contView.setLayoutParams(params);
				container.addView(contView);
			}
		}

		// The popup is full-screen and focusable. Its background is transparent, and disabling
		// clipping lets it extend past the screen bounds.
		payInfoPopup = new PopupWindow(rootView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		payInfoPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		payInfoPopup.setClippingEnabled(false);
		payInfoPopup.showAtLocation(this.decorView, Gravity.NO_GRAVITY, 0, 0);
	}

	private void scheduleStatusCheck() {
		// The first check is sent without delay; later ones are delayed in onRequestSuccess.
		handler.sendEmptyMessage(MSG_CHECK_PAY);
	}

	private void requestPayStatus(String payNo) {
		// The PAY_INFO_TAG tag sends the response to the status branch of onRequestSuccess.
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.add("pay_no", payNo)
				.build();

		HttpClient.with(this.getActivity())
				.request(2001, 4001,
						3002, 5002,
						PAY_INFO_TAG, entity, AppConfig.orderStatusUrl,
						PayStatusBean.class, this);
	}

	/**
	 * 页面 onResume 即在 onStart 之后
	 */
	@Override
	protected void onResume() {
		// showOrder is logged on every resume, and showSignInfo logs it again each time data
		// loads.
		super.onResume();
		AnalyticsEvents.showOrder(asContext(), title);
	}
}
