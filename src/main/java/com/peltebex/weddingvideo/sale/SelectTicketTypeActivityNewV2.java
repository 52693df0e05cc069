/*
 * Lets a signed-in user pick a ticket type for one campaign and go on to the sign-up form. The
 * lifecycle runs in a fixed order. initContent binds the views and reads the campaign id, onReady
 * wires the Next and open-VIP buttons, and loadData builds the ticket list with its row click
 * listener. Every onResume then fetches the campaign's ticket data again, and onRequestSuccess
 * hands it to showTicketInfo to draw the page. The fields ticketTypeBean, ticketActivity,
 * selectedTicketId, isVip and discountAmount are filled while rendering and read later by the
 * click handlers. Free campaigns show a single free ticket; paid ones list every ticket, preselect
 * the first, and show a price banner that depends on VIP status.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.AnalyticsEvents;
import com.peltebex.weddingvideo.sale.ticket.TicketClickListener;
import com.peltebex.weddingvideo.sale.ticket.TicketTypeAdapter;
import com.peltebex.weddingvideo.sale.bean.TicketPriceBean;
import com.peltebex.weddingvideo.sale.bean.TicketTypeBean;
import com.peltebex.weddingvideo.sale.bean.TicketTypeData;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.collection.ListUtils;
import cn.peltebex.library.util.ParseUtils;
import library.view.LoadingImageView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 选择票种界面
 */
public class SelectTicketTypeActivityNewV2 extends HaloBaseHttpAppActivity {

    /**
     * Intent extra keys written by start and read back in initContent.
     */
    private static final String CAMPAIGN_ID = "CAMPAIGN_ID";
    private static final String IS_VIP = "is_vip";

    /**
     * Tag passed to HttpClient that comes back as the tag argument of the callbacks, so
     * onRequestSuccess can tell this response apart.
     */
    private static final String REQUEST_TICKET_PRICE = "request_ticket_price";

    /**
     * Read from the intent; it is the "id" URL part of every ticket request.
     */
    private String campaignId;
    private String isVipParam;
    private LoadingImageView ticketIconView;
    private TextView ticketTitleText, teacherNameText, ticketTimeText, ticketLocationText, payPriceText, nextButton, freeTicketNameText, remarkText, bottomText, openVipText, discountPriceText, discountUnitText;

    private RecyclerView recyclerView;
    private RelativeLayout vipLayout, freeTicketLayout;
    private ImageView vipTagImage;
    private LinearLayout remarkLayout;

    /**
     * Latest successful response, replaced on each reload. The isSelect flags of its list entries
     * are changed in place here, and the list rows draw from those flags.
     */
    private TicketTypeBean ticketTypeBean;
    /**
     * Campaign block of the response; its id and title go to SignUpActivity and to the analytics
     * calls.
     */
    private TicketTypeData.TicketActivity ticketActivity;
    private MultiTypeAdapter adapter;
    /**
     * The same Items instance is handed to the adapter once, so later updates clear and refill it
     * rather than replacing it.
     */
    private Items items;
    private TicketTypeAdapter ticketPriceBinder;
    /**
     * Ticket sent to sign-up; while it is null or empty, Next only shows a toast.
     */
    private String selectedTicketId;
    /**
     * Set only from the response's data.is_vip (1 means VIP), never from the intent extra.
     */
    private boolean isVip = false;
    /**
     * Selected ticket's price minus its vip_price. For example, "199" and "149" give 50.0, shown
     * as "50.0" because a float is joined to a string.
     */
    private float discountAmount;

