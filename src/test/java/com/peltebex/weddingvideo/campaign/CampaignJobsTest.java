/*
 * Walks campaign features through the app's screens against the local server: the list and its
 * city, month and fee filters, campaign details and the map, ticket choice, sign-up and payment,
 * VIP tickets, group-buy teams and my events. Before each test, logIn clears the session,
 * registers a fresh phone number through the login screen and opens HomePageActivity on its
 * campaign tab. Helpers chain screens: next clicks a view, checks which activity the click started
 * and builds it with setup; start builds an activity from an intent; row lays a RecyclerView out
 * at a fixed size so its rows exist. Server state is read from static collections in
 * CampaignRoutes, PayRoutes and StubServer, which outlive single tests, so checks pick the user's
 * own or the newest record. The static block sets the JVM proxy properties once, when the class
 * loads, before any test runs.
 */
package com.peltebex.weddingvideo.campaign;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltebex.app.pay.alipay.AliPay;
import com.peltebex.app.pay.wechat.api.WechatPay;
import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.LoginActivity;
import com.peltebex.weddingvideo.eventbusbean.PaySuccessEvent;
import com.peltebex.weddingvideo.homepage.HomePageActivity;
import com.peltebex.weddingvideo.homepage.bean.CampaignItem;
import com.peltebex.weddingvideo.homepage.bean.PayFunBean;
import com.peltebex.weddingvideo.homepage.fragment.EventListFragment;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.peltebex.weddingvideo.sale.OrderConfirmActivity;
import com.peltebex.weddingvideo.campaign.bean.CampaignBean;
import com.peltebex.weddingvideo.sale.SelectTicketTypeActivity;
import com.peltebex.weddingvideo.sale.SelectTicketTypeActivityNew;
import com.peltebex.weddingvideo.sale.SelectTicketTypeActivityNewV2;
import com.peltebex.weddingvideo.sale.SignUpActivity;
import com.peltebex.weddingvideo.splash.SplashActivity;
import com.peltebex.weddingvideo.usercenter.MyEventActivity;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

import server.CampaignRoutes;
import server.PayRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Campaigns: the list and its filters, a campaign and its map, choosing a ticket,
 * signing up and the order (left unpaid by the payment stand-in), the group-buy team and my events
 * with an e-ticket, through the screens against the stand-in server.
 */
public class CampaignJobsTest extends AppTestBase {

