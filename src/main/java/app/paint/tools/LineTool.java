/*
 * Draws straight segments from press to current point as a preview, and replays committed segments
 * from the point lists with their saved paints.
 */
package app.paint.tools;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * @ClassName: LineTool
 */
public class LineTool extends Drawer {
	public LineTool(int type) {
		super(type);
	}
	
	@Override
	public void drawPreview(Canvas canvas) {
		float startX = startPoint.x;
		float startY = startPoint.y;
		float endX = endPoint.x;
		float endY = endPoint.y;
		canvas.drawLine(startX, startY, endX, endY, paint);
	}

	@Override
	public void drawCommitted(Canvas canvas) {
		int len = startPoints.size();
		for (int i = 0; i < len; ++i) {
			float startX = startPoints.get(i).x;
			float startY = startPoints.get(i).y;
			float endX = endPoints.get(i).x;
			float endY = endPoints.get(i).y;
			canvas.drawLine(startX, startY, endX, endY, paints.get(i));
		}
	}

	@Override
	public void commit() {
		// Stores the point objects themselves; onRelease then replaces them with new ones, so
		// these are not changed later.
		startPoints.add(startPoint);
		endPoints.add(endPoint);
		paints.add(new Paint(paint));
	}
}
