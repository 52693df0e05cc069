/*
 * Clips the drawing of a LoadingImageView to a circle or a rounded rectangle. The clip path is
 * rebuilt on each onDraw from the current size and the circle and cornerRadius fields, and the
 * setters invalidate so the new shape is drawn.
 */
package library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A LoadingImageView drawn with round corners, or as a circle.
 */
public class LoadingRoundImageView extends LoadingImageView {

    private boolean circle;
    private boolean showLoading = true;
    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public LoadingRoundImageView(Context context) {
        super(context);
    }

    public LoadingRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With false, no placeholder is shown while loading; the view keeps what it showed before.
     */
    public LoadingRoundImageView setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    /**
     * True clips to a circle; false (the default) uses the corner radius.
     */
    public LoadingRoundImageView setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
        return this;
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    @Override
    public void loadImage(String url, Type type) {
        if (showLoading) {
            super.loadImage(url, type);
        } else {
            // On this path no placeholder, error image or disk cache strategy is set.
            com.bumptech.glide.Glide.with(getContext()).load(url).dontAnimate().into(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (circle) {
            // The circle fits the shorter side and is centred: a 200 by 120 view gets radius 60 at
            // (100, 60).
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Restoring to the saved count keeps the clip from applying to anything drawn after this
        // view's content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