    /**
     * @param campaignId 课程id
     */
    public static void start(Activity activity, String campaignId, String is_vip) {
        Intent in = new Intent(activity, SelectTicketTypeActivityNewV2.class);
        // The campaign id is required; initContent closes the page when it is empty.
        in.putExtra(CAMPAIGN_ID, campaignId);
        in.putExtra(IS_VIP, is_vip);
        ActivityNavigator.startActivityWithLogin(activity, in, true, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle state) {
        // Only sets the layout and ignores the saved Bundle; onResume rebuilds the content by
        // fetching it again.
        setContentView(R.layout.activity_select_tickettype_new);
    }

    @Override
    public void initContent() {
        super.initContent();
        setCenterTitle("选择票种");
        ticketIconView = (LoadingImageView) findViewById(R.id.mTicketIcon);
        ticketTitleText = (TextView) findViewById(R.id.tv_ticket_title);
        teacherNameText = (TextView) findViewById(R.id.tv_teacher_name);
        ticketTimeText = (TextView) findViewById(R.id.tv_ticket_time);
        ticketLocationText = (TextView) findViewById(R.id.tv_ticket_location);
        recyclerView = (RecyclerView) findViewById(R.id.mRecycler);
        payPriceText = (TextView) findViewById(R.id.tv_pay_price);
        nextButton = (TextView) findViewById(R.id.mNext);
        bottomText = (TextView) findViewById(R.id.bottom_text);
        openVipText = (TextView) findViewById(R.id.tv_opvip);
        vipLayout = (RelativeLayout) findViewById(R.id.mOpenVipLayout);
        discountPriceText = (TextView) findViewById(R.id.tv_discount_price);
        freeTicketNameText = (TextView) findViewById(R.id.tv_ticket_free_name);
        remarkText = (TextView) findViewById(R.id.tv_remark_common);
        freeTicketLayout = (RelativeLayout) findViewById(R.id.rl_ticket_free_layout);
        discountUnitText = (TextView) findViewById(R.id.tv_discount_unit);
        vipTagImage = (ImageView) findViewById(R.id.iv_vip_tag);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_common);

        campaignId = getIntent().getStringExtra(CAMPAIGN_ID);
        isVipParam = getIntent().getStringExtra(IS_VIP);
        // finish() only asks for the page to close; the rest of this method still runs.
        if (TextUtils.isEmpty(campaignId)) {
            finish();
        }
    }

