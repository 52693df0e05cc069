/*
 * Custom LinearLayout that shows the adverts of one category as an auto-cycling slider. The
 * constructor reads a category and a design width and height from the AdvertCate attributes, sizes
 * the slider to the full screen width, configures it, and fills it once. refreshADView empties and
 * refills it. Adverts come from AdvertisementHelper.queryAdvert. Each slide carries its advert in
 * a Bundle, and onSliderClick reads it back when the slide is tapped.
 */
package cn.peltebex.library.special.ui.advert;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.peltebex.library.util.ImageUtils;
import cn.peltebex.library.util.PixelMethod;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.peltebex.weddingvideo.R;

import java.util.List;

public class AdvertisementTop extends LinearLayout implements ViewPagerEx.OnPageChangeListener,
        BaseSliderView.OnSliderClickListener {
    /**
     * Category key read from the layout attributes and passed to queryAdvert on every fill.
     */
    private String cate;
    private SliderLayout mDemoSlider;
    /**
     * Bundle key that links each slide to its advert.
     */
    private static final String ADVERT_DATA = "advert_data";

    public AdvertisementTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_discovery_advertisement, null);
        // Attributes are read by index within R.styleable.AdvertCate: 2 for the category, and 0
        // and 1 for dimensions that default to 0.
        TypedArray typeArray = context.obtainStyledAttributes(attrs,
                R.styleable.AdvertCate);
        cate = typeArray.getString(2);
        int orgwidth = (int) typeArray.getDimension(
                0, 0);
        int orgheight = (int) typeArray.getDimension(
                1, 0);

        int width = PixelMethod.getScreenWidth(context);
        // ImageUtils derives the slider height from the attribute width, the attribute height and
        // the screen width.
        int height = ImageUtils.getImageHeight(orgwidth, orgheight, width);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                height);
        view.setLayoutParams(lp);
        mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);

        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // 4000 ms between automatic slide changes.
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);

        showAdTopView(context);
        addView(view);
        // Recycled only after every attribute has been read, since the TypedArray must not be used
        // afterwards.
        typeArray.recycle();
    }

    private void showAdTopView(Context context) {
        showImageOrAD(context);
    }

    public void refreshADView(Context context) {
        // Clears the current slides, then queries again and adds the result through addSlider.
        mDemoSlider.removeAllSliders();
        showImageOrAD(context);
    }

    // 查询广告并显示
    private void showImageOrAD(Context context) {
        List<AdvertisementBean.Advert> adverts = AdvertisementHelper.getInstance(context).queryAdvert(cate);
        showAutoViewPager(context, adverts);
    }

    /**
     * 显示广告
     *
     * @param context  上下文
     * @param adverts 广告条目
     */
    private void showAutoViewPager(Context context, List<AdvertisementBean.Advert> adverts) {
        // An empty list adds no slides.
        for (int i = 0; i < adverts.size(); i++) {
            AdvertisementBean.Advert advert = adverts.get(i);
            MyTextSliderView sliderView = new MyTextSliderView(context);
            sliderView.image(advert.banner_logo).setOnSliderClickListener(AdvertisementTop.this).setScaleType(BaseSliderView.ScaleType.CenterCrop);

            Bundle bundle1 = new Bundle();
            // Requires Advert to be Serializable; the same entry is read back in onSliderClick.
            bundle1.putSerializable(ADVERT_DATA, advert);
            sliderView.bundle(bundle1);
            mDemoSlider.addSlider(sliderView);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Null when the slide's bundle holds nothing under ADVERT_DATA, a case the check below
        // skips.
        AdvertisementBean.Advert advert = (AdvertisementBean.Advert) slider.getBundle().getSerializable(ADVERT_DATA);
        if (advert != null) {
            String catename = advert.item_type;
            if (catename == null) {

            } else {
                switch (catename) {
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Pauses the timed cycling; startAutoScroll resumes it.
     */
    public void stopAutoScroll() {
        if (mDemoSlider != null)
            mDemoSlider.stopAutoCycle();
    }

    public void startAutoScroll() {
        if (mDemoSlider != null)
            mDemoSlider.startAutoCycle();
    }


    /**
     * Page events are registered in the constructor, but all three callbacks ignore them.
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

}
