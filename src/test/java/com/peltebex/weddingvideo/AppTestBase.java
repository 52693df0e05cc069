package com.peltebex.weddingvideo;

import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.tencent.bugly.crashreport.CrashReport;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests run the app against the back end's stand-in, started once on a free loopback
 * port, with the base-address setting pointed at it, and Bugly's upload host too (its own server
 * can't be had).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static String server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("weddingvideo.server", server);
            CrashReport.setServerUrl(server + "/bugly");
        }
    }

    /**
     * Runs the main looper, moving its clock on in small steps, until the condition holds (replies
     * arrive on other threads, timers on the looper's clock).
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The view is shown and its top lies within the height of the window it is laid out in. */
    protected static void assertOnScreen(View view) {
        int[] at = new int[2];
        if (view != null) {
            view.getLocationInWindow(at);
        }
        assertTrue("not on screen", view != null && view.isShown() && view.getHeight() > 0
                && at[1] >= 0 && at[1] < view.getRootView().getHeight());
    }
}
