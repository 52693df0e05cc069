/*
 * Custom LinearLayout that shows video-section banners in a SliderLayout, filling it once from
 * setData and routing a tapped banner by its string type. Setup and slide building follow the same
 * pattern as the community banner view: each slide carries its banner in a Bundle, and the slider
 * becomes visible after the first non-empty list. On a tap, type "1" opens a web page, "3" opens
 * VideoDetailActivity and "4" opens NewDetailWebActivity, each with the banner url. Type "2" plays
 * the url fullscreen, but first checks the network type and, for any type other than 0 or 10, asks
 * the user to confirm in a dialog.
 */
package com.peltebex.weddingvideo.ui.main.fragment.advert;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.peltebex.library.special.ui.advert.MyTextSliderView;
import cn.peltebex.library.special.ui.webview.activity.WebViewWebsiteActivity;
import cn.peltebex.library.util.ImageUtils;
import cn.peltebex.library.util.NetworkUtils;
import cn.peltebex.library.util.PixelMethod;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.headlines.activity.NewDetailWebActivity;
import com.peltebex.weddingvideo.ui.main.fragment.bean.BannerVideoBean;
import com.peltebex.weddingvideo.ui.video.activity.VideoDetailActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 视频banner
 */

public class BannerVideoView extends LinearLayout implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {


    /**
     * Bundle key that addSlides writes each banner under and onSliderClick reads back.
     */
    private static final String BANNER_DATA_KEY = "banner_data";
    private String bannerKind;
    private SliderLayout slider;

    /**
     * Same sizing as the community banner, from PixelMethod.getScreenWidth. The kind attribute at index
     * 2 is not read here.
     */
    public BannerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_discovery_advertisement, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerType);
        int adWidth = (int) typedArray.getDimension(0, 0);
        int adHeight = (int) typedArray.getDimension(1, 0);
        int screenWidth = PixelMethod.getScreenWidth(context);
        int realHeight = ImageUtils.getImageHeight(adWidth, adHeight, screenWidth);
        LayoutParams params = new LayoutParams(screenWidth, realHeight);
        slider = (SliderLayout) view.findViewById(R.id.slider);
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setDuration(4000);
        slider.addOnPageChangeListener(this);
        // Invisible means no slides yet; addSlides reads this visibility to fill the slider only
        // once.
        slider.setVisibility(INVISIBLE);
        addView(view, params);
        // Recycled only after both dimensions are read, since a recycled TypedArray must not be
        // read again.
        typedArray.recycle();
    }


    private void setup(Context context) {
    }

    public void setData(Context context, List<BannerVideoBean.BannerVideoData> data) {
        bindData(context, data);
    }

    private void bindData(Context context, List<BannerVideoBean.BannerVideoData> data) {
        addSlides(context, data);
    }

    private void addSlides(Context context, List<BannerVideoBean.BannerVideoData> data) {
        // Once a non-empty list has made the slider visible, further setData calls are ignored and
        // the existing slides stay.
        if (slider.getVisibility() != VISIBLE) {
            // A null or empty list leaves the slider hidden, so a later call can still populate
            // it.
            if (ListUtils.isEmpty(data)) return;
            for (int i = 0; i < data.size(); i++) {
                BannerVideoBean.BannerVideoData bannerVideoData = data.get(i);
                MyTextSliderView slide = new MyTextSliderView(context);
                slide.image(bannerVideoData.img).setOnSliderClickListener(this);
                Bundle bundle = new Bundle();
                // Stored as Serializable so that onSliderClick can recover the whole entry from
                // the tapped slide.
                bundle.putSerializable(BANNER_DATA_KEY, bannerVideoData);
                slide.bundle(bundle);
                slider.addSlider(slide);
            }
            slider.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Declared final so that the anonymous dialog callbacks below can read its url and title.
        final BannerVideoBean.BannerVideoData bannerData = (BannerVideoBean.BannerVideoData) slider.getBundle().getSerializable(BANNER_DATA_KEY);
        // A type string that matches none of the cases falls through, and the tap does nothing.
        switch (bannerData.type) {
            case "1":
                WebViewWebsiteActivity.startActivity(getContext(), bannerData.url, bannerData.title);
                break;
//            视频地址
            case "2":
                // Network types 0 and 10 skip the dialog: 0 shows a toast and plays nothing, while
                // 10 plays at once. Every other value goes to the confirmation dialog. For
                // example, type 0 enters this outer branch and the inner test then sends it to the
                // toast.
                if (NetworkUtils.getNetworkType(getContext()) == 10 || NetworkUtils.getNetworkType(getContext()) == 0) {
                    if (NetworkUtils.getNetworkType(getContext()) == 0) {
                        ToastUtils.show(getContext(), "亲，没有网络哦");
                    } else {
                        JCVideoPlayerStandard.startFullscreen(getContext(), JCVideoPlayerStandard.class, bannerData.url, bannerData.title);
                    }
                } else {
                    // 移动网络
                    new MaterialDialog.Builder(getContext())
                            .title("您现在使用的是运营商网络，建议在WIFI环境下观看")
                            .positiveText(R.string.continue_play)
                            .negativeText(R.string.stop_play)
                            .positiveColorRes(R.color.app_theme_bg_color)
                            .negativeColorRes(R.color.app_theme_bg_color)
                            .cancelable(false)
                            .autoDismiss(false)
                            .canceledOnTouchOutside(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                // Plays the video, then closes the dialog by hand, because
                                // autoDismiss is turned off.
                                @Override
                                public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                                    JCVideoPlayerStandard.startFullscreen(getContext(), JCVideoPlayerStandard.class, bannerData.url, bannerData.title);
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                // Only closes the dialog; since it is neither cancelable nor
                                // closed by an outside touch, a button is the only way out.
                                @Override
                                public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                                    // 停止播放
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
                break;
//            内部链接
            case "3":
                // Types "3" and "4" pass only the url to their screens, not the title.
                VideoDetailActivity.start(getContext(), bannerData.url);
                break;
            case "4":
                NewDetailWebActivity.start(getContext(), bannerData.url);
                break;
        }
    }

    /**
     * These page callbacks satisfy the listener registered in the constructor and do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Pauses automatic paging, and startCycle resumes it; both skip the call when no slider is
     * set.
     */
    public void stopCycle() {
        if (slider != null)
            slider.stopAutoCycle();
    }

    public void startCycle() {
        if (slider != null)
            slider.startAutoCycle();
    }

}
