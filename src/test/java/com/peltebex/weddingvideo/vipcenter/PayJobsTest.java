/*
 * Drives paid flows end to end under Robolectric: buying a course, opening VIP, giving a bought
 * course to a friend, and viewing orders. Before each test a new phone logs in; logIn(String) can
 * also switch to an account the server was seeded with. Each
 * WechatPay.answerNextPaymentPaidForTest call must come before the submit it is meant to affect.
 * Orders and gifts are checked in PayRoutes, filtered to the current user. A friend's claim of a
 * gift is made with raw HTTP requests against the same server.
 */
package com.peltebex.weddingvideo.vipcenter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.app.pay.wechat.api.WechatPay;
import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.LoginActivity;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;
import com.peltebex.weddingvideo.college.CoursePayActivity;
import com.peltebex.weddingvideo.homepage.HomePageActivity;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.peltebex.weddingvideo.share.ShareCourseDialogActivity;
import com.peltebex.weddingvideo.share.ShareCourseEditActivity;
import com.peltebex.weddingvideo.share.ShareCoursePosterActivity;
import com.peltebex.weddingvideo.share.WriteWordsActivity;
import com.peltebex.weddingvideo.splash.SplashActivity;
import com.peltebex.weddingvideo.usercenter.MyCourseActivity;
import com.peltebex.weddingvideo.usercenter.MyCourseReceiveDetailActivity;
import com.peltebex.weddingvideo.usercenter.MyOrderActivity;
import com.peltebex.weddingvideo.usercenter.MyOrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.PayRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a course, opening VIP, my courses and giving one, my orders, logged in,
 * through the screens as the app joins them, against the stand-in server. The payment stand-in
 * answers unpaid unless the test itself sets its next answer to paid.
 */
public class PayJobsTest extends AppTestBase {

    /**
     * Static so that numbers keep rising across test instances. The users check in the loop skips
     * any number the server already holds.
     */
    private static int phones;
    private JsonObject user;
    /**
     * The controller is kept so that home can be paused and resumed later, which makes the Mine
     * tab show fresh counts.
     */
    private ActivityController<HomePageActivity> homeScreen;
    private HomePageActivity home;

    @Before
    public void logIn() throws Exception {
        String phone;
        do {
            phone = "1370000" + String.format("%04d", ++phones);
        } while (StubServer.users.containsKey(phone));
        // Each test starts logged in as a brand-new account.
        logIn(phone);
    }

