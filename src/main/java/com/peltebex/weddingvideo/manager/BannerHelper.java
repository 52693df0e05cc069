package com.peltebex.weddingvideo.manager;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peltebex.weddingvideo.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.weddingvideo.campaign.CampaignDetailActivityV2;
import com.peltebex.weddingvideo.college.CourseDetailV2Activity;

import library.bean.BannerItem;

/**
 * Banner taps and the banner's page indicator.
 */
public class BannerHelper {

    /**
     * Opens what a banner links to: type "course" the course, "activity" the campaign, a banner
     * with a url the web page. Other types ("blank") do nothing.
     */
    public static void handleBannerClick(BannerItem banner, Activity activity) {
        if (banner == null || activity == null) {
            return;
        }
        if ("course".equals(banner.type)) {
            CourseDetailV2Activity.start(activity, banner.record_id);
        } else if ("activity".equals(banner.type)) {
            CampaignDetailActivityV2.openCampaignDetail(activity, banner.record_id);
        } else if (!TextUtils.isEmpty(banner.url)) {
            BridgeWebViewActivity.startBridgeWebPage(activity, banner.url, banner.title);
        }
    }

    /**
     * The space in pixels on each side of an indicator dot.
     */
    public static int getIndicatorSpacing() {
        return (int) (3 * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Moves the indicator dots up from the banner's bottom edge by the given pixels.
     */
    public static void setPageTurningPointMargin(ConvenientBanner banner, int bottomMargin) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            if (child instanceof LinearLayout && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin = bottomMargin;
                child.requestLayout();
            }
        }
    }
}
