/*
 * Shows a campaign's ticket tiers so the user can pick one, with prices that depend on membership.
 * Each onResume resets to the empty state and starts a chain of two HTTP requests: user info
 * first, then the campaign's ticket list, which is requested only after a successful user reply.
 * Both replies arrive in onRequestSuccess, where the tag tells them apart. When both carry data,
 * showTicketTypes fills the header and hands the list to the bind method for one, two or three
 * entries; that method writes the price views, the payable price and the savings per tier. The
 * click handlers set up in onReady change the selected tier afterwards, and a posted
 * PaySuccessEvent closes the page.
 */
package com.peltebex.weddingvideo.sale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.campaign.bean.CampaignBean;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.sale.bean.TicketTypeBean;
import com.peltebex.weddingvideo.sale.bean.UserBean;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;
import library.util.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Android 选择票种页面
 */
@Deprecated
public class SelectTicketTypeActivity extends HaloBaseHttpAppActivity {
    /**
     * Intent extra key: start() stores the campaign under it and initContent() reads it back with
     * getSerializableExtra.
     */
    private static final String EXTRA_CAMPAIGN_DATA = "campaign_data";

    /**
     * These tags come back as the tag argument of onRequestSuccess/onRequestFailed and are how the two
     * responses are told apart.
     */
    private static final String USER_INFO_REQUEST = "request_user_info";
    private static final String TICKET_PRICE_REQUEST = "request_ticket_price";

    private ImageView ticketIconView;
    private TextView titleText;
    private TextView timeAndLocationText;
    private TextView startPriceText;

    private CircleImageView teacherIcon;
    private TextView teacherNameText;

    private RelativeLayout commonLayout;
    private RelativeLayout vipLayout;
    private RelativeLayout svipLayout;

    private LinearLayout commonRemarkLayout;
    private LinearLayout vipRemarkLayout;
    private LinearLayout svipRemarkLayout;

    private TextView commonTicketText;
    private TextView vipTicketText;
    private TextView svipTicketText;
    private TextView commonPriceText;
    private TextView vipPriceText;
    private TextView svipPriceText;
    private TextView commonRemarkText;
    private TextView vipRemarkText;
    private TextView svipRemarkText;
    private TextView commonTagText;
    private TextView vipTagOneText;
    private TextView vipTagTwoText;
    private TextView svipText;
    private TextView commonVipPriceText;
    private TextView svipVipPriceText;
    private RelativeLayout commonPriceLayout;
    private RelativeLayout vipOneLayout;
    private RelativeLayout vipTwoLayout;
    private RelativeLayout vipCommonLayout;
    private RelativeLayout svipOneLayout;
    private RelativeLayout svipTwoLayout;

    private TextView payPriceText;
    private TextView bottomText;
    private TextView openVipText;

    private TextView nextButton;

    /**
     * Campaign passed in through the intent. Its id builds the ticket request path, and its cover,
     * title, time, region, guest and membership prices fill the header and the bottom tip.
     */
    private CampaignBean.CampaignData campaignData;
    /**
     * Latest ticket reply. Its data.list is read by position everywhere: entry 0 drives the common
     * views, entry 1 the VIP views and entry 2 the SVIP views.
     */
    private TicketTypeBean ticketTypeData;
    private UserBean userInfo;

    /**
     * True from restoreState until the first bind method finishes. While it is true, binding
     * selects entry 0 and shows its price, and the bottom tip uses discountOne. Later rebinds on
     * resume keep the existing selection.
     */
    private boolean isFirstLoad = false;
    private boolean isVip = false;
    /**
     * Id of the chosen tier, compared against list ids to decide which price and discount to show.
     * It survives rebinds, so the user's choice is kept when the page is resumed.
     */
    private String selectedTicketId;

    /**
     * Savings per tier, computed as price minus vip_price of list entries 0, 1 and 2. Each is set
     * only by a bind method whose list has that entry; otherwise it keeps its earlier value, which
     * is 0 on a new instance.
     */
    private float discountOne;
    private float discountTwo;
    private float discountThree;

