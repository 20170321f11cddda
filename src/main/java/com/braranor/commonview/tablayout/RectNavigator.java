/*
 * Draws a centred row of equal rounded bars, one per page, then a highlighted bar on top whose
 * position follows the pager. Page callbacks store the current index and scroll fraction and
 * request a redraw; setCount sets how many bars there are.
 */
package com.braranor.commonview.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A row of short bars, one per page; the current page's bar is highlighted and the highlight
 * slides with the pager.
 */
public class RectNavigator extends View implements IPagerNavigator {

    private static final int NORMAL_COLOR = 0xffcccccc;
    private static final int SELECTED_COLOR = 0xff4c72bf;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float rectWidth;
    private final float rectHeight;
    private final float spacing;
    private int count;
    private int currentIndex;
    private float offset;

    public RectNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp converted to pixels: on a density-2 screen the bars are 24 by 6 px with 12
        // px gaps.
        rectWidth = 12 * density;
        rectHeight = 3 * density;
        spacing = 6 * density;
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        // Total row width, e.g. 3 bars at density 1 give 3*12 + 2*8... rather 3*12 + 2*6 = 48, so
        // in a 100 px wide view the row starts at 26.
        float total = count * rectWidth + (count - 1) * spacing;
        float left = (getWidth() - total) / 2;
        float top = (getHeight() - rectHeight) / 2;
        paint.setColor(NORMAL_COLOR);
        for (int i = 0; i < count; i++) {
            float x = left + i * (rectWidth + spacing);
            rect.set(x, top, x + rectWidth, top + rectHeight);
            // A radius of half the height makes the bar ends fully round.
            canvas.drawRoundRect(rect, rectHeight / 2, rectHeight / 2, paint);
        }
        // The highlight moves in whole bar steps plus the scroll fraction: index 1 with offset 0.5
        // at density 1 sits at 26 + 1.5*18 = 53, half way between bars 1 and 2.
        float x = left + (currentIndex + offset) * (rectWidth + spacing);
        rect.set(x, top, x + rectWidth, top + rectHeight);
        paint.setColor(SELECTED_COLOR);
        canvas.drawRoundRect(rect, rectHeight / 2, rectHeight / 2, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Selection clears the fraction, so the highlight snaps onto the chosen bar.
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
