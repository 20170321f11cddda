/*
 * Draws one rounded pill across the whole view, its colour chosen by night mode and selected
 * state.
 */
package com.braranor.browser.homeview.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Page indicator dot: a pill filling the view, darker while selected. Its size comes from the
 * layout params the caller sets.
 */
public class CustomDotView extends View {

    public boolean nightMode;
    /**
     * Created once and reused on every draw.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();

    public CustomDotView(Context context, boolean nightMode) {
        super(context);
        this.nightMode = nightMode;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // onDraw reads isSelected, so a redraw is requested to show the new colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (nightMode) {
            paint.setColor(isSelected() ? 0xFF7686B3 : 0xFF444444);
        } else {
            paint.setColor(isSelected() ? 0xFF4C72BF : 0xFFD6D6D6);
        }
        bounds.set(0, 0, getWidth(), getHeight());
        // Half the height as corner radius gives fully round ends: a 24 by 8 dot gets radius 4.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