    /**
     * Value of the user's is_vip field that marks a member.
     */
    private static final int INT_ONE = 1;

    /**
     * Opens this page for the given campaign with a slide-from-right transition. The campaign
     * travels as a serializable extra, because initContent reads it with getSerializableExtra.
     */
    public static void start(Activity context, CampaignBean.CampaignData campaignData) {
        Intent intent = new Intent(context, SelectTicketTypeActivity.class);
        intent.putExtra(EXTRA_CAMPAIGN_DATA, campaignData);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Marks the next bind as the first one, so the default selection of entry 0 is made once
        // per created instance rather than on every resume.
        isFirstLoad = true;
        setContentView(R.layout.activity_select_tickettype);
    }

    @Override
    public void initContent() {
        setCenterTitle("选择票种");

        ticketIconView = findViewById(R.id.mTicketIcon);
        titleText = findViewById(R.id.mTitle);
        timeAndLocationText = findViewById(R.id.timeAndLocation);
        startPriceText = findViewById(R.id.startPrice);

        teacherIcon = findViewById(R.id.mTeacherIcon);
        teacherNameText = findViewById(R.id.mTeacherName);

        // 阶梯式价格选择
        commonLayout = findViewById(R.id.rl_common_layout);
        vipLayout = findViewById(R.id.rl_vip_layout);
        svipLayout = findViewById(R.id.rl_svip_layout);

        commonRemarkLayout = findViewById(R.id.remark_common);
        vipRemarkLayout = findViewById(R.id.remark_vip);
        svipRemarkLayout = findViewById(R.id.remark_svip);

        commonTicketText = findViewById(R.id.ticketCommon);
        commonTagText = findViewById(R.id.commontag);
        commonPriceText = findViewById(R.id.priceCommon);
        commonPriceLayout = findViewById(R.id.rl_common_common);
        vipCommonLayout = findViewById(R.id.rl_vip_common);
        commonVipPriceText = findViewById(R.id.commonCommon);
        commonRemarkText = findViewById(R.id.tv_remark_common);

        vipTicketText = findViewById(R.id.ticketVip);
        vipTagOneText = findViewById(R.id.viptagone);
        vipTagTwoText = findViewById(R.id.viptagtwo);
        vipPriceText = findViewById(R.id.priceVip);
        vipOneLayout = findViewById(R.id.rl_vip_one);
        vipTwoLayout = findViewById(R.id.rl_vip_two);
        vipRemarkText = findViewById(R.id.tv_remark_vip);

        svipTicketText = findViewById(R.id.ticketSVip);
        svipPriceText = findViewById(R.id.priceSVip);
        svipOneLayout = findViewById(R.id.rl_svip_one);
        svipVipPriceText = findViewById(R.id.vipSVip);
        svipTwoLayout = findViewById(R.id.rl_svip_two);
        svipText = findViewById(R.id.tv_svip);
        svipRemarkText = findViewById(R.id.tv_svip_remark);

        payPriceText = findViewById(R.id.tv_pay_price);
        bottomText = findViewById(R.id.bottom_text);
        openVipText = findViewById(R.id.tv_opvip);

        nextButton = findViewById(R.id.mNext);

        // With no campaign there is nothing to show, and requestTicketTypes would need
        // campaignData.id, so the page closes.
        campaignData = (CampaignBean.CampaignData) getIntent().getSerializableExtra(EXTRA_CAMPAIGN_DATA);
        if (campaignData == null) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the membership page. Membership and prices
        // are therefore fetched fresh, and a membership change made elsewhere shows up when the
        // user comes back.
        showEmpty();
        requestUserInfo();
    }

