/*
 * Holds an ImageView drawn through one Matrix, with a mask view above it that darkens everything
 * but a centred square. setBitmap and onSizeChanged reset the matrix so the image just covers the
 * square. A pinch scales the image, fingers drag it, and after each change applyMatrix pushes it
 * back so no gap shows inside the square. clip() redraws the image through a copy of the matrix
 * into a bitmap the size of the square.
 */
package com.peltebex.app.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪头像的布局：图片可拖动、双指缩放，中间的正方形框内即裁剪区域，框外加暗色遮罩。
 * The image always covers the whole square; clip() returns the part of the image inside it, at
 * the on-screen size of the square.
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * Zoom limit as a multiple of minScale.
     */
    private static final float MAX_SCALE_TIMES = 4f;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final int horizontalPadding;
    private Bitmap bitmap;
    /**
     * Scale at which the image just covers the square; a pinch never goes below it.
     */
    private float minScale;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20dp in pixels; adding 0.5f rounds instead of truncating. At density 3 this is 60.
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density + 0.5f);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so the mask is drawn above the image.
        addView(new ClipBorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (bitmap == null) {
                    return true;
                }
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamps the new scale into [minScale, 4 * minScale] and turns it back into a
                // relative factor. Example: minScale 0.5, current 1.8, factor 1.2 gives 2.16,
                // which is clamped to 2.0, so the factor becomes 2.0/1.8 ≈ 1.11.
                float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_TIMES, current * factor));
                factor = target / current;
                synchronized (matrix) {
                    // Scaling about the pinch centre keeps the point between the fingers in place.
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        fitToClipRect();
    }

    /** The view that shows the image. */
    public ImageView getmZoomImageView() {
        return imageView;
    }

    /**
     * Cuts the square's content out of the image; null when no image is set.
     */
    public Bitmap clip() {
        Bitmap source = bitmap;
        if (source == null) {
            return null;
        }
        RectF clipRect = getClipRect();
        // The output size is the square's size in screen pixels, whatever the image's own
        // resolution.
        int size = (int) clipRect.width();
        Matrix drawMatrix;
        synchronized (matrix) {
            drawMatrix = new Matrix(matrix);
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The shift makes the square's top-left corner the bitmap's origin, and the matrix then
        // places the image as it appears on screen, so anything outside the square falls off the
        // bitmap.
        canvas.translate(-clipRect.left, -clipRect.top);
        canvas.concat(drawMatrix);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square depends on the view size, so a new size refits the image and drops any zoom
        // or drag.
        fitToClipRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, even with no image, so its gesture state stays in step.
        scaleDetector.onTouchEvent(event);
        if (bitmap == null) {
            return true;
        }
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        // Averages all fingers, so a two-finger drag moves by their midpoint.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // A change of finger count moves the focus point; start the drag again from there.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                synchronized (matrix) {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                applyMatrix();
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to 0 makes the next touch's finger count differ, so its first point
                // becomes the new anchor.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    private RectF getClipRect() {
        // The square is as wide as the view less both margins, centred vertically. Example: in a
        // 1080x1600 view with a 60 margin, the side is 960 and the top is 320.
        float size = getWidth() - 2 * horizontalPadding;
        float top = (getHeight() - size) / 2;
        return new RectF(horizontalPadding, top, horizontalPadding + size, top + size);
    }

    /**
     * Scales the image to just cover the square and centres it there.
     */
    private void fitToClipRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF clipRect = getClipRect();
        // The larger ratio makes the image cover the square both ways. Example: with a 960 square
        // and a 2000x1000 image the ratios are 0.48 and 0.96, so 0.96 is used, giving 1920x960.
        minScale = Math.max(clipRect.width() / bitmap.getWidth(), clipRect.height() / bitmap.getHeight());
        synchronized (matrix) {
            matrix.setScale(minScale, minScale);
            matrix.postTranslate(clipRect.centerX() - bitmap.getWidth() * minScale / 2,
                    clipRect.centerY() - bitmap.getHeight() * minScale / 2);
        }
        imageView.setImageMatrix(matrix);
    }

    /**
     * Keeps the square covered by the image after a move or zoom, then shows the new matrix.
     */
    private void applyMatrix() {
        RectF clipRect = getClipRect();
        RectF imageRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        synchronized (matrix) {
            matrix.mapRect(imageRect);
            float dx = 0;
            float dy = 0;
            // For each axis only one side is corrected. Example: an image left edge at 70 with the
            // square's left at 60 gives dx = -10.
            if (imageRect.left > clipRect.left) {
                dx = clipRect.left - imageRect.left;
            } else if (imageRect.right < clipRect.right) {
                dx = clipRect.right - imageRect.right;
            }
            if (imageRect.top > clipRect.top) {
                dy = clipRect.top - imageRect.top;
            } else if (imageRect.bottom < clipRect.bottom) {
                dy = clipRect.bottom - imageRect.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(matrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only MSCALE_X is read: the matrix is only ever scaled equally on both axes and
        // translated, so the x and y scales match.
        return values[Matrix.MSCALE_X];
    }

    /**
     * The dark mask around the square and the square's white border.
     */
    private class ClipBorderView extends View {
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
            maskPaint.setColor(Color.parseColor("#aa000000"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            RectF clipRect = getClipRect();
            // Full-width bands above and below the square, then pieces left and right of it, so
            // the mask pieces do not overlap.
            canvas.drawRect(0, 0, getWidth(), clipRect.top, maskPaint);
            canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, maskPaint);
            canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, maskPaint);
            canvas.drawRect(clipRect, borderPaint);
        }
    }
}
