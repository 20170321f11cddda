/*
 * Approximates a cubic bezier easing curve by sampling it at 257 evenly spaced t values. On each
 * call it finds the two sampled x values around the input and interpolates y linearly between
 * them.
 */
package com.braranor.commontools.interpolator;

import android.view.animation.Interpolator;

/**
 * A cubic bezier easing curve from (0,0) to (1,1), sampled once into a table.
 */
public class BakedBezierInterpolator implements Interpolator {
    private static final int SAMPLES = 256;

    /** Ease-out curve for fading in. */
    public static final BakedBezierInterpolator FADE_IN_CURVE = new BakedBezierInterpolator(0.4f, 0f, 1f, 1f);
    /** Ease-in curve for fading out. */
    public static final BakedBezierInterpolator FADE_OUT_CURVE = new BakedBezierInterpolator(0f, 0f, 0.2f, 1f);

    private final float[] xs = new float[SAMPLES + 1];
    private final float[] ys = new float[SAMPLES + 1];

    private BakedBezierInterpolator(float x1, float y1, float x2, float y2) {
        for (int i = 0; i <= SAMPLES; i++) {
            float t = (float) i / SAMPLES;
            xs[i] = bezier(t, x1, x2);
            ys[i] = bezier(t, y1, y2);
        }
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        // A bezier whose end points are fixed at 0 and 1. For t=0.5, p1=0.4 and p2=1, it gives
        // 0.15 + 0.375 + 0.125 = 0.65.
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        int lo = 0;
        int hi = SAMPLES;
        // The binary search keeps xs[lo] <= input < xs[hi], which requires the sampled x values to
        // rise with t.
        while (hi - lo > 1) {
            int mid = (lo + hi) >>> 1;
            if (xs[mid] <= input) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        float span = xs[hi] - xs[lo];
        // Guards against two equal sampled x values, which would otherwise cause a division by
        // zero.
        float f = span == 0f ? 0f : (input - xs[lo]) / span;
        return ys[lo] + f * (ys[hi] - ys[lo]);
    }
}
