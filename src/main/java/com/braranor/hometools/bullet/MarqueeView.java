package com.braranor.hometools.bullet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * One line of text that scrolls from right to left across the view, over and over, until released.
 */
public class MarqueeView extends View {

    public String content = "";
    public int textColor;
    public float offset;
    public boolean released;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Runnable scroller = new Runnable() {
        @Override
        public void run() {
            if (released) {
                return;
            }
            float textWidth = paint.measureText(content);
            // Moves two density-independent pixels per frame; at density 3 that is 6 px every 16
            // ms.
            offset -= getResources().getDisplayMetrics().density * 2;
            // Once the text has left on the left side it comes in again from the right edge.
            if (offset < -textWidth) {
                offset = getWidth();
            }
            invalidate();
            // Roughly 60 frames a second; the runnable reposts itself until released or detached.
            postDelayed(this, 16);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting size of 48 sp, replaced by half the height once onSizeChanged reports one.
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 48);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        invalidate();
    }

    public void setTextColor(@ColorRes int colorRes) {
        textColor = ContextCompat.getColor(getContext(), colorRes);
        paint.setColor(textColor);
        invalidate();
    }

    /**
     * Final: once released, the scroller never restarts, not even on a later attach.
     */
    public void release() {
        released = true;
        removeCallbacks(scroller);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!released) {
            // Removing first keeps a repeated attach from queueing two scrollers at double speed.
            removeCallbacks(scroller);
            post(scroller);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scroller);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Landscape gives a taller view, so the text grows to fill about half of it.
        if (h > 0) {
            paint.setTextSize(h / 2f);
        }
        // A new size restarts the text just past the right edge, e.g. x = 1080 for a 1080 px wide
        // view.
        offset = w;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the glyphs vertically: top is negative and bottom positive, so height 100, top
        // -40, bottom 10 gives baseline 65.
        float baseline = (getHeight() - fm.bottom - fm.top) / 2f;
        canvas.drawText(content, offset, baseline, paint);
    }
}
