/*
 * Runs the app's launch path under Robolectric with native graphics. It first checks what the
 * Application did at startup: Bugly holds this application and exactly one JPushInterface log
 * entry exists. It then starts SplashActivity from the package's launch intent, waits for the
 * intent it starts, and builds HomePageActivity from that. The home screen's visible texts are
 * printed and its decor view is drawn to a PNG. Finally each of the four tabs is clicked, and
 * exactly one tab fragment must be unhidden after each click.
 */
package com.peltebex.weddingvideo.splash;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.peltebex.weddingvideo.AppTestBase;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.homepage.HomePageActivity;
import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as Android runs it: the application (which starts Bugly and push), the launcher
 * (splash), its timers, then the home screen with the stand-in's data and its four tabs. The README's start command runs this class; it
 * prints the texts on the home screen and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithItsFourTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Application ran before the test body, so its startup calls are checked here rather
        // than triggered.
        assertEquals(app, Bugly.applicationContext);
        assertEquals(1, ShadowLog.getLogsForTag("JPushInterface").size());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The launch intent is the one the manifest marks as launcher, so it is the intent the
        // splash screen gets on a device.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());

        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next[0]).setup().get();
        final View root = home.getWindow().getDecorView();
        // The home screen counts as loaded once any visible view shows this title.
        waitFor(() -> texts(root, new ArrayList<String>()).contains("婚礼策划入门"));
        for (String text : texts(root, new ArrayList<String>())) {
            System.out.println("home: " + text);
        }
        draw(root, new File("target/home.png"));

        // The home tab comes last, so the screen ends on it. After each click the looper idles so
        // the fragment transaction is applied before counting.
        int[] tabs = {R.id.rb_event, R.id.rb_subscribe, R.id.rb_mine, R.id.rb_home};
        for (int tab : tabs) {
            ((RadioButton) home.findViewById(tab)).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, visibleTabs(home));
        }
        // Four fragments in the container means each tab added its fragment once and a switch
        // hides the others rather than replacing them.
        int tabFragments = 0;
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            tabFragments += fragment.getId() == R.id.fragment ? 1 : 0;
        }
        assertEquals(4, tabFragments);
    }

    /**
     * Counts the fragments in R.id.fragment that are not hidden. Fragments in any other container
     * are ignored.
     */
    private static int visibleTabs(HomePageActivity home) {
        int shown = 0;
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            shown += fragment.getId() == R.id.fragment && !fragment.isHidden() ? 1 : 0;
        }
        return shown;
    }

    private static List<String> texts(View view, List<String> out) {
        // A view that is invisible or gone is skipped along with its whole subtree, so hidden tabs
        // add no texts.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are skipped. Subclasses such as buttons and edit fields are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Walks the views depth-first, parent before children, appending to out and returning it
        // so calls can be nested.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void draw(View root, File file) throws Exception {
        // Measures and lays out the root at exactly 720 by 1280 pixels, the same size as the
        // bitmap, before drawing it.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ if it is missing. The path names a directory, so getParentFile is not
        // null.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen drawn to " + file.getAbsolutePath());
        assertTrue(file.length() > 0);
    }
}
