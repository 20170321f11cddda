/*
 * Tracks one touch gesture over a square 3 x 3 grid placed at the top-left of the view. Touch
 * events add each newly hit point to pattern, onDraw paints the dots, the segments between chosen
 * points and a trailing line to the finger, and lifting the finger passes a copy of the points to
 * the listener. drawing, touchX and touchY carry the touch state from onTouchEvent to onDraw.
 */
package com.braranor.browser.mini.ui.privacyspace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 pad of points for drawing a gesture. Points are numbered 1 to 9 row by row; each point
 * counts once per gesture, in the order the finger reaches it. Lifting the finger reports the
 * points to the listener.
 */
public class PatternLockView extends View {

    public interface OnPatternListener {
        void onPatternDetected(List<Integer> pattern);
    }

    public final List<Integer> pattern = new ArrayList<>();
    public OnPatternListener listener;
    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Last touch position, used as the loose end of the trailing line.
     */
    public float touchX, touchY;
    /**
     * True from ACTION_DOWN until the finger lifts or the gesture is cancelled; the trailing line
     * is drawn only meanwhile.
     */
    public boolean drawing;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(0xFF298BE0);
        linePaint.setColor(0xFF298BE0);
        linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
    }

    public float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    public float centerX(int point) {
        // Point 6 with a 100 px cell: (6-1)%3 = 2 gives column 2 and (6-1)/3 = 1 gives row 1, so
        // its center is (250, 150).
        return (point - 1) % 3 * cellSize() + cellSize() / 2;
    }

    public float centerY(int point) {
        return (point - 1) / 3 * cellSize() + cellSize() / 2;
    }

    /**
     * The point whose circle (a third of a cell wide) holds x,y, or 0.
     */
    public int pointAt(float x, float y) {
        float cell = cellSize();
        // Before layout the size is 0, and nothing can be hit.
        if (cell <= 0) {
            return 0;
        }
        int col = (int) (x / cell);
        int row = (int) (y / cell);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return 0;
        }
        int point = row * 3 + col + 1;
        float dx = x - centerX(point);
        float dy = y - centerY(point);
        // The hit radius is cell/3, wider than the drawn dot of cell/8. With a 100 px cell,
        // touching (140, 60) falls in point 2, 14 px from its center (150, 50), a hit; touching
        // (110, 10) is about 57 px away, so 0.
        return dx * dx + dy * dy <= (cell / 3) * (cell / 3) ? point : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.clear();
                drawing = true;
                addPoint(pointAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                // Only points under sampled move positions are added; a point the finger crosses
                // between two samples is not filled in.
                addPoint(pointAt(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty() && listener != null) {
                    // A copy is passed so a listener that calls clearPattern, as the privacy-space
                    // screens do, keeps its list of points.
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        // Claims every event so that after ACTION_DOWN the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    public final void addPoint(int point) {
        // Misses (0) and points already in the gesture are dropped, so each point appears at most
        // once.
        if (point != 0 && !pattern.contains(point)) {
            pattern.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = cellSize() / 8;
        for (int point = 1; point <= 9; point++) {
            dotPaint.setColor(pattern.contains(point) ? 0xFF298BE0 : Color.LTGRAY);
            canvas.drawCircle(centerX(point), centerY(point), radius, dotPaint);
        }
        for (int i = 1; i < pattern.size(); i++) {
            canvas.drawLine(centerX(pattern.get(i - 1)), centerY(pattern.get(i - 1)),
                    centerX(pattern.get(i)), centerY(pattern.get(i)), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            int last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }
}
