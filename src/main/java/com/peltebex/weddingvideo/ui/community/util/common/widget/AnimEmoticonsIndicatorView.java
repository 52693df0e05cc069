/*
 * Emoticon keyboard page indicator that animates the selected dot by scaling it. playTo moves the
 * selection straight to a page and grows the chosen dot from a quarter to full size in 100 ms.
 * playBy shrinks the previous dot; when the shrink ends, it restores that dot and grows the new
 * one. The AnimatorSet fields hold the latest sets so a later call can cancel one still running.
 * Both methods first check the page set and resize the indicator row to its page count before
 * indexing mImageViews.
 */
package com.peltebex.weddingvideo.ui.community.util.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import sj.keyboard.data.PageSetEntity;
import sj.keyboard.widget.EmoticonsIndicatorView;

public class AnimEmoticonsIndicatorView extends EmoticonsIndicatorView {

    /**
     * exitAnimator and enterAnimator belong to playBy and currentAnimator to playTo. Each is
     * cancelled if still running before it is replaced, so rapid page changes do not leave two
     * scale animations on one view.
     */
    protected AnimatorSet exitAnimator;
    protected AnimatorSet enterAnimator;
    protected AnimatorSet currentAnimator;

    public AnimEmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every indicator in mImageViews is reset, the one at newPage is marked, and it grows on both axes
     * from a quarter to full size, so a 40 px dot starts at 10 px. newPage must be a valid index
     * into mImageViews, or get throws.
     */
    @Override
    public void playTo(int newPage, PageSetEntity pageSetEntity) {
        if (checkPageSetEntity(pageSetEntity)) {
            // Runs before any indexing so that mImageViews holds one view per page.
            updateIndicatorCount(pageSetEntity.getPageCount());
            for (ImageView imageStrip : mImageViews) {
                imageStrip.setImageDrawable(mDrawableNomal);
            }
            mImageViews.get(newPage).setImageDrawable(mDrawableSelect);

            ImageView imageStrip = mImageViews.get(newPage);
            ObjectAnimator animatorX = ObjectAnimator
                    .ofFloat(imageStrip, "scaleX", new float[]{0.25f, 1.0f});
            ObjectAnimator animatorY = ObjectAnimator
                    .ofFloat(imageStrip, "scaleY", new float[]{0.25f, 1.0f});

            // A cancelled set leaves the dot at whatever scale it had reached; the new set starts
            // explicitly from 0.25, so the result is the same.
            if (currentAnimator != null && currentAnimator.isRunning()) {
                currentAnimator.cancel();
                currentAnimator = null;
            }

            currentAnimator = new AnimatorSet();
            currentAnimator.play(animatorX).with(animatorY);
            currentAnimator.setDuration(100);
            currentAnimator.start();
        }
    }

    @Override
    public void playBy(int oldPosition, int newPosition, final PageSetEntity pageSetEntity) {

        if (checkPageSetEntity(pageSetEntity)) {
            updateIndicatorCount(pageSetEntity.getPageCount());

            // Negative or equal positions collapse both to page 0, so dot 0 shrinks and then grows
            // back to full size.
            if (oldPosition < 0 || newPosition < 0 || newPosition == oldPosition) {
                oldPosition = 0;
                newPosition = 0;
            }
            boolean onlyEnter = false;
            if (oldPosition < 0) {
                oldPosition = 0;
                newPosition = 0;
                onlyEnter = true;
            }

            // Both positions must be valid indexes after updateIndicatorCount, or get throws.
            final ImageView oldIndicator = mImageViews.get(oldPosition);
            final ImageView newIndicator = mImageViews.get(newPosition);
            ObjectAnimator oldAnimatorX = ObjectAnimator.ofFloat(
                    oldIndicator, "scaleX", new float[]{1.0f, 0.25f});
            ObjectAnimator oldAnimatorY = ObjectAnimator.ofFloat(
                    oldIndicator, "scaleY", new float[]{1.0f, 0.25f});
            if (exitAnimator != null && exitAnimator.isRunning()) {
                exitAnimator.cancel();
                exitAnimator = null;
            }
            exitAnimator = new AnimatorSet();
            exitAnimator.play(oldAnimatorX).with(oldAnimatorY);
            exitAnimator.setDuration(100);

            ObjectAnimator newAnimatorX = ObjectAnimator.ofFloat(
                    newIndicator, "scaleX", new float[]{0.25f, 1.0f});
            ObjectAnimator newAnimatorY = ObjectAnimator.ofFloat(
                    newIndicator, "scaleY", new float[]{0.25f, 1.0f});
            if (enterAnimator != null && enterAnimator.isRunning()) {
                enterAnimator.cancel();
                enterAnimator = null;
            }
            enterAnimator = new AnimatorSet();
            enterAnimator.play(newAnimatorX).with(newAnimatorY);
            enterAnimator.setDuration(100);

            if (onlyEnter) {
                enterAnimator.start();
            } else {
                // The listener sits on the X animator alone; both axes share the 100 ms duration,
                // so its end marks the end of the whole shrink.
                oldAnimatorX.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the shrink the old indicator takes mDrawableNomal and snaps back to full scale
                        // so it does not stay at a quarter size; then the new one takes mDrawableSelect and
                        // grows.
                        oldIndicator.setImageDrawable(mDrawableNomal);
                        // A single-value animator starts from the view's current scale, here 0.25,
                        // and runs back to 1 with the default duration.
                        ObjectAnimator oldAnimatorX = ObjectAnimator.ofFloat(
                                oldIndicator, "scaleX", new float[]{1.0f});
                        ObjectAnimator oldAnimatorY = ObjectAnimator.ofFloat(
                                oldIndicator, "scaleY", new float[]{1.0f});
                        AnimatorSet tempAnimatorSet = new AnimatorSet();
                        tempAnimatorSet.play(oldAnimatorX).with(oldAnimatorY);
                        tempAnimatorSet.start();

                        newIndicator.setImageDrawable(mDrawableSelect);

                        // Starting the grow only here makes exit and enter play one after the
                        // other, 100 ms each, about 200 ms in total.
                        enterAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                exitAnimator.start();
            }
        }
    }

}
