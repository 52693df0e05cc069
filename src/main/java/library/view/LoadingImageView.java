package library.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * An ImageView that loads a network image with Glide and shows a light grey placeholder while
 * it loads (and when the load fails).
 */
public class LoadingImageView extends AppCompatImageView {

    /**
     * Size class of the image. Large images are kept in the disk cache only as the view-sized
     * result; small and middle ones keep their source too.
     */
    public enum Type {
        SMALL, MIDDLE, BIG
    }

    private static final int PLACEHOLDER_COLOR = 0xFFEEEEEE;

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url, Type type) {
        ColorDrawable placeholder = new ColorDrawable(PLACEHOLDER_COLOR);
        Glide.with(getContext()).load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(type == Type.BIG ? DiskCacheStrategy.RESULT : DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(this);
    }
}
