/*
 * Draws a recolorable bar, white by default, that sweeps across the toolbar progress bar in a
 * loop. An AnimatorSet plays a grow animator and then a shrink animator. Both report frames
 * through ProgressUpdateListener to applyFrame, which turns the fraction and progressWidth into a
 * scaleX width and an x translation clipped to the track, mirrored in right-to-left layouts. After
 * each shrink ends the set restarts with a one-second delay until reset sets cancelled. Durations
 * scale with the log of progressWidth in dp.
 */
package com.braranor.browser.mini.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braranor.commontools.interpolator.BakedBezierInterpolator;
import com.braranor.commontools.utils.ApiCompatibilityUtils;

/**
 * ImageView for showing animation on progress bar of the toolbar.
 */
public class ToolbarProgressBarAnimatingView extends ImageView {
    public final ColorDrawable colorDrawable;

    public ProgressUpdateListener listener;

    public final ValueAnimator growAnimator;
    public final ValueAnimator shrinkAnimator;

    public final AnimatorSet animatorSet;

    public final BakedBezierInterpolator interpolator = BakedBezierInterpolator.FADE_OUT_CURVE;

    /**
     * Track width in pixels; while it is 0, updateDurations keeps the old durations and applyFrame
     * produces a zero-width bar.
     */
    public float progressWidth = 0.0f;

    /**
     * The last animator and fraction seen are kept so setProgressWidth can redraw the same frame
     * at a new width.
     */
    public ValueAnimator currentAnimator;
    /**
     * Set by reset and cleared by start; it blocks frame updates and the restart in
     * onAnimationEnd.
     */
    public boolean cancelled;

    public float fraction;

    public boolean isRtl;
    public float density;

    /**
     * Static cache: the direction is read from the first context passed to isRtlLayout and reused
     * by every later instance.
     */
    public static Boolean rtlLayout;

