/*
 * Erases along a smoothed finger path: onPress starts a Path, onMove extends it with quadratic
 * curves and previews it, and onRelease finishes it, stores a copy and clears it. Strokes use a
 * separate eraser paint whose DST_OUT mode removes pixels instead of painting, and each stored
 * path sits beside its paint copy at the same index in paths and paints.
 */
package app.paint.tools;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

public class EraserTool extends Drawer{
	public float lastX;
    public float lastY;
	public Path path = null;
    public List<Path> paths = null;

    /**
     * Kept apart from the shared paint; under DST_OUT only its alpha matters, so the white color
     * just makes the stroke fully opaque.
     */
    public Paint eraserPaint;

    @Override
    public void drawPreview(Canvas canvas) {
    	canvas.drawPath(path, eraserPaint);
    }

	/**
	 * Updates both paints so the eraser follows widths set for the other tools.
	 */
	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		eraserPaint.setStrokeWidth(width);
	}

	public EraserTool(int type) {
		super(type);
		paths = new ArrayList<Path>();
		path = new Path();
        eraserPaint = new Paint();
        eraserPaint.setColor(Color.WHITE);
        // DST_OUT clears the pixels the stroke covers
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(13);
	}
	
	@Override
	public void commit() {
		paths.add(new Path(path));
		paints.add(new Paint(eraserPaint));
	}

    @Override
    public void onRelease(float x, float y, Canvas canvas) {
        // Ends the path at the last accepted point; the release coordinates are not used.
        path.lineTo(lastX, lastY);
        drawPreview(canvas);
    	commit();
        path.reset();
    }

    /**
     * Overridden because eraser strokes are stored in paths, not in the point lists.
     */
    @Override
    public boolean undoLast() {
        if (paths.size() > 0) {
            paths.remove(paths.get(paths.size() - 1));
            paints.remove(paints.get(paints.size() - 1));
            return true;
        }
        return false;
    }

	@Override
	public void onPress(float x, float y, Canvas canvas) {
		float startX = x;
		float startY = y;

        path.reset();
        path.moveTo(startX, startY);

        lastX = startX;
        lastY = startY;
	}

	@Override
	public void onMove(float x, float y, Canvas canvas) {
		float curX = x;
        float curY = y;
        final float TOUCH_TOLERANCE = 4;

        float dx = Math.abs(curX - lastX);
        float dy = Math.abs(curY - lastY);
        // Moves under 4 units on both axes are skipped and lastX/lastY stay put, so small jitter
        // adds up until one axis reaches 4. From (0,0) to (10,4) the curve uses (0,0) as control
        // and ends at the midpoint (5,2).
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(lastX, lastY, (curX + lastX) / 2, (curY + lastY) / 2);
            lastX = curX;
            lastY = curY;
        }
        drawPreview(canvas);
	}

	@Override
	public void drawCommitted(Canvas canvas) {
		int len = paths.size();
		for (int i = 0; i < len; ++i) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}
}
