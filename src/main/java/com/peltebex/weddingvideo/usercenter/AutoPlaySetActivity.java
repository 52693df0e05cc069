/*
 * Lets the user pick one of three auto-play modes and stores the choice through AutoPlaySettings.
 * initViews binds the three rows, gives each a click listener, and then calls loadSelection to
 * read the stored index and highlight the matching row. Each click repaints the rows, updates
 * selectedIndex and writes it back straight away, so the stored value follows every tap with no
 * separate save step. The three select methods share one pattern: the chosen row gets the theme
 * color and a visible check image, while the other two get the a333333 color and an invisible
 * image.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.manager.AutoPlaySettings;

/**
 * 自动播放设置
 */

public class AutoPlaySetActivity extends HaloBaseHttpAppActivity {

    private ImageView imgSelectedWifi4g, imgSelectedWifi, imgSelectedClose;
    private TextView textWifi4g, textWifi, textClose;
    private LinearLayout layoutWifi4g, layoutWifi, layoutClose;

    /**
     * 0 matches the wifi_4g row, 1 the wifi row, 2 the close row; this is the index
     * AutoPlaySettings stores.
     */
    private int selectedIndex;

    /**
     * Opens this screen from the given activity with a slide-in-from-right transition.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AutoPlaySetActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * The layout must be set before initViews runs its findViewById calls, or those lookups return
     * null.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auto_play_set);
    }

    @Override
    public void initViews() {
        super.initViews();
        centerTitle.setText("自动播放");

        layoutWifi4g = (LinearLayout) findViewById(R.id.ll_wifi_4g);
        textWifi4g = (TextView) findViewById(R.id.tv_wifi_4g);
        imgSelectedWifi4g = (ImageView) findViewById(R.id.iv_selected_wifi_4g);
        layoutWifi = (LinearLayout) findViewById(R.id.ll_wifi);
        textWifi = (TextView) findViewById(R.id.tv_wifi);
        imgSelectedWifi = (ImageView) findViewById(R.id.iv_selected_wifi);
        layoutClose = (LinearLayout) findViewById(R.id.ll_close);
        textClose = (TextView) findViewById(R.id.tv_close);
        imgSelectedClose = (ImageView) findViewById(R.id.iv_selected_close);

        // Each listener repaints the rows first and then saves the new index, so the screen and
        // the stored setting change together.
        layoutWifi4g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWifi4g();
                selectedIndex = 0;
                AutoPlaySettings.setAutoPlaySetting(AutoPlaySetActivity.this, selectedIndex);
            }
        });

        layoutWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWifi();
                selectedIndex = 1;
                AutoPlaySettings.setAutoPlaySetting(AutoPlaySetActivity.this, selectedIndex);
            }
        });

        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectClose();
                selectedIndex = 2;
                AutoPlaySettings.setAutoPlaySetting(AutoPlaySetActivity.this, selectedIndex);
            }
        });

        // Runs after the listeners are attached and restores the stored choice on screen without
        // saving it again.
        loadSelection();
    }

    /**
     * A stored value outside 0 to 2 matches no case, so no row is highlighted and the views keep
     * their layout defaults.
     */
    private void loadSelection() {
        selectedIndex = AutoPlaySettings.getAutoPlaySetting(this);
        switch (selectedIndex) {
            case 0:
                selectWifi4g();
                break;
            case 1:
                selectWifi();
                break;
            case 2:
                selectClose();
                break;
        }
    }

    /**
     * Each select method sets all three rows, so exactly one row shows as chosen whatever the
     * previous state was.
     */
    private void selectWifi4g() {
        textWifi4g.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
        imgSelectedWifi4g.setVisibility(View.VISIBLE);

        textWifi.setTextColor(ContextCompat.getColor(this, R.color.a333333));
        imgSelectedWifi.setVisibility(View.INVISIBLE);

        textClose.setTextColor(ContextCompat.getColor(this, R.color.a333333));
        imgSelectedClose.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as selectWifi4g, with the wifi row highlighted.
     */
    private void selectWifi() {
        textWifi4g.setTextColor(ContextCompat.getColor(this, R.color.a333333));
        imgSelectedWifi4g.setVisibility(View.INVISIBLE);

        textWifi.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
        imgSelectedWifi.setVisibility(View.VISIBLE);

        textClose.setTextColor(ContextCompat.getColor(this, R.color.a333333));
        imgSelectedClose.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern as selectWifi4g, with the close row highlighted.
     */
    private void selectClose() {
        textWifi4g.setTextColor(ContextCompat.getColor(this, R.color.a333333));
        imgSelectedWifi4g.setVisibility(View.INVISIBLE);

        textWifi.setTextColor(ContextCompat.getColor(this, R.color.a333333));
        imgSelectedWifi.setVisibility(View.INVISIBLE);

        textClose.setTextColor(ContextCompat.getColor(this, R.color.app_theme_main_color));
        imgSelectedClose.setVisibility(View.VISIBLE);
    }
}
