/*
 * Base for the drawing tools: a touch handler calls onPress, then onMove any number of times, then
 * onRelease, which in this base version draws the live shape, records it through commit and starts
 * fresh points. Committed shapes sit in the parallel lists startPoints, endPoints and paints,
 * indexed together, which subclasses replay in drawCommitted and undoLast trims.
 */
package app.paint.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public abstract class Drawer {
    public PointF startPoint;
    public PointF endPoint;
    public int type;
    public List<PointF> startPoints;
    public List<PointF> endPoints;
    public List<Paint> paints;
    public Paint paint;

    public Drawer(int type) {
        this.startPoints = new ArrayList<PointF>();
        this.endPoints = new ArrayList<PointF>();
        this.paints = new ArrayList<Paint>();
        // Every new tool shares the single BrushPaint instance rather than a copy of it.
        paint = BrushPaint.getInstance();
        this.type = type;
    }

    public void setColor2(int color) {
        paint.setColor(color);
    }

    public void setWidth(int width) {
        paint.setStrokeWidth(width);
    }

    public Paint getPaint() {
        return paint;
    }

    public abstract void drawPreview(Canvas canvas);
    public abstract void commit();
    public abstract void drawCommitted(Canvas canvas);
    public List<Path> collectPaths() { return null; }

    public List<Path> getPaths() { return collectPaths(); }

    /**
     * Drops the newest entry from all three lists together; returns false when nothing has been
     * committed.
     */
    public boolean undoLast() {
        if (startPoints.size() > 0) {
            startPoints.remove(startPoints.size() - 1);
            endPoints.remove(endPoints.size() - 1);
            paints.remove(paints.get(paints.size() - 1));
            return true;
        }
        return false;
    }

    /**
     * Allocates new objects rather than zeroing the old ones, because commit stores these
     * references and reusing them would move shapes already drawn.
     */
    public void resetPoints() {
        startPoint = new PointF(0, 0);
        endPoint = new PointF(0, 0);
    }

    /**
     * Must come first: both points stay null until resetPoints runs here, and endPoint remains
     * (0,0) until onMove.
     */
    public void onPress(float x, float y, Canvas canvas) {
        resetPoints();
        startPoint.x = x;
        startPoint.y = y;
    }

    public void onMove(float x, float y, Canvas canvas) {
        endPoint.x = x;
        endPoint.y = y;
    }

    public void onRelease(float x, float y, Canvas canvas) {
        endPoint.x = x;
        endPoint.y = y;
        drawPreview(canvas);
        commit();
        resetPoints();
    }
}
