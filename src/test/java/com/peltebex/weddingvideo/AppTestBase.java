package com.peltebex.weddingvideo;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.tencent.bugly.crashreport.CrashReport;

import server.StubServer;

import static org.junit.Assert.assertEquals;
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

    /** A finger taps the bar a little left of the given star's right edge. */
    protected static void tapStars(RatingBar bar, int stars) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (stars - 0.2f) / bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** The bar shows the rating in its five stars: it is as wide as they are, not stretched. */
    protected static void fiveStars(RatingBar bar, float rating) {
        int width = bar.getWidth();
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(bar.getMeasuredWidth(), width);
        assertEquals(5, bar.getNumStars());
        assertEquals(rating, bar.getRating(), 0f);
    }
}
