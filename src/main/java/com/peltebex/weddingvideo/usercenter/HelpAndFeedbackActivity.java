/*
 * Shows a help-and-feedback screen with three tappable entries. Two of them open a web page whose
 * address is read from the stored user info: the purchase notes and the VIP description. The third
 * opens the feedback screen. The layout is applied in restoreState and the views are looked up and
 * wired in initContent, so findViewById there depends on that layout already being set.
 */
package com.peltebex.weddingvideo.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.baserooter.webview.TenCentWebViewActivity;
import com.peltebex.weddingvideo.homepage.FeedbackActivity;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.UserInfoStore;

public class HelpAndFeedbackActivity extends HaloBaseHttpAppActivity {
    private LinearLayout notesToBuyLayout;
    private LinearLayout vipExplainLayout;
    private CardView feedbackCard;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HelpAndFeedbackActivity.class);
        // Opens through startActivityWithLogin with true and five empty strings. The other screens
        // in this package fill the fourth argument with a click key, but this one leaves it empty.
        ActivityNavigator.startActivityWithLogin(activity, intent, true, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_and_feedback);
    }

    @Override
    public void initContent() {
        super.initContent();
        {
            // The base class provides centerTitle, so super.initContent must run before this line.
            centerTitle.setText("帮助与反馈");
        }
        {
            notesToBuyLayout = (LinearLayout) findViewById(R.id.ll_notes_to_buy);
            vipExplainLayout = (LinearLayout) findViewById(R.id.ll_vip_explain);
            feedbackCard = (CardView) findViewById(R.id.cv_feedback);
        }
        {
            // The URL and title are read from UserInfoStore when the entry is tapped, not when the
            // listener is set. A tap therefore uses whatever user info is stored at that moment.
            notesToBuyLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    TenCentWebViewActivity.startTencentPage(getActivity(), UserInfoStore.getUserInfo(getActivity()).purchase_notes, "课程购买须知");
                }
            });
            vipExplainLayout.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    TenCentWebViewActivity.startTencentPage(getActivity(), UserInfoStore.getUserInfo(getActivity()).vip_desc, "VIP会员说明");
                }
            });
            // The feedback card only hands off to FeedbackActivity and passes no data.
            feedbackCard.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    FeedbackActivity.start(getActivity());
                }
            });
        }
    }
}
