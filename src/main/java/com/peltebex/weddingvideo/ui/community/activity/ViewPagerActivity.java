/*
 * Shows a list of images full screen, one per page, on a black ViewPager built in code. start
 * copies the list into an ArrayList so it can travel as a serializable extra. The pager's adapter
 * creates an ImageView for each page, loads the image's origin URL into it with Glide, and removes
 * the view when the pager drops that page. A tap on any image finishes the activity.
 */
package com.peltebex.weddingvideo.ui.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.peltebex.weddingvideo.ui.headlines.bean.ImageUrlsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览: the images, one a page; a tap on an image closes the screen.
 */
public class ViewPagerActivity extends Activity {

    private static final String EXTRA_IMAGES = "image_urls";

    public static void start(Context context, List<ImageUrlsBean> imageUrls) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        // Copying into an ArrayList gives putExtra a Serializable list whatever List type the
        // caller passes. The elements must be serializable as well.
        intent.putExtra(EXTRA_IMAGES, new ArrayList<>(imageUrls));
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<ImageUrlsBean> images = (List<ImageUrlsBean>) getIntent().getSerializableExtra(EXTRA_IMAGES);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra yields zero pages instead of a failure on null.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so each page
                // matches only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                Glide.with(ViewPagerActivity.this).load(images.get(position).getOrigin()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The view has to be attached to the container here, since ViewPager shows only
                // what the adapter adds. destroyItem later removes this same object.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }
}
