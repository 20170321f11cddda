/*
 * Draws a centred row of dots whose radius and colour show how close each is to the current page,
 * and reports a tap as the index of the nearest dot. Page callbacks store the current index and
 * scroll fraction, and selection() turns these into a per-dot fraction for onDraw. circleCenterX
 * gives the same positions to drawing and hit testing.
 */
package com.braranor.commonview.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of dots, one per page; the current page's dot is larger and takes the selected colour,
 * growing and shrinking as the pager scrolls. Tapping a dot reports its index.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minRadius;
    private final float maxRadius;
    private final float spacing;
    private int circleCount;
    private int normalCircleColor = 0xffcccccc;
    private int selectedCircleColor = 0xff4c72bf;
    private int currentIndex;
    private float offset;
    private OnCircleClickListener circleClickListener;

    public ScaleCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = 3 * density;
        maxRadius = 4 * density;
        spacing = 8 * density;
    }

    public void setCircleCount(int count) {
        circleCount = count;
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        circleClickListener = listener;
        // Without a listener the view is not clickable, so the default touch handling leaves taps
        // unconsumed.
        setClickable(listener != null);
    }

    private float circleCenterX(int index) {
        // Each dot gets a slot of 2*maxRadius plus spacing, and the row is centred. At density 1,
        // 3 dots in a 100 px view give a total of 40, so the centres are 34, 50 and 66.
        float step = 2 * maxRadius + spacing;
        float total = circleCount * 2 * maxRadius + (circleCount - 1) * spacing;
        return (getWidth() - total) / 2 + maxRadius + index * step;
    }

    /** How selected dot i is, from 0 (normal) to 1 (current page). */
    private float selection(int index) {
        // While scrolling from page 2 to page 3 with offset 0.25, dot 2 is 0.75 selected and dot 3
        // is 0.25 selected; every other dot is 0.
        if (index == currentIndex) {
            return 1 - offset;
        }
        if (index == currentIndex + 1) {
            return offset;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            float fraction = selection(i);
            // The colour switches at half way while the radius grows smoothly from 3 to 4 dp, e.g.
            // fraction 0.75 gives 3.75 dp in the selected colour.
            paint.setColor(fraction >= 0.5f ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(circleCenterX(i), cy, minRadius + (maxRadius - minRadius) * fraction, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener or without dots, touches go to the default View handling.
        if (circleClickListener == null || circleCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release the dot whose centre is horizontally closest wins, so a tap anywhere in
            // the view picks some dot; on a tie the lower index is kept.
            int nearest = 0;
            for (int i = 1; i < circleCount; i++) {
                if (Math.abs(circleCenterX(i) - event.getX()) < Math.abs(circleCenterX(nearest) - event.getX())) {
                    nearest = i;
                }
            }
            circleClickListener.onClick(nearest);
        }
        // Returning true for every event of the gesture, including the down, is what lets the up
        // event arrive here.
        return true;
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
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnCircleClickListener {
        void onClick(int index);
    }
}