    static {
        // The map SDK asks its own servers for its key's check; outside hosts go to a closed local
        // port, so no call leaves the machine (loopback, where the stand-in runs, stays direct).
        for (String scheme : new String[]{"http", "https"}) {
            // Set on the JVM-wide properties, so the setting holds for every connection the tests
            // open after the class loads.
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
    }

    /**
     * Static so phone numbers keep counting up across tests; server users persist between tests
     * too, so taken numbers are skipped.
     */
    private static int phones;
    private HomePageActivity home;
    private String userId;

    @Before
    public void logIn() throws Exception {
        SplashActivity.initFlag = "isSplashInit";
        // Clears the session left by the previous test, so each test signs in as a new user.
        LogoutHelper.clearUserSession(RuntimeEnvironment.getApplication());
        String phone;
        do {
            // %04d pads the counter to four digits: the first pass gives 13600000001, an 11-digit
            // number.
            phone = "1360000" + String.format("%04d", ++phones);
        } while (StubServer.users.containsKey(phone));
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Asks for a verification code; the server keeps it in codes under the phone, so the test
        // waits for that entry and types the code in.
        login.findViewById(R.id.tv_btn_version_code).performClick();
        final String p = phone;
        waitFor(() -> StubServer.codes.containsKey(p));
        ((EditText) login.findViewById(R.id.et_ver_code)).setText(StubServer.codes.get(phone));
        login.findViewById(R.id.tv_submit).performClick();
        // The login screen finishing marks a successful sign-in.
        waitFor(login::isFinishing);
        // The user id is kept so signUps counts only this user's records among everyone's.
        userId = StubServer.str(StubServer.users.get(phone), "id");
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.rb_event)).performClick();
        // Idling attaches the campaign tab's fragment, which events() looks up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCityTheMonthAndTheFeeFiltersNarrowTheList() throws Exception {
        EventListFragment events = events();
        // The full list holds 4 campaigns, and the filter reply must have arrived too, since the
        // filter bars do nothing without it.
        waitFor(() -> events.items.size() == 4 && filtersArrived(events));
        assertEquals(3, ((CampaignItem) events.items.get(1)).team_num); // the group-buy campaign's team size
        RecyclerView list = (RecyclerView) events.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);
        assertOnScreen(list.getChildAt(0));
        events.getView().findViewById(R.id.ll_choose_city).performClick();
        View pop = latestPopup();
        // The city popup fills its left column from the filter reply, holding 2 entries once it
        // arrives.
        waitFor(() -> ((ListView) pop.findViewById(R.id.lv_left)).getCount() == 2);
        ((ListView) pop.findViewById(R.id.lv_left)).performItemClick(null, 0, 0);
        ((ListView) pop.findViewById(R.id.lv_right)).performItemClick(null, 0, 0);
        // Moves the looper's clock 1.1 s on before confirming, as next does before each of its
        // clicks.
        later();
        pop.findViewById(R.id.tv_confirm).performClick();
        // Confirming the first city of the first entry narrows the list to 2 campaigns and shows
        // 上海 on the bar.
        waitFor(() -> events.items.size() == 2);
        assertEquals("上海", ((TextView) events.getView().findViewById(R.id.tv_choose_city)).getText().toString());

        events.getView().findViewById(R.id.ll_choose_time).performClick();
        View months = latestPopup();
        ((ListView) months.findViewById(R.id.lv_left)).performItemClick(null, 1, 1);
        ((ListView) months.findViewById(R.id.lv_right)).performItemClick(null, 1, 1);
        later();
        months.findViewById(R.id.tv_confirm).performClick();
        // The second month entry leaves one campaign, id 3, and the bar shows 2030-06.
        waitFor(() -> events.items.size() == 1);
        assertEquals("3", ((CampaignItem) events.items.get(0)).id);
        assertEquals("2030-06", ((TextView) events.getView().findViewById(R.id.tv_choose_time)).getText().toString());

        events.getView().findViewById(R.id.ll_choose_pay).performClick();
        ListView fees = (ListView) latestPopup().findViewById(R.id.lv_right);
        // Three fee choices; the loop clicks the one titled 免费, and the list ends empty.
        assertEquals(3, fees.getCount());
        for (int i = 0; i < fees.getCount(); i++) {
            if ("免费".equals(((PayFunBean) fees.getItemAtPosition(i)).title)) {
                fees.performItemClick(null, i, i);
            }
        }
        waitFor(() -> events.items.isEmpty());
    }

    @Test
    public void theFilterBarsWaitForTheFilterReply() throws Exception {
        // The home opened afresh shows its campaign tab at once, before any reply is handled.
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.rb_event)).performClick();
        // Runs the pending fragment transactions without idling the looper, so the tab exists
        // while no server reply has yet been handled.
        home.getSupportFragmentManager().executePendingTransactions();
        EventListFragment events = events();
        assertFalse(filtersArrived(events));
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int bar : new int[]{R.id.ll_choose_city, R.id.ll_choose_time, R.id.ll_choose_pay}) {
            events.getView().findViewById(bar).performClick();
        }
        // Clicking each filter bar before the reply opens no popup, so the latest popup is still
        // whatever was shown before, possibly null.
        assertSame(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        waitFor(() -> filtersArrived(events));
        events.getView().findViewById(R.id.ll_choose_pay).performClick();
        // After the reply the fee bar works and shows its three choices.
        assertEquals(3, ((ListView) latestPopup().findViewById(R.id.lv_right)).getCount());
    }

    @Test
    public void aReloadedCampaignShowsItsPageOnce() throws Exception {
        CampaignDetailActivityV2 detail = open("2");
        // Waits for the comments as well as the campaign, so both first replies are in before the
        // reload is triggered.
        waitFor(() -> ReflectionHelpers.getField(detail, "commentListBean") != null); // its comments have come too
        Object loaded = ReflectionHelpers.getField(detail, "campaignBean");
        EventBus.getDefault().post(new PaySuccessEvent()); // as the order screen does once paid
        // The field holding a different object shows the page loaded the campaign again after the
        // event.
        waitFor(() -> ReflectionHelpers.getField(detail, "campaignBean") != loaded);
        // The campaign's one content block, not one a load.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.courseDetailIcon)).getAdapter().getItemCount());
    }

    @Test
    public void aCampaignOpensFromTheListAndShowsItsMap() throws Exception {
        CampaignDetailActivityV2 detail = open("2");
        // The price is shown with a ¥ sign and two decimals.
        assertEquals("¥1299.00", text(detail, R.id.campaignPrice));
        assertEquals("杭州市西湖区文三路200号", text(detail, R.id.tvAddress));
        // Tapping the address row opens the map screen, which must stay open and hold its map
        // view.
        CampaignMapActivity map = next(detail, R.id.rl_address, CampaignMapActivity.class);
        assertFalse(map.isFinishing());
        assertNotNull(map.findViewById(R.id.map));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theOlderDetailScreenShowsTheCampaignAsTheHostOpensIt() throws Exception {
        // The older screen takes the campaign id under the campaignID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CampaignDetailActivity.class).putExtra("campaignID", "2");
        CampaignDetailActivity detail = start(CampaignDetailActivity.class, intent);
        waitFor(() -> text(detail, R.id.campaignTitle).length() > 0);
        assertEquals("杭州婚礼主持训练营", text(detail, R.id.campaignTitle));
        assertEquals("¥1299.00", text(detail, R.id.campaignPrice));
        ImageView cover = (ImageView) detail.findViewById(R.id.coverIcon);
        // The cover counts as loaded once its drawable is no longer a ColorDrawable.
        waitFor(() -> cover.getDrawable() != null && !(cover.getDrawable() instanceof ColorDrawable));
        // It scrolls down to its comments, the buy bar staying on screen.
        android.support.v4.widget.NestedScrollView scroll = detail.findViewById(R.id.mScrollView);
        // Scrolling by the full height of the content reaches the bottom, where both the comment
        // header and the price bar must be on screen.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertOnScreen(detail.findViewById(R.id.tv_comment));
        assertOnScreen(detail.findViewById(R.id.ll_non_vip_price));

        // Handed the loaded campaign, the ticket-type screen lists its tickets under its title.
        SelectTicketTypeActivity.start(detail, ReflectionHelpers.<CampaignBean>getField(detail, "campaignData").data);
        // The intent that start() just launched is used to build the ticket screen.
        SelectTicketTypeActivity tickets = start(SelectTicketTypeActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> text(tickets, R.id.ticketCommon).length() > 0);
        assertEquals("选择票种", text(tickets, R.id.topBarCenterTitle));
        assertEquals("早鸟票", text(tickets, R.id.ticketCommon));
    }

    @Test
    public void signingUpForAPaidCampaignMakesAnUnpaidOrder() throws Exception {
        CampaignDetailActivityV2 detail = open("2");
        detail.findViewById(R.id.mSignUp).performClick();
        // On this paid campaign the sign-up button starts nothing; tickets are chosen from the
        // non-VIP price bar.
        assertNull(shadowOf(detail).getNextStartedActivity());
        SelectTicketTypeActivityNewV2 tickets = next(detail, R.id.ll_non_vip_price, SelectTicketTypeActivityNewV2.class);
        // Waits until 2 ticket rows exist and takes the second; the first is selected at first,
        // showing 1099.00, and tapping the second switches to 1299.00.
        View second = row(tickets, R.id.mRecycler, 2, 1);
        assertEquals("1099.00", text(tickets, R.id.tv_pay_price));
        second.performClick();
        assertEquals("1299.00", text(tickets, R.id.tv_pay_price));
        SignUpActivity form = next(tickets, R.id.mNext, SignUpActivity.class);
        ((EditText) form.findViewById(R.id.et_email)).setText("zhang@example.com");
        form.findViewById(R.id.tv_next).performClick();
        // The name is checked before the phone number, so with both missing the name toast shows.
        assertEquals("请输入您的姓名信息", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_number)).setText("");
        form.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit may have reached the server.
        assertEquals(0, signUps());
        ((EditText) form.findViewById(R.id.et_number)).setText("13900000000");
        form.findViewById(R.id.tv_next).performClick();
        // The valid submit goes to the server first, so the order screen starts only once its
        // reply comes back.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        OrderConfirmActivity order = start(OrderConfirmActivity.class, shadowOf(form).getNextStartedActivity());
        waitFor(() -> "1299.00".equals(text(order, R.id.tv_total_price)));
        assertEquals("张三, 13900000000", text(order, R.id.tv_user_info));

        // The count before paying marks where this order's payment record will land in
        // PayRoutes.orders.
        int payments = PayRoutes.orders.size();
        order.findViewById(R.id.wechatpay_layout).performClick();
        order.findViewById(R.id.tv_next).performClick();
        // The WeChat attempt records a payment and closes its dialog, yet leaves the order open
        // and the sign-up unpaid.
        waitFor(() -> PayRoutes.orders.size() > payments && order.transparentDialog == null);
        assertEquals("微信支付", StubServer.str(PayRoutes.orders.get(payments), "payment"));
        assertFalse(order.isFinishing());
        assertFalse(lastSignUpPaid());

        alipayInstalled();
        // Primes the Alipay SDK's next result with the code the rest of this test expects to count
        // as paid: the order finishes and the sign-up is marked paid.
        AliPay.answerNextPaymentPaidForTest("9000");
        order.findViewById(R.id.alipay_layout).performClick();
        order.findViewById(R.id.tv_next).performClick();
        waitFor(order::isFinishing);
        assertTrue(lastSignUpPaid());
        // The screen the finished order starts is my events, whose e-ticket shows the paid price.
        assertEquals("¥1299.00", ticketPrice(start(MyEventActivity.class, shadowOf(order).getNextStartedActivity())));

        // An order that can't load (no sign-up for it) still opens its pay info.
        OrderConfirmActivity.start(home, "999", null);
        OrderConfirmActivity unknown = start(OrderConfirmActivity.class, shadowOf(home).getNextStartedActivity());
        // Order 999 has no sign-up, so loading it shows the not-signed-up toast; the pay-info row
        // must still respond to a click.
        waitFor(() -> "您还没有报名该活动".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.rl_payInfo).performClick();
    }

    @Test
    public void aFreeSignUpGivesAnETicketWithItsQrCode() throws Exception {
        CampaignDetailActivityV2 detail = open("1");
        // Campaign 1 is free, so its button reads 免费报名 and leads straight to the form with no
        // ticket or order step.
        assertEquals("免费报名", text(detail, R.id.mSignUp));
        SignUpActivity form = next(detail, R.id.mSignUp, SignUpActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_number)).setText("13900000001");
        ((EditText) form.findViewById(R.id.et_email)).setText("li@example.com");
        form.findViewById(R.id.tv_next).performClick();
        // A free sign-up finishes the form by itself with a success toast and starts my events.
        waitFor(form::isFinishing);
        assertEquals("活动报名成功", ShadowToast.getTextOfLatestToast());
        MyEventActivity mine = start(MyEventActivity.class, shadowOf(form).getNextStartedActivity());
        View ticket = row(mine, R.id.recyclerView, 1, 0);
        assertEquals("电子票", ((TextView) ticket.findViewById(R.id.tv_active_status)).getText().toString());
        ticket.findViewById(R.id.tv_active_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("李四", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("免费", ((TextView) dialog.findViewById(R.id.tv_ticket_price)).getText().toString());
        assertEquals("普通票", ((TextView) dialog.findViewById(R.id.tv_ticket_type)).getText().toString());
        // A free sign-up is stored as paid.
        assertTrue(lastSignUpPaid());
        ImageView qr = (ImageView) dialog.findViewById(R.id.iv);
        // The QR image replaces the grey placeholder (a ColorDrawable, also shown when loading fails).
        waitFor(() -> qr.getDrawable() != null && !(qr.getDrawable() instanceof ColorDrawable));
    }

    @Test
    public void aMembersSignUpGivesAVipETicket() throws Exception {
        ((RadioButton) home.findViewById(R.id.rb_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VIPOpenOrContinueActivity vip = next(home, R.id.ll_open_vip, VIPOpenOrContinueActivity.class);
        // The pay button's label appears once the VIP price has loaded.
        waitFor(() -> "立即支付38元".equals(text(vip, R.id.mPayVIP)));
        WechatPay.answerNextPaymentPaidForTest("9000");
        vip.findViewById(R.id.mPayVIP).performClick();
        // The pay dialog chooses WeChat first, then the second dialog's pay button sends the
        // payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_pay_wecaht).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay).performClick();
        waitFor(vip::isFinishing);

        ((RadioButton) home.findViewById(R.id.rb_event)).performClick();
        // After buying VIP, signing up for free campaign 1 must give a VIP ticket type.
        SignUpActivity form = next(open("1"), R.id.mSignUp, SignUpActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_number)).setText("13900000002");
        ((EditText) form.findViewById(R.id.et_email)).setText("zhao@example.com");
        form.findViewById(R.id.tv_next).performClick();
        waitFor(form::isFinishing);
        // start() with a null intent opens my events with a plain intent.
        row(start(MyEventActivity.class, null), R.id.recyclerView, 1, 0).findViewById(R.id.tv_active_status).performClick();
        assertEquals("VIP票", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ticket_type)).getText().toString());
    }

    @Test
    public void joiningATeamPaysTheTeamOrderAndEndsOnTheTeamWithTheStrategy() throws Exception {
        ComposeDetailActivity.start(home, "1");
        ComposeDetailActivity team = start(ComposeDetailActivity.class, shadowOf(home).getNextStartedActivity());
        View top = row(team, R.id.recyclerView, 1, 0);
        // The top team row shows the lowest team price followed by 起.
        assertEquals("¥999.00起", ((TextView) top.findViewById(R.id.tv_prise)).getText().toString());
        SelectTicketTypeActivityNew tickets = next(team, top.findViewById(R.id.tv_invite), SelectTicketTypeActivityNew.class);
        // Waits for two ticket rows; the first one's price is selected.
        row(tickets, R.id.mRecycler, 2, 0);
        assertEquals("¥1099.00", text(tickets, R.id.tv_pay_price));
        SignUpActivity form = next(tickets, tickets.findViewById(R.id.mNext), SignUpActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_email)).setText("wang@example.com");
        form.findViewById(R.id.tv_next).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        OrderConfirmActivity order = start(OrderConfirmActivity.class, shadowOf(form).getNextStartedActivity());
        waitFor(() -> text(order, R.id.tv_total_price).length() > 0);
        // Primes WeChat Pay's next result with 0; the test then expects the order to finish and
        // the sign-up to be paid.
        WechatPay.answerNextPaymentPaidForTest("0");
        order.findViewById(R.id.wechatpay_layout).performClick();
        order.findViewById(R.id.tv_next).performClick();
        waitFor(order::isFinishing);
        assertTrue(lastSignUpPaid());
        // The newest payment record carries the team price, 1099.00.
        assertEquals("1099.00", StubServer.str(PayRoutes.orders.get(PayRoutes.orders.size() - 1), "amount"));
        assertEquals("¥1099.00", ticketPrice(start(MyEventActivity.class, null)));

        // The finished order starts the team screen, whose top row is now the user's own team,
        // inviting friends.
        ComposeDetailActivity joined = start(ComposeDetailActivity.class, shadowOf(order).getNextStartedActivity());
        View mine = row(joined, R.id.recyclerView, 1, 0);
        assertTrue(mine.isShown());
        assertEquals("邀请好友拼团", ((TextView) mine.findViewById(R.id.tv_invite)).getText().toString());
        assertEquals("还差1人拼团成功，距离结束", ((TextView) mine.findViewById(R.id.tv_center_tip)).getText().toString());
        CampaignStrategyActivity strategy = next(joined, mine.findViewById(R.id.tv_see_more), CampaignStrategyActivity.class);
        // Waits for at least 4 strategy rows and takes the second child, which holds the first
        // numbered step.
        View first = row(strategy, R.id.recyclerView, 4, 1);
        assertTrue(first.isShown());
        assertEquals("1. 选择拼团价报名并支付，即开团。", ((TextView) first.findViewById(R.id.tv_campaign_intro)).getText().toString());
    }

    /** The device has the Alipay app, so the app hands the order to the payment SDK. */
    private static void alipayInstalled() throws Exception {
        // Adds an Alipay activity that handles VIEW intents on the alipays scheme, so a check for
        // that app resolves to it.
        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.PayActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(alipay);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        pm.addIntentFilterForActivity(alipay, filter);
    }

    /** The user's sign-ups kept by the server. */
    private int signUps() {
        int n = 0;
        for (com.google.gson.JsonObject s : CampaignRoutes.signUps) {
            // StubServer.str reads user_id from each record; only this user's sign-ups are
            // counted.
            n += userId.equals(StubServer.str(s, "user_id")) ? 1 : 0;
        }
        return n;
    }

    private static boolean lastSignUpPaid() {
        // Reads the newest sign-up from any user; with no sign-ups get(-1) throws.
        return CampaignRoutes.signUps.get(CampaignRoutes.signUps.size() - 1).get("paid").getAsBoolean();
    }

    private EventListFragment events() {
        // Searches the home screen's attached fragments and fails the test with an AssertionError
        // when the campaign tab is not there.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof EventListFragment) {
                return (EventListFragment) f;
            }
        }
        throw new AssertionError("no campaign tab");
    }

    /** The filter reply has reached the tab (it comes after the banner's, the list's may come first). */
    private static boolean filtersArrived(EventListFragment events) throws Exception {
        // Reads the private cityBean by reflection; non-null means the filter reply has been
        // handled.
        Field cities = EventListFragment.class.getDeclaredField("cityBean");
        cities.setAccessible(true);
        return cities.get(events) != null;
    }

    private static View latestPopup() {
        // Throws a NullPointerException if no popup has been shown yet.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView();
    }

    /** Opens the campaign from the campaign tab's list. */
    private CampaignDetailActivityV2 open(String id) throws Exception {
        EventListFragment events = events();
        // Waits for all 4 campaigns, then finds the row with the id; an absent id runs the index
        // past the end and throws.
        waitFor(() -> events.items.size() == 4);
        int at = 0;
        while (!id.equals(((CampaignItem) events.items.get(at)).id)) {
            at++;
        }
        RecyclerView list = (RecyclerView) events.getView().findViewById(R.id.recyclerView);
        // Without a layout pass the list has no view holders; 1080 by 8000 pixels is tall enough
        // to lay out all 4 rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        // getNextStartedActivity removes the intent, so each started screen is taken only once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        CampaignDetailActivityV2 detail = start(CampaignDetailActivityV2.class, intent);
        waitFor(() -> text(detail, R.id.campaignTitle).length() > 0);
        return detail;
    }

    /** The price on the e-ticket of the user's sign-up in 我的活动. */
    private static String ticketPrice(MyEventActivity mine) throws Exception {
        row(mine, R.id.recyclerView, 1, 0).findViewById(R.id.tv_active_status).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ticket_price)).getText().toString();
    }

    /** The list's row at, once it holds at least rows rows (the first page opened after logging in loads twice). */
    private static View row(Activity screen, int list, int rows, int at) throws Exception {
        RecyclerView view = (RecyclerView) screen.findViewById(list);
        // getChildAt counts laid-out children, so at must be a row within the 4000 pixels laid
        // out, not just below the row count.
        waitFor(() -> view.getAdapter().getItemCount() >= rows);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view.getChildAt(at);
    }

    private static <T extends Activity> T next(Activity from, int view, Class<T> screen) {
        return next(from, from.findViewById(view), screen);
    }

    private static <T extends Activity> T next(Activity from, View view, Class<T> screen) {
        // Moves the clock on 1.1 s before each click.
        later();
        view.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click started a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A null intent is replaced by a plain one naming the screen.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void later() {
        // Advances only the main looper's clock, running the timers due within 1100 ms; replies on
        // other threads are left to waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
