/*
 * Extends the platform seek bar with a helper that reads extra attributes, follows the drawable
 * state and draws ticks and a label over the bar after each normal draw.
 */
package com.braranor.browser.mini.settings.font;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

import settings.font.SeekBarThumbHelper;

/**
 * Seek bar of the page font size: draws tick marks and the percentage under the thumb
 * ({@link SeekBarThumbHelper}).
 */
public class FontSizeSeekBar extends SeekBar {

    public SeekBarThumbHelper thumbHelper;

    public FontSizeSeekBar(Context context) {
        this(context, null);
    }

    public FontSizeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public FontSizeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbHelper = new SeekBarThumbHelper(this);
        thumbHelper.loadAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The super constructor can call this override before thumbHelper is assigned, so it may
        // still be null here.
        if (thumbHelper != null) {
            thumbHelper.updateDrawableState();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the ticks and label lie on top of the track and thumb.
        thumbHelper.drawTicksAndLabel(canvas);
    }
}