    @Override
    public void onReady() {
        super.onReady();

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTicketId is set from the ticket list, either the first item on load
                // or a tap, or from the free ticket.
                if (selectedTicketId != null && !TextUtils.isEmpty(selectedTicketId)) {
                    // Passes the campaign id, the campaign title (which SignUpActivity stores as
                    // its title), and false as the free flag. SignUpActivity therefore takes its
                    // paid branch and opens order confirmation after sign-up, even for free
                    // campaigns.
                    SignUpActivity.start(SelectTicketTypeActivityNewV2.this, ticketActivity.id, ticketActivity.title, selectedTicketId, false);
                    AnalyticsEvents.clickTicketNext(asContext(), ticketActivity.title);
                } else {
                    ToastUtil.show(SelectTicketTypeActivityNewV2.this, "请选择票种信息");
                }
            }
        });

        openVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the VIP page with the campaign title and the "TYPE_TICKET" type string.
                VIPOpenOrContinueActivity.launchActivityPage(SelectTicketTypeActivityNewV2.this, ticketActivity.title, "TYPE_TICKET");
                AnalyticsEvents.clickTicketOpen(asContext(), ticketActivity.title);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MultiTypeAdapter();
        ticketPriceBinder = new TicketTypeAdapter();
        // TicketPriceBean is the only registered type, so every entry placed in items needs to be
        // one.
        adapter.register(TicketPriceBean.class, ticketPriceBinder);
        items = new Items();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        // Runs when a row is tapped. It marks the tapped ticket selected and all others
        // unselected, redraws the banner for that ticket, refreshes the list, and remembers the id
        // for Next. Rows exist only after a response, so ticketTypeBean is set by then.
        ticketPriceBinder.setTicketClickListener(new TicketClickListener() {
            @Override public void onTicketClick(String ticketId) {
                for (int i = 0; i < ticketTypeBean.data.list.size(); i++) {
                    if (ticketId.equals(ticketTypeBean.data.list.get(i).id)) {
                        ticketTypeBean.data.list.get(i).isSelect = true;
                        if (isVip) {
                            vipTagImage.setVisibility(View.VISIBLE);
                            openVipText.setVisibility(View.GONE);
                            bottomText.setText("尊敬的青禾研习社会员，已为您立减");
                            // VIP case: the saving shown is this ticket's price minus its
                            // vip_price, and the amount to pay is vip_price.
                            discountAmount = ParseUtils.parseFloat(ticketTypeBean.data.list.get(i).price) - ParseUtils.parseFloat(ticketTypeBean.data.list.get(i).vip_price);
                            discountPriceText.setText(discountAmount + "");
                            discountUnitText.setText("元～");
                            payPriceText.setText(ticketTypeBean.data.list.get(i).vip_price);
                        } else {
                            vipTagImage.setVisibility(View.GONE);
                            openVipText.setVisibility(View.VISIBLE);
                            // Non-VIP case: the banner uses campaign-wide member_price and
                            // discount, so it is the same whichever ticket is tapped; the amount
                            // to pay is the full price.
                            bottomText.setText("开通会员仅需" + ticketActivity.member_price + "元，本活动最高立减");
                            discountPriceText.setText(ticketActivity.discount + "");
                            discountUnitText.setText("元");
                            payPriceText.setText(ticketTypeBean.data.list.get(i).price);
                        }
                    } else {
                        ticketTypeBean.data.list.get(i).isSelect = false;
                    }
                }
                // A full refresh is used because every row's selected state may have changed, not
                // just the tapped one.
                adapter.notifyDataSetChanged();
                selectedTicketId = ticketId;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Each resume resets the page to empty and fetches again, so VIP status and prices are
        // fresh when the user comes back from another page.
        showEmpty();
        requestTicketPrice();

        // Null on the first resume, when showTicketInfo logs instead. On later resumes this logs
        // with the previous response's title before the new response arrives.
        if (ticketActivity != null) {
            AnalyticsEvents.showTicket(asContext(), ticketActivity.title);
        }
    }

    /**
     * 请求数据
     */
    private void requestTicketPrice() {
        // The URL is built from campaignUrl plus an "id" part carrying campaignId and a "ticket"
        // part.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("id", campaignId)
                .addUrlPart("ticket")
                .build();
        // The response is parsed as TicketTypeBean and delivered back to this activity's callbacks
        // with the REQUEST_TICKET_PRICE tag.
        HttpClient.with(getActivity())
                .request(2001,
                        4001,
                        3002,
                        5002,
                        REQUEST_TICKET_PRICE,
                        entity,
                        AppConfig.campaignUrl,
                        TicketTypeBean.class,
                        this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        if (REQUEST_TICKET_PRICE.equals(tag)) {
            // iRet "1" marks success. Any other value only shows the server's info text, leaving
            // the page as showEmpty left it.
            if ("1".equals(bean.iRet)) {
                ticketTypeBean = (TicketTypeBean) bean;

                if (ticketTypeBean != null && ticketTypeBean.data != null) {
                    showTicketInfo();
                } else {
                    // A success response without data just reveals the content area with nothing
                    // filled in.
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
        // Any failure, whatever its tag, reveals the content area without showing an error.
        showContentOnly();
    }

    /**
     * 显示页面
     */
    private void showTicketInfo() {
        showLoading();
        // Stored so the Next and open-VIP handlers can read the campaign id and title later.
        ticketActivity = ticketTypeBean.data.activity;

        AnalyticsEvents.showTicket(asContext(), ticketActivity.title);
        ticketIconView.loadImage(ticketActivity.cover, LoadingImageView.Type.SMALL);
        ticketTitleText.setText(ticketActivity.title);
        ticketTimeText.setText(ticketActivity.start_time);
        // An empty region name is shown as online participation.
        ticketLocationText.setText(TextUtils.isEmpty(ticketActivity.region_name) ? "线上参与" : ticketActivity.region_name);

        if (ticketActivity.guest != null) {
            teacherNameText.setText(ticketActivity.guest.name);
        }

        // Free campaign: only the first list entry is used, the list and VIP panel are hidden, and
        // the price reads 0. isVip is not updated on this path.
        if (ticketActivity.is_free.equals("1")) {
            freeTicketLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            vipLayout.setVisibility(View.GONE);
            payPriceText.setText("0");

            selectedTicketId = ticketTypeBean.data.list.get(0).id;
            freeTicketNameText.setText(ticketTypeBean.data.list.get(0).name);
            remarkText.setText("备注： " + ticketTypeBean.data.list.get(0).mark);
        } else {
            freeTicketLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            vipLayout.setVisibility(View.VISIBLE);
            // VIP status controls both the banner and each row's display, through the isVip flag
            // set on each entry below.
            isVip = ticketTypeBean.data.is_vip == 1;

            // With no tickets there is nothing to select, so the banner is built from
            // campaign-level values only.
            if (ticketTypeBean.data.list == null || ticketTypeBean.data.list.size() == 0) {
                if (isVip) {
                    vipTagImage.setVisibility(View.VISIBLE);
                    openVipText.setVisibility(View.GONE);
                    bottomText.setText("尊敬的青禾研习社会员，已为您立减");
                    discountPriceText.setText(discountAmount + "");
                    discountUnitText.setText("元～");
                    payPriceText.setText(ticketTypeBean.data.activity.vip_price);
                } else {
                    vipTagImage.setVisibility(View.GONE);
                    openVipText.setVisibility(View.VISIBLE);
                    bottomText.setText("开通会员仅需" + ticketActivity.member_price + "元，本活动最高立减");
                    discountPriceText.setText(ticketActivity.discount + "");
                    discountUnitText.setText("元");
                    payPriceText.setText(ticketTypeBean.data.activity.vip_price);
                }
            }

            // The first ticket is preselected, and its id and banner are set up the same way a tap
            // would set them. Every entry also gets the isVip flag for its row.
            if (!ListUtils.isEmpty(ticketTypeBean.data.list)) {
                for (int i = 0; i < ticketTypeBean.data.list.size(); i++) {
                    ticketTypeBean.data.list.get(i).isVip = isVip;
                    if (i == 0) {
                        ticketTypeBean.data.list.get(i).isSelect = true;
                        selectedTicketId = ticketTypeBean.data.list.get(i).id;
                        discountAmount = ParseUtils.parseFloat(ticketTypeBean.data.list.get(i).price) - ParseUtils.parseFloat(ticketTypeBean.data.list.get(i).vip_price);
                        if (isVip) {
                            vipTagImage.setVisibility(View.VISIBLE);
                            openVipText.setVisibility(View.GONE);
                            bottomText.setText("尊敬的青禾研习社会员，已为您立减");
                            discountPriceText.setText(discountAmount + "");
                            discountUnitText.setText("元～");
                            payPriceText.setText(ticketTypeBean.data.list.get(i).vip_price);
                        } else {
                            vipTagImage.setVisibility(View.GONE);
                            openVipText.setVisibility(View.VISIBLE);
                            bottomText.setText("开通会员仅需" + ticketActivity.member_price + "元，本活动最高立减");
                            discountPriceText.setText(ticketActivity.discount + "");
                            discountUnitText.setText("元");
                            payPriceText.setText(ticketTypeBean.data.list.get(i).price);
                        }
                    } else {
                        ticketTypeBean.data.list.get(i).isSelect = false;
                    }
                }
                // Refills the shared Items list in place, then redraws the rows.
                items.clear();
                items.addAll(ticketTypeBean.data.list);
                adapter.notifyDataSetChanged();
            }

        }
    }
}
