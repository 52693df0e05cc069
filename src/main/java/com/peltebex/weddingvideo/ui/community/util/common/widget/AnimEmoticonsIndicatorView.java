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

    protected AnimatorSet exitAnimator;
    protected AnimatorSet enterAnimator;
    protected AnimatorSet currentAnimator;

    public AnimEmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every indicator in e_3 is reset, the one at newPage is marked, and it grows on both axes
     * from a quarter to full size, so a 40 px dot starts at 10 px. newPage must be a valid index
     * into e_3, or get throws.
     */
    @Override
    public void a(int newPage, PageSetEntity pageSetEntity) {
        if (a(pageSetEntity)) {
            a(pageSetEntity.getPageCount());
            for (ImageView imageStrip : e_3) {
                imageStrip.setImageDrawable(g);
            }
            e_3.get(newPage).setImageDrawable(f);

            ImageView imageStrip = e_3.get(newPage);
            ObjectAnimator animatorX = ObjectAnimator
                    .ofFloat(imageStrip, "scaleX", new float[]{0.25f, 1.0f});
            ObjectAnimator animatorY = ObjectAnimator
                    .ofFloat(imageStrip, "scaleY", new float[]{0.25f, 1.0f});

            // Any set left from an earlier call is let go before a new one is stored in
            // currentAnimator.
            if (currentAnimator != null && currentAnimator.f()) {
                currentAnimator.b();
                currentAnimator = null;
            }

            currentAnimator = new AnimatorSet();
            currentAnimator.play(animatorX).a(animatorY);
            currentAnimator.b(100);
            currentAnimator.a();
        }
    }

    @Override
    public void a(int oldPosition, int newPosition, final PageSetEntity pageSetEntity) {

        if (a(pageSetEntity)) {
            a(pageSetEntity.getPageCount());

            // A negative or unchanged position sets both to 0, so the first indicator shrinks and
            // then grows again.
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

            final ImageView oldIndicator = e_3.get(oldPosition);
            final ImageView newIndicator = e_3.get(newPosition);
            // The old indicator shrinks to a quarter size first; the new one only grows once that
            // shrink has ended.
            ObjectAnimator oldAnimatorX = ObjectAnimator.ofFloat(
                    oldIndicator, "scaleX", new float[]{1.0f, 0.25f});
            ObjectAnimator oldAnimatorY = ObjectAnimator.ofFloat(
                    oldIndicator, "scaleY", new float[]{1.0f, 0.25f});
            if (exitAnimator != null && exitAnimator.f()) {
                exitAnimator.b();
                exitAnimator = null;
            }
            exitAnimator = new AnimatorSet();
            exitAnimator.play(oldAnimatorX).a(oldAnimatorY);
            exitAnimator.b(100);

            ObjectAnimator newAnimatorX = ObjectAnimator.ofFloat(
                    newIndicator, "scaleX", new float[]{0.25f, 1.0f});
            ObjectAnimator newAnimatorY = ObjectAnimator.ofFloat(
                    newIndicator, "scaleY", new float[]{0.25f, 1.0f});
            if (enterAnimator != null && enterAnimator.f()) {
                enterAnimator.b();
                enterAnimator = null;
            }
            enterAnimator = new AnimatorSet();
            enterAnimator.play(newAnimatorX).a(newAnimatorY);
            enterAnimator.b(100);

            if (onlyEnter) {
                enterAnimator.a();
            } else {
                // The listener sits on the X animator alone, so its end is what starts the rest.
                oldAnimatorX.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After the shrink the old indicator takes g and snaps back to full scale
                        // so it does not stay at a quarter size; then the new one takes f and
                        // grows.
                        oldIndicator.setImageDrawable(g);
                        ObjectAnimator oldAnimatorX = ObjectAnimator.ofFloat(
                                oldIndicator, "scaleX", new float[]{1.0f});
                        ObjectAnimator oldAnimatorY = ObjectAnimator.ofFloat(
                                oldIndicator, "scaleY", new float[]{1.0f});
                        AnimatorSet tempAnimatorSet = new AnimatorSet();
                        tempAnimatorSet.play(oldAnimatorX).a(oldAnimatorY);
                        tempAnimatorSet.a();

                        newIndicator.setImageDrawable(f);

                        enterAnimator.a();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                exitAnimator.a();
            }
        }
    }

}
