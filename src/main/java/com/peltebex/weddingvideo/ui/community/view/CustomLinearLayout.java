/*
 * A layout that opens the image viewer with its image list when tapped, or shows a toast when no
 * list has been set.
 */
package com.peltebex.weddingvideo.ui.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.ToastUtils;

import com.peltebex.weddingvideo.ui.community.activity.ViewPagerActivity;
import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.util.List;

/**
 * 图片展示区域，点击时打开图片浏览页面
 */
public class CustomLinearLayout extends LinearLayout {
    private List<ImageUrlsBean> imageUrls;

    public CustomLinearLayout(Context context) {
        this(context, null);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLinearLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Installed in the constructor, so every way of creating the layout gets it; imageUrls is
        // read at tap time, so setImageUrlsBeanList may be called after inflation.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null counts as no images; an empty list is still passed to the viewer.
                if (imageUrls != null) {
                    ViewPagerActivity.start(context, imageUrls);
                } else {
                    ToastUtils.show(context, "没有图片");
                }
            }
        });
    }

    public void setImageUrlsBeanList(List<ImageUrlsBean> list) {
        this.imageUrls = list;
    }
}
