/*
 * Rounds the parent's clip with a radius of half the shorter side. A square view is clipped to a
 * circle, and a 100 by 60 view to a pill with radius 30.
 */
package com.braranor.commonview.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ImageView whose picture is clipped to a circle.
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getCornerRadius(int width, int height) {
        return Math.min(width, height) / 2f;
    }
}
