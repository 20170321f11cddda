/*
 * Draws axis-aligned rectangles spanning the drag, keeping committed ones in boundsList beside
 * their paint copies in paints.
 */
package app.paint.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class RectTool extends Drawer{
    public RectF bounds;
	public List<RectF> boundsList;
	
	public RectTool(int type) {
		super(type);
		bounds = null;
		boundsList = new ArrayList<RectF>();
		bounds = new RectF();
	}

	@Override
	public void drawPreview(Canvas canvas) {
		// Fills the reused bounds from the drag corners as given; commit copies this box, so
		// onRelease must call drawPreview before commit.
		bounds.left = startPoint.x;
		bounds.right = endPoint.x;
		bounds.top = startPoint.y;
		bounds.bottom = endPoint.y;
		canvas.drawRect(bounds, paint);
	}

	@Override
	public void drawCommitted(Canvas canvas) {
		int len = boundsList.size();
		for (int i = 0; i < len; ++i)
			canvas.drawRect(boundsList.get(i), paints.get(i));
	}

	/**
	 * Overridden because rectangles live in boundsList, leaving the base point lists empty here.
	 */
	@Override
	public boolean undoLast() {
        if (boundsList.size() > 0) {
            boundsList.remove(boundsList.size() - 1);
            paints.remove(paints.get(paints.size() - 1));
            return true;
        }
        return false;
    }

	@Override
	public void commit() {
        boundsList.add(new RectF(bounds));
        paints.add(new Paint(paint));
	}
}
