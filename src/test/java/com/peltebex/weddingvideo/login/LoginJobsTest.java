/*
 * Drives the login screens through Robolectric by clicking views and typing into EditTexts, with
 * StubServer.codes holding each code the server sent and LoginRoutes.passwords each stored
 * password. Screens are chained by building the next activity from the Intent the previous one
 * started, so extras carry over exactly as the app passed them. Each test starts logged out
 * because loggedOut runs first. The helpers logIn, start, type and idle are shared by the tests.
 */
package com.peltebex.weddingvideo.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.login.LoginActivity;
import com.peltebex.weddingvideo.homepage.HomePageActivity;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.manager.LogoutHelper;
import com.peltebex.weddingvideo.manager.UserSession;
import com.peltebex.weddingvideo.splash.SplashActivity;
import com.peltebex.weddingvideo.usercenter.EditPwdActivity;
import com.peltebex.weddingvideo.usercenter.SettingActivity;
import com.peltebex.weddingvideo.vipcenter.VIPOpenOrContinueActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import library.base.bean.BaseHaloBean;
import library.http.HttpClient;
import server.LoginRoutes;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in by phone and code from a gated tap, which then opens the page that asked, one-click
 * sign-in falling back, setting the password with a code and logging out, through the screens as the app joins them.
 */
public class LoginJobsTest extends AppTestBase {

    /**
     * Runs before each test. It sets SplashActivity.initFlag and clears the session an earlier
     * test may have left, so login state never leaks from one test to the next.
     */
    @Before
    public void loggedOut() {
        SplashActivity.initFlag = "isSplashInit";
        LogoutHelper.clearUserSession(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aGatedTapLogsInByCodeAndOpensThePageThatAsked() throws Exception {
        // setup() takes the activity to resumed, and the controller is kept so the home screen can
        // be paused and resumed after the login.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        ((RadioButton) home.findViewById(R.id.rb_mine)).performClick();
        // Runs the queued main-looper tasks so the tab switch takes effect before the next click.
        idle();
        home.findViewById(R.id.ll_open_vip).performClick();
        // The gated tap opens LoginQuickActivity instead of the asked page, and that screen is
        // built from the tap's own intent.
        LoginQuickActivity quick = start(LoginQuickActivity.class, shadowOf(home).getNextStartedActivity());
        quick.findViewById(R.id.tv_login_vercode).performClick();
        assertTrue(quick.isFinishing());
        LoginActivity login = start(LoginActivity.class, shadowOf(quick).getNextStartedActivity());

        // Each test in this file uses its own phone number, so a code stored for another test
        // cannot match here.
        type(login, R.id.et_phone, "13800000004");
        login.findViewById(R.id.tv_btn_version_code).performClick();
        waitFor(() -> StubServer.codes.containsKey("13800000004"));
        String code = StubServer.codes.get("13800000004");
        // Picks a code that surely differs from the sent one. If the server sent "0000" the test
        // types "1111", and for any other code, for example "4821", it types "0000".
        type(login, R.id.et_ver_code, "0000".equals(code) ? "1111" : "0000");
        login.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code keeps the screen open and creates no session.
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLoggedIn());

        type(login, R.id.et_ver_code, code);
        login.findViewById(R.id.tv_submit).performClick();
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // After success the screen sets result code 8192 and starts VIPOpenOrContinueActivity, the
        // page behind the gated tap.
        assertEquals(8192, shadowOf(login).getResultCode());
        assertEquals(VIPOpenOrContinueActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Cycles the home screen through pause and resume, after which its name field is expected
        // to show the new user, whose name ends in the phone's last four digits.
        controller.pause().resume();
        final TextView name = (TextView) home.findViewById(R.id.tv_name);
        waitFor(() -> "用户0004".equals(name.getText().toString()));
    }

    @Test
    public void oneClickSignInIsUnavailableAndFallsBackToCodeLogin() {
        LoginQuickActivity quick = Robolectric.buildActivity(LoginQuickActivity.class).setup().get();
        // One-click sign-in does not log in. After the looper idles, the quick screen has finished
        // and started the code login screen.
        quick.findViewById(R.id.tv_btn_login).performClick();
        idle();
        assertTrue(quick.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void passwordIsSetWithTheCodeSentToThePhone() throws Exception {
        // EditPwdActivity shows the logged-in phone, so the test logs in before opening it.
        logIn(start(LoginActivity.class, null), "13800000009");
        EditPwdActivity edit = start(EditPwdActivity.class, null);
        assertEquals("13800000009", ((TextView) edit.findViewById(R.id.tv_phone)).getText().toString());
        edit.findViewById(R.id.tv_vercode).performClick();
        waitFor(() -> StubServer.codes.containsKey("13800000009"));
        type(edit, R.id.et_vercode, StubServer.codes.get("13800000009"));
        type(edit, R.id.et_password, "secret99");
        edit.findViewById(R.id.iv_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new password must reach the server's per-phone store, not only the screen.
        assertEquals("secret99", LoginRoutes.passwords.get("13800000009"));
    }

    @Test
    public void logOutFromSettingsClearsTheSession() throws Exception {
        logIn(start(LoginActivity.class, null), "13800000010");
        SettingActivity settings = start(SettingActivity.class, null);
        View logOut = settings.findViewById(R.id.tv_login_out);
        assertEquals(View.VISIBLE, logOut.getVisibility());
        logOut.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        assertNull(UserSession.getToken());
    }

    @Test
    public void anEmptyOrShortPhoneOrAnEmptyCodeSendsNothing() {
        LoginActivity login = start(LoginActivity.class, null);
        // With an empty phone the send button only shows a toast.
        login.findViewById(R.id.tv_btn_version_code).performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is refused before any request is made.
        type(login, R.id.et_phone, "1380000");
        login.findViewById(R.id.tv_btn_version_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000002");
        // A valid phone with an empty code field is refused on submit.
        login.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The send button was never pressed for this valid phone, so the server holds no code for
        // it.
        assertFalse(StubServer.codes.containsKey("13800000002"));
    }

    @Test
    public void aLoginOnlyRequestWithoutATokenOpensLogin() throws Exception {
        final SettingActivity settings = start(SettingActivity.class, null);
        // Sends a request through HttpClient while logged out. With no token it is expected to
        // open LoginQuickActivity from the settings screen.
        HttpClient.with(settings).request(2001, 4001, "user", null, AppConfig.userV2Url, BaseHaloBean.class, settings);
        final Intent[] next = new Intent[1];
        // The lambda stores each intent it polls in a one-element array, because a lambda can only
        // capture effectively final locals.
        waitFor(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(LoginQuickActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** Asks for a code, reads it from the server and logs in; the screen closes. */
    private static void logIn(LoginActivity login, final String phone) throws Exception {
        // The phone must be typed before the send click, since the code is sent for whatever the
        // field holds.
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_btn_version_code).performClick();
        waitFor(() -> StubServer.codes.containsKey(phone));
        type(login, R.id.et_ver_code, StubServer.codes.get(phone));
        login.findViewById(R.id.tv_submit).performClick();
        waitFor(login::isFinishing);
    }

    private static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // With a null intent it builds an explicit one for the screen class. With any other
        // intent, the screen is built from that intent.
        return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper and does not move the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
