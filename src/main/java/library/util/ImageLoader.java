package library.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltebex.weddingvideo.R;

/**
 * Loads network images into ImageViews with Glide. No cross-fade is used, because circular
 * image views (CircleImageView) do not draw Glide's transition drawable.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }

    /**
     * Shows placeholderRes while loading, and also when the load fails.
     */
    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
    }

    /**
     * An avatar: the default avatar shows while loading and when there is none.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadImage(context, url, R.drawable.my_img_default_avatar, imageView);
    }
}
