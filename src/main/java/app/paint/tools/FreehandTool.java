/*
 * Records freehand strokes as smoothed Paths: onPress starts a path at the touch, onMove adds a
 * quadratic segment once the finger has moved far enough and previews it, and onRelease closes it
 * off, stores a copy and resets it for the next stroke. Stored paths and paint copies share
 * indexes, and collectPaths hands out the live list.
 */
package app.paint.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class FreehandTool extends Drawer{
	public float lastX;
    public float lastY;
	public Path path = null;
    public List<Path> paths = null;
	
	public FreehandTool(int type) {
		super(type);
		paths = new ArrayList<Path>();
		path = new Path();
	}

    @Override
    public void drawPreview(Canvas canvas) {
        // A null canvas is allowed, so moves can be tracked without drawing.
        if (canvas != null) {
            canvas.drawPath(path, paint);
        }
    }

	@Override
	public void onMove(float x, float y, Canvas canvas) {
		float curX = x;
        float curY = y;
        final float TOUCH_TOLERANCE = 4;

        float dx = Math.abs(curX - lastX);
        float dy = Math.abs(curY - lastY);
        // Each segment uses the previous point as control and ends at the midpoint, giving smooth
        // joins: last (0,0), now (10,4) ends at (5,2). Moves below 4 on both axes are ignored.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(lastX, lastY, (curX + lastX) / 2, (curY + lastY) / 2);
            lastX = curX;
            lastY = curY;
        }
        drawPreview(canvas);
	}

    @Override
    public void onRelease(float x, float y, Canvas canvas) {
        path.lineTo(lastX, lastY);
        drawPreview(canvas);
    	commit();
        path.reset();
    }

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
	public void commit() {
		// Copies are needed because path is reset right after and paint is shared.
		paths.add(new Path(path));
		paints.add(new Paint(paint));
	}

	@Override
	public List<Path> collectPaths() {
		return paths;
	}

	@Override
	public void drawCommitted(Canvas canvas) {
		int len = paths.size();
		for (int i = 0; i < len; ++i) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
	}
}