    /** Logs in by the phone and its code, then opens the home screen on its Mine tab. */
    private void logIn(String phone) throws Exception {
        // Clears any session from an earlier login before logging in again, because tests can call
        // this method a second time.
        SplashActivity.initFlag = "isSplashInit";
        Application app = RuntimeEnvironment.getApplication();
        LogoutHelper.clearUserSession(app);
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_btn_version_code).performClick();
        final String p = phone;
        waitFor(() -> StubServer.codes.containsKey(p));
        ((EditText) login.findViewById(R.id.et_ver_code)).setText(StubServer.codes.get(phone));
        login.findViewById(R.id.tv_submit).performClick();
        waitFor(login::isFinishing);
        user = StubServer.users.get(phone);
        // The home screen is rebuilt after each login so that it reflects the account just logged
        // in.
        homeScreen = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = homeScreen.get();
        ((RadioButton) home.findViewById(R.id.rb_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCourseIsBoughtOnlyWhenThePaymentIsPaid() throws Exception {
        // Course 4 should offer the normal purchase at 99.00.
        CourseDetailV2Activity detail = course("4", "立即购买 ¥99.00");
        CoursePayActivity pay = next(detail, R.id.tv_buy, CoursePayActivity.class);
        assertEquals("99.00", text(pay, R.id.tv_price));
        pay.findViewById(R.id.wechatpay_layout).performClick();
        pay.findViewById(R.id.tv_submit).performClick();
        // The first submit is answered unpaid. One order is recorded and the pay screen's
        // transparentDialog is cleared, yet the screen stays open.
        waitFor(() -> orders().size() == 1 && pay.transparentDialog == null);
        assertFalse(pay.isFinishing());
        // Status 0 is the unpaid order's status, and the member buy bar still being visible shows
        // the course is not owned.
        assertEquals(0, orders().get(0).get("status").getAsInt());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_vip_buy).getVisibility());

        // Only the next payment is answered paid; later() stops the second tap from being
        // swallowed by the click guard.
        WechatPay.answerNextPaymentPaidForTest("9000");
        later();
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor(pay::isFinishing);
        // Once paid, the buy bar hides and sharing appears. The paid attempt is the user's second
        // order, at index 1.
        waitFor(() -> detail.findViewById(R.id.ll_vip_buy).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_share_course).getVisibility());
        assertEquals("99.00", StubServer.str(orders().get(1), "amount"));
        // Pausing and resuming home makes the Mine tab show the course count of 1.
        homeScreen.pause().resume();
        waitFor(() -> "1".equals(text(home, R.id.tv_my_course)));
    }

    @Test
    public void aMemberWhoseMembershipEndedIsLockedOutOfAMemberCourse() throws Exception {
        // Replaces the login made in the set-up method with the seeded account.
        logIn("13500000002"); // the seed's member, whose membership ended on 2024-01-31
        waitFor(() -> "老会员".equals(text(home, R.id.tv_name)));
        // A member whose membership has ended should see the same call to action as a non-member,
        // and should pay the normal price of 49.00 for course 3.
        assertEquals("立即开通", text(home, R.id.tv_open_or_continue));
        CourseDetailV2Activity detail = course("3", "立即购买 ¥49.00");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_vip_buy).getVisibility());
    }

    @Test
    public void vipOpensOnlyWhenPaidAndMembersThenPayTheMemberPrice() throws Exception {
        VIPOpenOrContinueActivity vip = next(home, R.id.ll_open_vip, VIPOpenOrContinueActivity.class);
        // Waits until the page has loaded both the reference price and the non-member notice.
        waitFor(() -> "199".equals(text(vip, R.id.referPrice)) && "您还不是会员哦".equals(text(vip, R.id.vipInfo)));
        assertEquals("38", text(vip, R.id.othervipPrice));
        vip.findViewById(R.id.yearVIPLayout).performClick();
        assertEquals("立即支付199元", text(vip, R.id.mPayVIP));
        payByWechat(vip);
        // The first VIP payment is answered unpaid, so the account must stay non-member, with
        // is_vip still "0".
        waitFor(() -> orders().size() == 1 && vip.transparentDialog == null);
        assertEquals("0", StubServer.str(user, "is_vip"));

        WechatPay.answerNextPaymentPaidForTest("9000");
        later();
        payByWechat(vip);
        waitFor(vip::isFinishing);
        later();
        VIPOpenOrContinueActivity again = next(home, R.id.ll_open_vip, VIPOpenOrContinueActivity.class);
        // The expiry text uses LocalDate.toString, so it reads as year-month-day, 365 days after
        // the test's current date.
        waitFor(() -> text(again, R.id.vipInfo).equals("会员将于" + LocalDate.now().plusDays(365) + "到期"));

        CourseDetailV2Activity detail = course("4", null);
        // For a member, course 4 shows only the member price of 59.00, and the normal buy button
        // is gone.
        assertEquals("会员价 ¥59.00", text(detail, R.id.tv_vip_buy));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_buy).getVisibility());
        CoursePayActivity pay = next(detail, R.id.tv_vip_buy, CoursePayActivity.class);
        assertEquals("59.00", text(pay, R.id.tv_price));
        // This submit makes the user's third order (unpaid VIP, paid VIP, then this one), so its
        // amount is read at index 2.
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> orders().size() == 3);
        assertEquals("59.00", StubServer.str(orders().get(2), "amount"));
    }

    @Test
    public void aBoughtCourseIsGivenWithAMessageAndTheClaimIsListed() throws Exception {
        buy("4");
        MyCourseReceiveDetailActivity receive = receiveDetail();
        // Buying course 4 is expected to provide two copies to give, none of them claimed yet.
        assertEquals("共2份，暂未被领取", text(receive, R.id.tv_num));

        ShareCourseEditActivity edit = next(receive, R.id.tv_give, ShareCourseEditActivity.class);
        edit.findViewById(R.id.tv_title).performClick();
        // The words intent is kept so that WriteWordsActivity can be built from it and its result
        // routed back to edit.
        Intent wordsIntent = shadowOf(edit).getNextStartedActivity();
        WriteWordsActivity words = start(WriteWordsActivity.class, wordsIntent);
        // Three suggested phrases load before the custom message is typed.
        waitFor(() -> ((RecyclerView) words.findViewById(R.id.recycler_words)).getAdapter().getItemCount() == 3);
        ((EditText) words.findViewById(R.id.et_words)).setText("新婚快乐");
        words.findViewById(R.id.tv_finish).performClick();
        shadowOf(edit).receiveResult(wordsIntent, shadowOf(words).getResultCode(), shadowOf(words).getResultIntent());
        ((EditText) edit.findViewById(R.id.et_name)).setText("小林");
        later();
        ShareCourseDialogActivity give = next(edit, R.id.tv_finish, ShareCourseDialogActivity.class);
        give.findViewById(R.id.tv_share_friend).performClick();
        // Once the share dialog offers a poster, the gift has been recorded, so the last entry in
        // PayRoutes.gifts is this gift.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.generate_poster) != null);
        JsonObject gift = PayRoutes.gifts.get(PayRoutes.gifts.size() - 1);
        assertEquals("新婚快乐", StubServer.str(gift, "message"));
        ShadowDialog.getLatestDialog().findViewById(R.id.generate_poster).performClick();
        // peekNextStartedActivity leaves the intent queued, so repeated polling does not consume a
        // start it has not yet matched.
        waitFor(() -> {
            Intent poster = shadowOf(give).peekNextStartedActivity();
            return poster != null && ShareCoursePosterActivity.class.getName().equals(poster.getComponent().getClassName());
        });

        // A friend opens the gift's page, logged in, and claims it: the giver's detail lists the claim.
        String friend = "1360000" + String.format("%04d", phones);
        // The friend reuses the giver's counter digits with another prefix, so giver 13700000003
        // gives friend 13600000003. The code request stores a code in StubServer.codes for the
        // login that follows.
        call("/phone/code", null, "phone=" + friend + "&type=login");
        // The token is taken from data.token in the login response.
        String token = new JsonParser().parse(call("/login", null, "phone=" + friend + "&code=" + StubServer.codes.get(friend)))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // Claims the gift as the friend, with the token header and an empty form body.
        call("/h5/give/" + StubServer.str(gift, "id"), token, "");
        later();
        MyCourseReceiveDetailActivity again = receiveDetail();
        // The reopened detail should now report the gift as claimed, with a claim count of 1.
        assertEquals("共2份，已领取", text(again, R.id.tv_num));
        assertEquals("1", text(again, R.id.tv_num_receive));
    }

    @Test
    public void aBoughtCourseWithoutAGiftRuleStillOpensTheGiftEditor() throws Exception {
        buy("3"); // no gift rule in the seed, so my courses carry no give for it
        MyCourseReceiveDetailActivity receive = receiveDetail();
        // Even without a gift rule, the give button shows its label and opens the editor.
        assertEquals("赠送好友", text(receive, R.id.tv_give));
        ShareCourseEditActivity edit = next(receive, R.id.tv_give, ShareCourseEditActivity.class);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void myOrdersListThePaidOrderAndItsDetail() throws Exception {
        buy("4");
        MyOrderActivity orders = next(home, R.id.ll_my_order, MyOrderActivity.class);
        // row waits for exactly one order before the first row is tapped.
        row(orders, 1).performClick();
        MyOrderDetailActivity detail = start(MyOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity());
        // The detail shows the amount paid, the payment method and the course's lesson count.
        assertEquals("¥ 99.00", text(detail, R.id.tv_price));
        assertEquals("微信支付", text(detail, R.id.tv_pay_type));
        assertEquals("共2课", text(detail, R.id.tv_video_num));
    }

    /** Buys the course through its page and the pay screen, with a paid answer. */
    private void buy(String id) throws Exception {
        // Passing null skips the label check, so this works both for a normal buy label and for an
        // unexpected one.
        CoursePayActivity pay = next(course(id, null), R.id.tv_buy, CoursePayActivity.class);
        pay.findViewById(R.id.wechatpay_layout).performClick();
        // The paid answer is set after WeChat is chosen but before the submit, so only this submit
        // is paid.
        WechatPay.answerNextPaymentPaidForTest("9000");
        pay.findViewById(R.id.tv_submit).performClick();
        waitFor(pay::isFinishing);
        // later() stops the next tap, on whichever screen, from falling inside the click guard.
        later();
    }

    /** My courses, from the Mine tab, and the giving detail of the one course. */
    private MyCourseReceiveDetailActivity receiveDetail() throws Exception {
        MyCourseActivity mine = next(home, R.id.ll_my_course, MyCourseActivity.class);
        // Waits for exactly one course row, then taps its gift detail entry.
        row(mine, 1).findViewById(R.id.tv_gift_detail).performClick();
        return start(MyCourseReceiveDetailActivity.class, shadowOf(mine).getNextStartedActivity());
    }

    private CourseDetailV2Activity course(String id, String buy) throws Exception {
        CourseDetailV2Activity detail = start(CourseDetailV2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailV2Activity.class).putExtra("id", id));
        // Either label may carry the price: a member's page hides the normal buy button and shows
        // only the member price.
        waitFor(() -> !text(detail, R.id.tv_buy).isEmpty() || !text(detail, R.id.tv_vip_buy).isEmpty());
        if (buy != null) {
            assertEquals(buy, text(detail, R.id.tv_buy));
        }
        return detail;
    }

    private static void payByWechat(Activity vip) {
        // Each step looks up the latest dialog again because the pay dialog opens only after the
        // first tap.
        vip.findViewById(R.id.mPayVIP).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_pay_wecaht).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay).performClick();
    }

    private List<JsonObject> orders() {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : PayRoutes.orders) {
            // Orders are matched on user_id as strings. They keep their order in PayRoutes.orders,
            // so index 0 is the user's earliest order.
            if (StubServer.str(o, "user_id").equals(StubServer.str(user, "id"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** Waits for the list to hold the rows, lays it out and answers its first row. */
    private static View row(Activity screen, int rows) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        // Measures the list at exactly 1080 by 1920 and lays it out so that rows exist as
        // children. getChildAt(0) is then the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** Taps the view and starts the screen it opens. */
    private static <T extends Activity> T next(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails on a wrong route before the activity is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A null intent becomes an explicit intent for the class, and setup() creates, starts and
        // resumes the activity.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Lets the one-second guard of the single-click listeners pass. */
    private static void later() {
        // Advances the main looper clock just past the one-second guard, running any tasks that
        // fall due.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    private static String call(String path, String token, String form) throws Exception {
        // server is the base address from AppTestBase, and the path is appended to it.
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        if (token != null) {
            c.setRequestProperty(StubServer.TOKEN_HEADER, token);
        }
        // Enabling output makes HttpURLConnection send a POST, even when the form is empty.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole body a single token; an empty body would make
            // next() throw NoSuchElementException.
            return in.useDelimiter("\\A").next();
        }
    }
}
