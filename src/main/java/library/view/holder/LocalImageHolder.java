/*
 * Binds each BannerItem of the banner to the page's ImageView by loading its src through
 * ImageLoader, cropped to fill.
 */
package library.view.holder;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.peltebex.weddingvideo.R;

import library.bean.BannerItem;
import library.util.ImageLoader;

/**
 * One banner page (layout item_localimage): shows the item's image.
 */
public class LocalImageHolder extends Holder<BannerItem> {

    private ImageView imageView;

    public LocalImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = (ImageView) itemView.findViewById(R.id.iv_banner_image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void updateUI(BannerItem data) {
        // Loads with no placeholder; the ImageView found in initView must be set before this runs.
        ImageLoader.loadImage(imageView.getContext(), data.src, imageView);
    }
}
