/*
 * Custom LinearLayout that inflates a SliderLayout, sizes it from styled attributes and the screen
 * width, fills it once with community banner images, and opens a screen when a banner is tapped.
 * The constructor configures the slider and hides it. setData passes through bindData to
 * addSlides, which adds one slide per banner, stores each banner in its slide's Bundle and then
 * shows the slider. onSliderClick reads that Bundle back and, by the banner's type, opens a
 * category list, a web page or a fullscreen video. startCycle and stopCycle let the host resume or
 * pause automatic paging.
 */
package com.peltebex.weddingvideo.ui.main.fragment.advert;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.peltebex.library.special.ui.advert.MyTextSliderView;
import cn.peltebex.library.special.ui.webview.activity.WebViewWebsiteActivity;
import cn.peltebex.library.util.ImageUtils;
import cn.peltebex.library.util.PixelMethod;
import cn.trinea.android.common.util.ListUtils;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.ui.community.activity.CommunityCategoryTopicsListActivity;
import com.peltebex.weddingvideo.ui.main.fragment.bean.BannerCommunityBean;
import com.peltebex.weddingvideo.ui.main.fragment.bean.BannerData;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

/**
 * 社区bannerview
 */

public class BannerCommunityView extends LinearLayout implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {


    /**
     * Bundle key shared by addSlides, which writes each banner under it, and onSliderClick, which
     * reads the banner back.
     */
    private static final String BANNER_DATA_KEY = "banner_data";
    private String bannerKind;
    private SliderLayout slider;


    public BannerCommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_discovery_advertisement, null);
        // Index 0 of the BannerType styleable gives the width, index 1 the height and index 2 the
        // kind; a missing dimension reads as 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerType);
        bannerKind = typedArray.getString(2);
        int adWidth = (int) typedArray.getDimension(0, 0);
        int adHeight = (int) typedArray.getDimension(1, 0);
        int screenWidth = PixelMethod.getScreenWidth(context);
        int realHeight = ImageUtils.getImageHeight(adWidth, adHeight, screenWidth);
        // The slider is laid out at the full screen width, with the height that
        // ImageUtils.getImageHeight returns for the declared width and height.
        LayoutParams params = new LayoutParams(screenWidth, realHeight);
        slider = (SliderLayout) view.findViewById(R.id.slider);
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setDuration(4000);
        slider.addOnPageChangeListener(this);
        // Starting invisible marks the slider as empty; addSlides uses this visibility as its
        // fill-once flag.
        slider.setVisibility(INVISIBLE);
        addView(view, params);
        // Recycling comes after the last attribute read, because a recycled TypedArray must not be
        // read again.
        typedArray.recycle();
    }


    private void setup(Context context) {
    }

    public void setData(Context context, List<BannerCommunityBean.BannerCommunityData> data) {
        bindData(context, data);
    }

    private void bindData(Context context, List<BannerCommunityBean.BannerCommunityData> data) {
        addSlides(context, data);
    }

    private void addSlides(Context context, List<BannerCommunityBean.BannerCommunityData> data) {
        // Slides are added only on the first call that carries data; once the slider is visible,
        // later calls change nothing, so new data never replaces the old slides.
        if (slider.getVisibility() != VISIBLE) {
            // A null or empty list returns before the slider is shown, so a later call can still
            // fill it.
            if (ListUtils.isEmpty(data)) return;
            for (int i = 0; i < data.size(); i++) {
                BannerData banner = data.get(i);
                MyTextSliderView slide = new MyTextSliderView(context);
                slide.image(banner.img).setOnSliderClickListener(this);
                Bundle bundle = new Bundle();
                // The banner itself travels in the slide's Bundle, which works because BannerData
                // is Serializable.
                bundle.putSerializable(BANNER_DATA_KEY, banner);
                slide.bundle(bundle);
                slider.addSlider(slide);
            }
            slider.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The cast holds because addSlides stores only entries from the BannerCommunityData list
        // passed to setData.
        BannerCommunityBean.BannerCommunityData bannerData = (BannerCommunityBean.BannerCommunityData) slider.getBundle().getSerializable(BANNER_DATA_KEY);
        if (bannerData != null) {
            // Only the strings "category", "link" and "video" act; any other type falls through
            // and the tap does nothing.
            switch (bannerData.type) {
                case "category":
                    CommunityCategoryTopicsListActivity.start(getContext(),bannerData);
                    break;
                case "link":
                    WebViewWebsiteActivity.startActivity(getContext(), bannerData.url, bannerData.title);
                    break;
                case "video":
                    JCVideoPlayerStandard.startFullscreen(getContext(), JCVideoPlayerStandard.class, bannerData.url, bannerData.title);
                    break;
            }
        }
    }

    /**
     * The three page callbacks are required by the listener registered in the constructor and do
     * nothing.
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
     * Pauses automatic paging; startCycle below resumes it, and both skip the call when no slider
     * is set.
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
