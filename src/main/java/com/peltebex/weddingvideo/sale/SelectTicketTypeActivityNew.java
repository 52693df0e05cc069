/*
 * Shows the ticket options for one campaign and lets the user pick one before signing up. Each
 * onResume fetches the campaign's ticket list over HTTP, and onRequestSuccess matches the reply by
 * its tag and hands it to showTicketTypes. That method fills the header, preselects the "common"
 * ticket and sets the shown price from the team, time-limit and VIP flags; tapping a row runs
 * similar price rules through the listener set in loadData. The next button passes the chosen
 * ticket id to SignUpActivity, and a PaySuccessEvent closes the screen.
 */
package com.peltebex.weddingvideo.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.sale.bean.TicketPriceBean;
import com.peltebex.weddingvideo.sale.bean.TicketTypeBean;
import com.peltebex.weddingvideo.sale.bean.TicketTypeData;
import com.peltebex.weddingvideo.sale.bean.UserBean;
import com.peltebex.weddingvideo.sale.ticket.TicketClickListener;
import com.peltebex.weddingvideo.sale.ticket.TicketTypeAdapter;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;
import library.util.collection.ListUtils;
import com.peltebex.app.util.ToastUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class SelectTicketTypeActivityNew extends HaloBaseHttpAppActivity {

    /**
     * Tags handed to HttpClient with each request and compared in onRequestSuccess to route the
     * reply.
     */
    private static final String REQUEST_USER_INFO = "request_user_info";
    private static final String REQUEST_TICKET_PRICE = "request_ticket_price";
    private static final String CAMPAIGN_DATA_KEY = "campaign_data";
    /**
     * Intent extra keys: start writes the team, time-limit and team-id keys, startWithVip writes
     * IS_VIP_KEY, and both write the campaign id.
     */
    private static final String TEAM_FLAG_KEY = "CAMPAIGN_TEAM";
    private static final String TIME_LIMIT_FLAG_KEY = "CAMPAIGN_TIME_LIMIT";
    private static final String VIP_FLAG_KEY = "CAMPAIGN_IS_VIP";
    private static final String TEAM_ID_KEY = "TEAM_ID";
    private static final String CAMPAIGN_ID_KEY = "CAMPAIGN_ID";
    private static final String IS_VIP_KEY = "is_vip";
    private static final int SUCCESS_CODE = 1;

    private ImageView ticketIcon;
    private TextView ticketTitle;
    private TextView teacherName;
    private TextView ticketTime;
    private TextView ticketLocation;
    private TextView payPrice;
    private TextView nextButton;
    private TextView bottomText;
    private TextView openVipText;
    private TextView discountPrice;
    private TextView discountLabel;
    private RelativeLayout openVipLayout;
    private RecyclerView recyclerView;

    /**
     * Campaign details from the last successful reply; the next button reads its id and title, so
     * it must be set by showTicketTypes before a tap gets that far.
     */
    private TicketTypeData.TicketActivity ticketActivity;

    private String campaignId;
    /**
     * Only isVip comes from the server (data.is_vip in showTicketTypes); isTeam and isTimeLimit
     * are read from the Intent in initContent.
     */
    private boolean isVip = false;
    private boolean isTeam = false;
    private boolean isTimeLimit = false;
    private String isVipParam;
    private String teamId;
    /**
     * Id of the row currently marked isSelect; it stays null until a reply contains a "common" row
     * or the user taps a row, and the next button does nothing while it is null or empty.
     */
    private String selectedTicketId;
    private TicketTypeBean ticketTypeBean;
    /**
     * Price minus vip_price of the "common" ticket, e.g. "199" and "159" give 40.0.
     */
    private float discountAmount;
    private MultiTypeAdapter adapter;
    private Items items;
    private TicketTypeAdapter priceViewBinder;

    /**
     * Opens the screen through startActivityWithLogin with its flag set to true; IS_VIP_KEY is not
     * written, so isVipParam reads as null.
     */
    public static void start(Activity activity, String campaignId, boolean isTeam, boolean isTimeLimit, String teamId) {
        Intent intent = new Intent(activity, SelectTicketTypeActivityNew.class);
        intent.putExtra(CAMPAIGN_ID_KEY, campaignId);
        intent.putExtra(TEAM_FLAG_KEY, isTeam);
        intent.putExtra(TIME_LIMIT_FLAG_KEY, isTimeLimit);
        intent.putExtra(TEAM_ID_KEY, teamId);
        ActivityNavigator.startActivityWithLogin(activity, intent, true, "", "", "", "", "");
    }

    /**
     * Team and time-limit extras are absent on this path, so initContent reads both flags as false
     * and teamId as null.
     */
    public static void startWithVip(Activity activity, String campaignId, String isVip) {
        Intent intent = new Intent(activity, SelectTicketTypeActivityNew.class);
        intent.putExtra(CAMPAIGN_ID_KEY, campaignId);
        intent.putExtra(IS_VIP_KEY, isVip);
        ActivityNavigator.startActivityWithLogin(activity, intent, true, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Only the layout is set here; nothing is read back from the saved Bundle.
        setContentView(R.layout.activity_select_tickettype_new);
    }

    @Override
    public void initContent() {
        super.initContent();
        setCenterTitle("选择票种");
        setUseEventBus(true);
        ticketIcon = (ImageView) findViewById(R.id.mTicketIcon);
        ticketTitle = (TextView) findViewById(R.id.tv_ticket_title);
        teacherName = (TextView) findViewById(R.id.tv_teacher_name);
        ticketTime = (TextView) findViewById(R.id.tv_ticket_time);
        ticketLocation = (TextView) findViewById(R.id.tv_ticket_location);
        recyclerView = (RecyclerView) findViewById(R.id.mRecycler);
        payPrice = (TextView) findViewById(R.id.tv_pay_price);
        nextButton = (TextView) findViewById(R.id.mNext);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        openVipText = (TextView) findViewById(R.id.tv_opvip);
        openVipLayout = (RelativeLayout) findViewById(R.id.mOpenVipLayout);
        discountPrice = (TextView) findViewById(R.id.tv_discount_price);
        campaignId = getIntent().getStringExtra(CAMPAIGN_ID_KEY);
        isTeam = getIntent().getBooleanExtra(TEAM_FLAG_KEY, false);
        isTimeLimit = getIntent().getBooleanExtra(TIME_LIMIT_FLAG_KEY, false);
        teamId = getIntent().getStringExtra(TEAM_ID_KEY);
        isVipParam = getIntent().getStringExtra(IS_VIP_KEY);

        // The campaign id forms the request path in requestTicketTypes, so the screen closes when
        // it is missing or empty.
        if (TextUtils.isEmpty(campaignId)) {
            finish();
        }
    }

    @Override
    public void onReady() {
        super.onReady();
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until a ticket has been chosen.
                if (selectedTicketId == null || TextUtils.isEmpty(selectedTicketId)) {
                    return;
                }
                // Team sign-ups also pass teamId; both branches pass false for the same flag.
                if (isTeam) {
                    SignUpActivity.start(SelectTicketTypeActivityNew.this, ticketActivity.id, ticketActivity.title, selectedTicketId, false, teamId);
                } else {
                    SignUpActivity.start(SelectTicketTypeActivityNew.this, ticketActivity.id, ticketActivity.title, selectedTicketId, false);
                }
            }
        });

        openVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VIPOpenOrContinueActivity.launchVipPage(SelectTicketTypeActivityNew.this, "TYPE_TICKET");
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The adapter renders TicketPriceBean rows through TicketTypeAdapter, and showTicketTypes
        // later refills this same Items instance, so the adapter sees the new rows once notified.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();
        priceViewBinder = new TicketTypeAdapter();
        adapter.register(TicketPriceBean.class, priceViewBinder);
        items = new Items();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        // Walks the whole list, marking only rows whose id matches and clearing every other row.
        // ticketTypeBean must already hold a reply, which is true once rows are on screen. Price
        // shown: team_price for teams, vip_price for time-limited or VIP users, otherwise price.
        priceViewBinder.setTicketClickListener(new TicketClickListener() {
            @Override
            public void onTicketClick(String ticketId) {
                for (int i = 0; i < ticketTypeBean.data.list.size(); i++) {
                    if (ticketId.equals(ticketTypeBean.data.list.get(i).id)) {
                        ticketTypeBean.data.list.get(i).isSelect = true;
                        if (isTeam || isTimeLimit) {
                            openVipLayout.setVisibility(View.GONE);
                        } else {
                            openVipLayout.setVisibility(View.VISIBLE);
                        }
                        if (isTeam) {
                            payPrice.setText("¥" + ticketTypeBean.data.list.get(i).team_price);
                        } else {
                            if (isTimeLimit) {
                                payPrice.setText("¥" + ticketTypeBean.data.list.get(i).vip_price);
                            } else if (isVip) {
                                payPrice.setText("¥" + ticketTypeBean.data.list.get(i).vip_price);
                                // Example: price "199" and vip_price "159" give 40.0; a price
                                // string that does not parse makes Float.parseFloat throw
                                // NumberFormatException.
                                float vippirce = Float.parseFloat(ticketTypeBean.data.list.get(i).price) - Float.parseFloat(ticketTypeBean.data.list.get(i).vip_price);
                                // Unlike showTicketTypes, the amount goes into discountPrice
                                // instead of being appended to bottomText.
                                bottomText.setText("尊敬的星河讲堂会员，已为您立减");
                                discountPrice.setText(vippirce + "");
                            } else {
                                payPrice.setText("¥" + ticketTypeBean.data.list.get(i).price);
                            }
                        }
                    } else {
                        ticketTypeBean.data.list.get(i).isSelect = false;
                    }
                }
                // Redraws every row so the selection marks update; the chosen id is stored only
                // after the loop.
                adapter.notifyDataSetChanged();
                selectedTicketId = ticketId;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the empty state and refetches each time the screen returns, e.g. from the VIP
        // page, so isVip and the prices are refreshed.
        showEmpty();
        requestTicketTypes();
    }

    private void requestUserInfo() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // The reply is tagged REQUEST_USER_INFO. onRequestSuccess has no branch for that tag.
        HttpClient.with(getActivity()).request(2001, 4001, 3002, 5002, REQUEST_USER_INFO, params,
                AppConfig.userUrl, UserBean.class, this);
    }

    private void requestTicketTypes() {
        // Appends the campaign id and "ticket" as path parts to AppConfig.campaignUrl.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", campaignId)
                .addUrlPart("ticket")
                .build();
        // The tag string is how onRequestSuccess tells this reply apart from others.
        HttpClient.with(getActivity()).request(2001, 4001, 3002, 5002, REQUEST_TICKET_PRICE, params,
                AppConfig.campaignUrl, TicketTypeBean.class, this);

    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (REQUEST_TICKET_PRICE.equals(tag)) {
            // An iRet of "1" means success; any other value shows bean.info as a toast and leaves
            // the empty state set in onResume on screen.
            if ("1".equals(bean.iRet)) {
                ticketTypeBean = (TicketTypeBean) bean;
                // A reply without data shows the plain content view instead of rows.
                if (ticketTypeBean != null && ticketTypeBean.data != null) {
                    showTicketTypes();
                } else {
                    showContentOnly();
                }
            } else {
                ToastUtil.show(asContext(), bean.info);
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // Every failed request, whatever its tag, falls back to the plain content view.
        showContentOnly();
    }

    private void showTicketTypes() {
        showLoading();

        ticketActivity = ticketTypeBean.data.activity;
        ImageLoader.loadImage(this, ticketActivity.cover_img, ticketIcon);
        ticketTitle.setText(ticketActivity.title);
        ticketTime.setText(ticketActivity.start_time);
        ticketLocation.setText(ticketActivity.region_name);
        // The guest is optional; without one the teacher name keeps its previous text.
        if (ticketActivity.guest != null) {
            teacherName.setText(ticketActivity.guest.name);
        }
        // Any is_vip value other than 1 counts as non-VIP.
        isVip = ticketTypeBean.data.is_vip == 1;
        // With an empty list this returns before touching items, so the rows and selectedTicketId
        // left by an earlier reply stay as they were.
        if (ListUtils.isEmpty(ticketTypeBean.data.list)) {
            return;
        }
        // Copies the screen's three flags onto every row bean and preselects rows of type
        // "common".
        for (int i = 0; i < ticketTypeBean.data.list.size(); i++) {
            ticketTypeBean.data.list.get(i).isVip = isVip;
            ticketTypeBean.data.list.get(i).isTeam = isTeam;
            ticketTypeBean.data.list.get(i).isTimeLimit = isTimeLimit;
            // If several rows are "common", each is marked selected and the last one decides
            // selectedTicketId, discountAmount and the price text.
            if ("common".equals(ticketTypeBean.data.list.get(i).type)) {
                ticketTypeBean.data.list.get(i).isSelect = true;
                selectedTicketId = ticketTypeBean.data.list.get(i).id;
                discountAmount = Float.parseFloat(ticketTypeBean.data.list.get(i).price) - Float.parseFloat(ticketTypeBean.data.list.get(i).vip_price);
                // The open-VIP section is hidden for team and time-limited purchases, where VIP
                // pricing does not change the shown offer.
                if (isTeam || isTimeLimit) {
                    openVipLayout.setVisibility(View.GONE);
                } else {
                    openVipLayout.setVisibility(View.VISIBLE);
                }
                if (isTeam) {
                    payPrice.setText("¥" + ticketTypeBean.data.list.get(i).team_price);
                } else {
                    if (isTimeLimit) {
                        payPrice.setText("¥" + ticketTypeBean.data.list.get(i).vip_price);
                    } else if (isVip) {
                        // VIP users lose the open-VIP link and see the saving, e.g. 40.0 produces
                        // text ending in "40.0元～".
                        openVipText.setVisibility(View.GONE);
                        bottomText.setText("尊敬的星河讲堂会员，已为您立减" + discountAmount + "元～");
                        payPrice.setText("¥" + ticketTypeBean.data.list.get(i).vip_price);
                    } else {
                        openVipText.setVisibility(View.VISIBLE);
                        // Non-VIP users see the membership fee and the activity's largest discount
                        // from ticketActivity.
                        bottomText.setText("开通会员仅需" + ticketActivity.member_price + "元，本活动最高立减" + ticketActivity.discount + "元");
                        payPrice.setText("¥" + ticketTypeBean.data.list.get(i).price);
                    }
                }
            } else {
                ticketTypeBean.data.list.get(i).isSelect = false;
            }
        }
        // Replaces the shared Items contents in place and redraws the list.
        items.clear();
        items.addAll(ticketTypeBean.data.list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread; a payment finished on a later screen closes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        finish();
    }
}