    public ToolbarProgressBarAnimatingView(Context context, FrameLayout.LayoutParams layoutParams) {
        super(context);
        setLayoutParams(layoutParams);
        isRtl = isRtlLayout(context);
        density = getResources().getDisplayMetrics().density;

        colorDrawable = new ColorDrawable(Color.WHITE);
        setImageDrawable(colorDrawable);

        listener = new ProgressUpdateListener();

        animatorSet = new AnimatorSet();

        growAnimator = new ValueAnimator();
        growAnimator.setFloatValues(0.0f, 1.0f);
        growAnimator.addUpdateListener(listener);

        shrinkAnimator = new ValueAnimator();
        shrinkAnimator.setFloatValues(0.0f, 1.0f);
        shrinkAnimator.addUpdateListener(listener);
        updateDurations();
        animatorSet.playSequentially(growAnimator, shrinkAnimator);
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This check comes first because animatorSet.cancel() in reset also ends the
                // animators, which would otherwise restart the loop.
                if (cancelled) return;

                animatorSet.setStartDelay(1000);
                updateDurations();

                // Both animators share this listener, but only the end of shrink restarts the set,
                // so each cycle is grow, shrink, then a 1000 ms pause.
                if (animation == shrinkAnimator) {
                    animatorSet.start();
                }
            }
        };
        growAnimator.addListener(listener);
        shrinkAnimator.addListener(listener);
    }

    public void setColor(int color) {
        colorDrawable.setColor(color);
    }

    public boolean isAnimating() {
        return animatorSet.isStarted();
    }

    public void start() {
        cancelled = false;
        // Calling start while the set is running only clears cancelled; a fresh start has no
        // delay, begins from zero width at the start edge and fades in over 500 ms.
        if (!animatorSet.isStarted()) {
            updateDurations();
            animatorSet.setStartDelay(0);
            setScaleX(0.0f);
            setTranslationX(0.0f);
            animatorSet.start();
            animate().alpha(1.0f).setDuration(500).setInterpolator(BakedBezierInterpolator.FADE_IN_CURVE);
        }
    }

    /**
     * Update the durations of animators based on the current ProgressWidth.  The larger the
     *  progressbar is, the longer will the animation last.  The relationship is not linear, but
     *  is instead a log.  Growth will take 60% of the total duration, it will then
     *  shrink for 38% of the duration.  The last 2% will be taken by a delay between the two
     *  animations.
     *  Equation is t=260 * (long) ln(w / dp)
     */
    public final void updateDurations() {
        if (progressWidth <= 0) return;
        // The log is truncated to a whole number before multiplying. For example, 1080 px at
        // density 3 is 360 dp, and ln 360 ≈ 5.89 → 5 gives 1300 ms, split as 780 ms grow, 26 ms
        // delay and 494 ms shrink. Widths under e dp give 0 and leave the durations unchanged.
        final long duration =
                (long) (Math.log(progressWidth / density) / Math.log(Math.E)) * 260;
        if (duration <= 0) return;
        growAnimator.setDuration((long) (duration * 0.60f));
        shrinkAnimator.setStartDelay((long) (duration * 0.02f));
        shrinkAnimator.setDuration((long) (duration * 0.38f));
    }

    public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            currentAnimator = animation;
            fraction = animation.getAnimatedFraction();
            applyFrame(currentAnimator, fraction);
        }
    }

    public static boolean isRtlLayout(Context context) {
        if (rtlLayout == null) {
            rtlLayout = ApiCompatibilityUtils.getLayoutDirection(
                    context.getResources().getConfiguration()) == View.LAYOUT_DIRECTION_RTL;
        }

        return rtlLayout;
    }

    /**
     * Applies an animation frame specified by the fraction.
     * @param animator The animator containing the state information.
     * @param fraction The fraction in [0,1] used to interpolate animation parameters.
     */
    public final void applyFrame(ValueAnimator animator, float fraction) {
        if (cancelled) return;
        final float x = interpolator.getInterpolation(fraction);
        // The track spans [0, progressWidth] left-to-right and [-progressWidth, 0] right-to-left.
        final float leftLimit = isRtl ? -progressWidth : 0;
        final float rightLimit = isRtl ? 0 : progressWidth;
        float w;
        // During the first 60% of grow the width fraction rises from 0.1 to 0.3 of the track, e.g.
        // fraction 0.3 gives 0.2; otherwise it stays at 0.3.
        if (animator == growAnimator && fraction <= 0.6f) {
            w = 0.1f + fraction / 0.6f * 0.20000002f;
        } else {
            w = 0.3f;
        }

        // The width is capped at 400 dp: a 1000 px track at density 2 with 0.2 gives min(800, 200)
        // = 200 px.
        w = Math.min(400f * density, progressWidth * w);
        // The bar center moves from -w/2 to progressWidth + w/2 as the interpolated x goes from 0
        // to 1, so the bar enters and leaves from fully off-track.
        float translateX = x * (progressWidth + w) - w / 2f;
        if (isRtl) translateX *= -1;
        float rightBound = translateX + w / 2f;
        float leftBound = translateX - w / 2f;
        // The part past a limit is cut off and the center shifts half the cut inward, keeping the
        // visible edge at the limit; e.g. center 950 with w 200 against a limit of 1000 trims 50,
        // leaving w 150 centered at 925.
        if (rightBound > rightLimit) {
            float clip = rightBound - rightLimit;
            w -= Math.abs(clip);
            translateX -= Math.abs(clip) / 2f;
        } else if (leftBound < leftLimit) {
            float clip = leftBound - leftLimit;
            w -= Math.abs(clip);
            translateX += Math.abs(clip) / 2f;
        }
        // scaleX receives the bar width in pixels.
        setScaleX(w);
        setTranslationX(translateX);
    }

    public void reset() {
        // cancelled is set before cancel so the end callbacks do not restart the set; zeroing
        // progressWidth makes updateDurations do nothing until a new width arrives.
        cancelled = true;
        animatorSet.cancel();
        setScaleX(0f);
        setTranslationX(0f);
        animate().cancel();
        setAlpha(0.f);
        fraction = 0f;
        progressWidth = 0f;
    }

    public void setProgressWidth(float width) {
        progressWidth = width;
        // Redraws the current frame at the new width; durations change only at the next start or
        // the next animator end.
        applyFrame(currentAnimator, fraction);
    }


}
