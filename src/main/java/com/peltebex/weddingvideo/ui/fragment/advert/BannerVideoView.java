/*
 * Builds a banner carousel that always spans the screen width and takes its height from the width,
 * height and type declared in XML attributes. Callers hand it banner entries through
 * refreshADView, and showAutoViewPager turns each entry into a slide that carries that entry in
 * its bundle. Tapping a slide reads the entry back and plays its url full screen. The slider stays
 * invisible until it is first filled, and that visibility also stops a second list from being
 * added on top. startAutoScroll and stopAutoScroll switch automatic paging on and off.
 */
package com.peltebex.weddingvideo.ui.fragment.advert;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.peltebex.library.special.ui.advert.MyTextSliderView;
import cn.peltebex.library.util.ImageUtils;
import cn.peltebex.library.util.PixelMethod;
import cn.trinea.android.common.util.ListUtils;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.dbhelper.BannerHelper;
import com.peltebex.weddingvideo.ui.fragment.bean.BannerBean;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

public class BannerVideoView extends LinearLayout implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
    private static final String BANNER_DATA = "banner_data";
    private SliderLayout mDemoSlider;
    private String banner_type;//轮播图的类型

    public BannerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //解析广告布局
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_discovery_advertisement, null);
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.BannerType);
        // Reads the BannerType styleable by index: index 2 is the banner type string, and indexes
        // 0 and 1 below are the declared width and height, which default to 0 when absent.
        banner_type = attr.getString(2);
        //获得宽高设置
        int orgwidth = (int) attr.getDimension(0, 0);
        int orgheight = (int) attr.getDimension(1, 0);
        //以横向填充为准
        int width = PixelMethod.getScreenWidth(context);
        // The declared width is never used as the real width; the banner width is always the
        // screen width, and the declared pair only goes into the height calculation.
        int height = ImageUtils.getImageHeight(orgwidth, orgheight, width);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        layout.setLayoutParams(lp);
        mDemoSlider = (SliderLayout) layout.findViewById(R.id.slider);
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);
        // Hidden until showAutoViewPager adds slides, because visibility is the only record of
        // whether slides were already added.
        mDemoSlider.setVisibility(View.INVISIBLE);
        addView(layout);
        // Recycled only after every attribute read above, since a recycled TypedArray must not be
        // read again.
        attr.recycle();
    }

    /**
     * 显示顶部的广告
     */
    private void showAdTopView(Context context) {
        List<BannerBean.BannerData> bannerDatas = BannerHelper.getInstance(context).queryBanner(banner_type);
        if (bannerDatas != null) {
            showImageOrAD(context, bannerDatas);
        }
    }

    /**
     * Public entry for supplying banners, usually after a fetch. Only the first call with a
     * non-empty list has any effect, because the slider is then visible and later lists are
     * ignored. For example, a call with 3 entries shows 3 slides, and a following call with 5
     * entries changes nothing.
     */
    public void refreshADView(final Context context, List<BannerBean.BannerData> bannerDatas) {
        showImageOrAD(context, bannerDatas);
    }

    private void showImageOrAD(Context context, List<BannerBean.BannerData> bannerDatas) {
        showAutoViewPager(context, bannerDatas);
    }


    private void showAutoViewPager(Context context, List<BannerBean.BannerData> bannerDatas) {
        // Skips both an already filled slider and a list that ListUtils reports as empty, so an
        // empty result leaves the banner invisible.
        if (mDemoSlider.getVisibility() != View.VISIBLE && !ListUtils.isEmpty(bannerDatas)) {
            // 循环取出所有的广告，放入集合循环显示

            for (int i = 0; i < bannerDatas.size(); i++) {
                // 放入集合，循环显示
                BannerBean.BannerData bannerData = bannerDatas.get(i);
                MyTextSliderView myTextSliderView = new MyTextSliderView(context);
                myTextSliderView.image(bannerData.img).setOnSliderClickListener(this);//设置点击回调
                Bundle bundle = new Bundle();
                // The entry is stored under BANNER_DATA so onSliderClick can recover the tapped
                // entry from the slide alone; this relies on BannerData being Serializable.
                bundle.putSerializable(BANNER_DATA, bannerData);
                myTextSliderView.bundle(bundle);
                mDemoSlider.addSlider(myTextSliderView);
            }
            mDemoSlider.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 滑动
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 回调
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * 回调
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Works only for slides built by showAutoViewPager, because those are the only slides
        // given a bundle holding BANNER_DATA. The entry's url and title then go to the full-screen
        // player.
        BannerBean.BannerData bannerData = (BannerBean.BannerData) slider.getBundle().getSerializable(BANNER_DATA);
        //启动视频的全屏播放
        JCVideoPlayerStandard.startFullscreen(getContext(), JCVideoPlayerStandard.class, bannerData.url, bannerData.title);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        // Null check kept, though the constructor always assigns the slider.
        if (mDemoSlider != null) {
            mDemoSlider.stopAutoCycle();
        }
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        if (mDemoSlider != null) {
            mDemoSlider.startAutoCycle();
        }
    }
}