    /**
     * 请求用户信息，成功后再请求票种价格
     */
    private void requestUserInfo() {
        // First step of the chain: user info, then ticket prices in requestTicketTypes(), then
        // binding in showTicketTypes().
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // Because this activity is passed as the callback, the reply comes back through
        // onRequestSuccess or onRequestFailed with USER_INFO_REQUEST as the tag.
        HttpClient.with(getActivity()).request(2001, 4001, 3002, 5002, USER_INFO_REQUEST, params, AppConfig.userUrl, UserBean.class, this);
    }

    /**
     * 请求票种价格
     */
    private void requestTicketTypes() {
        // Builds the path from the campaign id followed by "ticket" on AppConfig.campaignUrl. It
        // is called only after a successful user reply, so userInfo is already set when the ticket
        // reply is handled.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("id", campaignData.id)
                .addUrlPart("ticket").build();
        HttpClient.with(getActivity()).request(2001, 4001, 3002, 5002, TICKET_PRICE_REQUEST, params, AppConfig.campaignUrl, TicketTypeBean.class, this);
    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        // A user reply whose iRet is not "1" ends the chain here. No ticket request is sent, and
        // the view state set in onResume stays as it is.
        if (USER_INFO_REQUEST.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                this.userInfo = (UserBean) bean;
                requestTicketTypes();
            }
        } else if (TICKET_PRICE_REQUEST.equals(tag)) {
            if ("1".equals(bean.iRet)) {
                ticketTypeData = (TicketTypeBean) bean;
                // Both replies must carry data before binding, because showTicketTypes reads
                // userInfo.data.is_vip and ticketTypeData.data.list directly. Otherwise the
                // content is shown without ticket data.
                if (userInfo == null || ticketTypeData == null || userInfo.data == null || ticketTypeData.data == null) {
                    showContentOnly();
                } else {
                    showTicketTypes();
                }
            } else {
                showContentOnly();
            }
        }
    }

    @Override
    public void onRequestFailed(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestFailed(tag, code, msg, bean);
        // A failure of either request falls back to showing the content without ticket data.
        showContentOnly();
    }

    /**
     * 用户信息和票种都拿到后绑定页面数据
     */
    private void showTicketTypes() {
        showLoading();
        // Membership decides whether member prices are the main prices and which bottom tip
        // appears.
        if (userInfo.data.is_vip == INT_ONE) {
            isVip = true;
        }

        // Header fields come from the campaign passed in, not from the ticket reply.
        ImageLoader.loadImage(this, campaignData.cover_img, ticketIconView);
        titleText.setText(campaignData.title);
        timeAndLocationText.setText(campaignData.start_time + " | " + campaignData.region_name);

        // Only non-members get the starting price written.
        if (!isVip) {
            startPriceText.setText("¥" + campaignData.price + "起");
        }

        // The guest avatar and name are filled only when the campaign has a guest; otherwise the
        // layout's own content stays.
        if (campaignData.guest != null) {
            ImageLoader.loadImage(this, campaignData.guest.avatar, R.drawable.my_img_default_avatar, teacherIcon);
            teacherNameText.setText(campaignData.guest.name);
        }

        // The entry count picks the bind method and hides the tiers without an entry: 3 shows all
        // tiers, 2 hides SVIP, and 1 hides VIP and SVIP. A null list or any other count binds no
        // tier and leaves the discounts and the selection as they were.
        if (ticketTypeData.data.list != null) {
            if (ticketTypeData.data.list.size() == 3) {
                bindThreeTickets();
            } else if (ticketTypeData.data.list.size() == 2) {
                svipLayout.setVisibility(View.GONE);
                bindTwoTickets();
            } else if (ticketTypeData.data.list.size() == 1) {
                vipLayout.setVisibility(View.GONE);
                svipLayout.setVisibility(View.GONE);
                bindSingleTicket();
            }
        }

        // Runs after binding, so the discounts used here come from the current list. Example:
        // entry 0 with price "199" and vip_price "149" gives discountOne 50.0, and the tip shows
        // "50.0" because a float is concatenated.
        if (isVip) {
            openVipText.setVisibility(View.GONE);
            // On the first load the selection is entry 0, so discountOne matches it. Later loads
            // look up the discount for the kept selection through updateVipTip.
            if (isFirstLoad) {
                bottomText.setText("尊敬的云帆学堂会员，已为您立减" + discountOne + "元～");
            } else {
                updateVipTip();
            }
        } else {
            openVipText.setVisibility(View.VISIBLE);
            // Non-members see the membership price and the campaign's highest discount, together
            // with the visible link to open membership.
            bottomText.setText("开通会员仅需" + campaignData.member_price + "元，本活动最高立减" + campaignData.discount + "元");
        }
    }

    /**
     * Picks the discount for the selected tier by comparing selectedTicketId with the ids of
     * entries 0 and 1. Any other id, including one missing from the list, falls through to
     * discountThree. Entry 1 is read whenever entry 0 does not match, so that case needs a list of
     * at least two entries.
     */
    private void updateVipTip() {
        if (selectedTicketId.equals(ticketTypeData.data.list.get(0).id)) {
            bottomText.setText("尊敬的云帆学堂会员，已为您立减" + discountOne + "元～");
        } else if (selectedTicketId.equals(ticketTypeData.data.list.get(1).id)) {
            bottomText.setText("尊敬的云帆学堂会员，已为您立减" + discountTwo + "元～");
        } else {
            bottomText.setText("尊敬的云帆学堂会员，已为您立减" + discountThree + "元～");
        }
    }

    @Override
    public void onReady() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each tier click marks that tier selected and the other two unselected, stores the tier's
        // list id, and shows its member or regular price as the payable price. Members also get
        // the matching discount tip. Tiers hidden with GONE receive no clicks, so each handler
        // only runs when its list entry was bound.
        commonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_select));
                vipLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_unselect));
                svipLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_unselect));

                selectedTicketId = ticketTypeData.data.list.get(0).id;
                if (isVip) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
                    updateVipTip();
                } else {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
                }
            }
        });
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_unselect));
                vipLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_select));
                svipLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_unselect));

                selectedTicketId = ticketTypeData.data.list.get(1).id;
                if (isVip) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(1).vip_price);
                    updateVipTip();
                } else {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(1).price);
                }
            }
        });
        svipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_unselect));
                vipLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_unselect));
                svipLayout.setBackground(getResources().getDrawable(R.drawable.bg_ticket_select));

                selectedTicketId = ticketTypeData.data.list.get(2).id;
                if (isVip) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(2).vip_price);
                    updateVipTip();
                } else {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(2).price);
                }
            }
        });
        // This link is visible only to non-members. After the user returns, onResume requests user
        // info again, so the page reflects any membership change.
        openVipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VIPOpenOrContinueActivity.launchVipPage(SelectTicketTypeActivity.this, "");
            }
        });
    }

    /**
     * Binds the only tier into the common views. Members see vip_price as the main price and the
     * regular price in the tag view; non-members see price as the main price and vip_price beside
     * it. The payable price is set on the first load, and later only while the selection still
     * equals entry 0's id.
     */
    private void bindSingleTicket() {
        if (isFirstLoad) {
            // 第一次加载时默认
            selectedTicketId = ticketTypeData.data.list.get(0).id;
        }

        commonTicketText.setText(ticketTypeData.data.list.get(0).name);

        commonRemarkText.setText("备注： " + ticketTypeData.data.list.get(0).mark);

        if (isVip) {
            commonPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            commonPriceLayout.setVisibility(View.GONE);
            vipCommonLayout.setVisibility(View.VISIBLE);

            commonTagText.setText("¥" + ticketTypeData.data.list.get(0).price);

            if (isFirstLoad) {
                payPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            } else {
                if (selectedTicketId.equals(ticketTypeData.data.list.get(0).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
                }
            }
        } else {
            commonPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
            commonVipPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            commonPriceLayout.setVisibility(View.VISIBLE);
            vipCommonLayout.setVisibility(View.GONE);

            if (isFirstLoad) {
                payPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
            } else {
                if (selectedTicketId.equals(ticketTypeData.data.list.get(0).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
                }
            }
        }

        // Cleared here, so later resumes rebind without resetting the selection or the default
        // payable price.
        isFirstLoad = false;
        // Float.parseFloat needs numeric price strings: a null string throws NullPointerException
        // and a non-numeric one throws NumberFormatException.
        discountOne = Float.parseFloat(ticketTypeData.data.list.get(0).price) - Float.parseFloat(ticketTypeData.data.list.get(0).vip_price);
    }

    /**
     * Binds entries 0 and 1 like the single case, with entry 1 in the VIP views. For members, the
     * VIP tier shows vip_price with the regular price in vipTagTwoText inside vipTwoLayout. For
     * non-members it shows price with vip_price in vipTagOneText inside vipOneLayout. On later
     * loads the payable price follows whichever of the two ids is selected and stays unchanged if
     * neither matches.
     */
    private void bindTwoTickets() {
        if (isFirstLoad) {
            selectedTicketId = ticketTypeData.data.list.get(0).id;
        }

        commonTicketText.setText(ticketTypeData.data.list.get(0).name);
        vipTicketText.setText(ticketTypeData.data.list.get(1).name);

        commonRemarkText.setText("备注： " + ticketTypeData.data.list.get(0).mark);
        vipRemarkText.setText("备注： " + ticketTypeData.data.list.get(1).mark);

        if (isVip) {
            commonPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            commonPriceLayout.setVisibility(View.GONE);
            vipCommonLayout.setVisibility(View.VISIBLE);

            commonTagText.setText("¥" + ticketTypeData.data.list.get(0).price);
            vipPriceText.setText("¥" + ticketTypeData.data.list.get(1).vip_price);
            vipOneLayout.setVisibility(View.GONE);
            vipTwoLayout.setVisibility(View.VISIBLE);

            vipTagTwoText.setText("¥" + ticketTypeData.data.list.get(1).price);

            if (isFirstLoad) {
                payPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            } else {
                if (selectedTicketId.equals(ticketTypeData.data.list.get(0).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
                } else if (selectedTicketId.equals(ticketTypeData.data.list.get(1).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(1).vip_price);
                }
            }
        } else {
            commonPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
            commonVipPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            commonPriceLayout.setVisibility(View.VISIBLE);
            vipCommonLayout.setVisibility(View.GONE);

            vipPriceText.setText("¥" + ticketTypeData.data.list.get(1).price);
            vipOneLayout.setVisibility(View.VISIBLE);
            vipTwoLayout.setVisibility(View.GONE);

            vipTagOneText.setText("¥" + ticketTypeData.data.list.get(1).vip_price);

            if (isFirstLoad) {
                payPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
            } else {
                if (selectedTicketId.equals(ticketTypeData.data.list.get(0).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
                } else if (selectedTicketId.equals(ticketTypeData.data.list.get(1).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(1).price);
                }
            }
        }

        isFirstLoad = false;
        // Savings for both tiers. Example: entry 1 with price "299" and vip_price "239" gives
        // discountTwo 60.0, which updateVipTip shows when that tier is selected.
        discountOne = Float.parseFloat(ticketTypeData.data.list.get(0).price) - Float.parseFloat(ticketTypeData.data.list.get(0).vip_price);
        discountTwo = Float.parseFloat(ticketTypeData.data.list.get(1).price) - Float.parseFloat(ticketTypeData.data.list.get(1).vip_price);

    }

    /**
     * Extends the two-tier binding with entry 2 in the SVIP views. Unlike the shorter cases, a
     * later load whose selection matches neither entry 0 nor entry 1 shows entry 2's price.
     */
    private void bindThreeTickets() {
        if (isFirstLoad) {
            selectedTicketId = ticketTypeData.data.list.get(0).id;
        }

        commonTicketText.setText(ticketTypeData.data.list.get(0).name);
        vipTicketText.setText(ticketTypeData.data.list.get(1).name);
        svipTicketText.setText(ticketTypeData.data.list.get(2).name);

        commonRemarkText.setText("备注： " + ticketTypeData.data.list.get(0).mark);
        vipRemarkText.setText("备注： " + ticketTypeData.data.list.get(1).mark);
        svipRemarkText.setText("备注： " + ticketTypeData.data.list.get(2).mark);

        if (isVip) {
            commonPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            commonPriceLayout.setVisibility(View.GONE);
            vipCommonLayout.setVisibility(View.VISIBLE);

            commonTagText.setText("¥" + ticketTypeData.data.list.get(0).price);

            vipPriceText.setText("¥" + ticketTypeData.data.list.get(1).vip_price);
            vipOneLayout.setVisibility(View.GONE);
            vipTwoLayout.setVisibility(View.VISIBLE);

            vipTagTwoText.setText("¥" + ticketTypeData.data.list.get(1).price);

            // Member layout for SVIP: vip_price is the main price and the regular price goes in
            // svipText, with svipTwoLayout shown in place of svipOneLayout.
            svipPriceText.setText("¥" + ticketTypeData.data.list.get(2).vip_price);
            svipOneLayout.setVisibility(View.GONE);
            svipTwoLayout.setVisibility(View.VISIBLE);
            svipText.setText("¥" + ticketTypeData.data.list.get(2).price);

            if (isFirstLoad) {
                payPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            } else {
                if (selectedTicketId.equals(ticketTypeData.data.list.get(0).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
                } else if (selectedTicketId.equals(ticketTypeData.data.list.get(1).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(1).vip_price);
                } else {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(2).vip_price);
                }
            }
        } else {
            commonPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
            commonVipPriceText.setText("¥" + ticketTypeData.data.list.get(0).vip_price);
            commonPriceLayout.setVisibility(View.VISIBLE);
            vipCommonLayout.setVisibility(View.GONE);

            vipPriceText.setText("¥" + ticketTypeData.data.list.get(1).price);
            vipOneLayout.setVisibility(View.VISIBLE);
            vipTwoLayout.setVisibility(View.GONE);

            vipTagOneText.setText("¥" + ticketTypeData.data.list.get(1).vip_price);

            // Non-member layout for SVIP: the regular price is the main price and vip_price goes
            // in svipVipPriceText, with svipOneLayout shown.
            svipPriceText.setText("¥" + ticketTypeData.data.list.get(2).price);
            svipOneLayout.setVisibility(View.VISIBLE);
            svipTwoLayout.setVisibility(View.GONE);
            svipVipPriceText.setText("¥" + ticketTypeData.data.list.get(2).vip_price);

            if (isFirstLoad) {
                payPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
            } else {
                if (selectedTicketId.equals(ticketTypeData.data.list.get(0).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(0).price);
                } else if (selectedTicketId.equals(ticketTypeData.data.list.get(1).id)) {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(1).price);
                } else {
                    payPriceText.setText("¥" + ticketTypeData.data.list.get(2).price);
                }
            }
        }
        // All three discounts are refreshed from this list, so updateVipTip reads current values
        // whichever tier is chosen.
        isFirstLoad = false;
        discountOne = Float.parseFloat(ticketTypeData.data.list.get(0).price) - Float.parseFloat(ticketTypeData.data.list.get(0).vip_price);
        discountTwo = Float.parseFloat(ticketTypeData.data.list.get(1).price) - Float.parseFloat(ticketTypeData.data.list.get(1).vip_price);
        discountThree = Float.parseFloat(ticketTypeData.data.list.get(2).price) - Float.parseFloat(ticketTypeData.data.list.get(2).vip_price);

    }

    /**
     * EventBus handler delivered on the main thread; a successful payment closes the selection
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        finish();
    }

}
