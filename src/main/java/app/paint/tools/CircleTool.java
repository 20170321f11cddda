/*
 * Draws circles fitted to a drag: the live one from the current start and end points, and earlier
 * ones from the Drawer history lists, each with the paint copy saved when it was committed.
 */
package app.paint.tools;

import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleTool extends Drawer{
	public CircleTool(int type) {
		super(type);
	}

	@Override
	public void drawPreview(Canvas canvas) {
		float startX = startPoint.x;
		float endX = endPoint.x;
		float startY = startPoint.y;
		float endY = endPoint.y;
		float cx = startX + (endX - startX) / 2;
		float cy = startY + (endY - startY) / 2;
		// Radius is half the larger side of the drag box: from (10,20) to (50,30) gives center
		// (30,25) and radius 20, so the circle overflows the box on the short axis.
		float radius = Math.max(Math.abs(startX - endX) / 2, Math.abs(startY - endY) / 2);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	@Override
	public void drawCommitted(Canvas canvas) {
		int len = startPoints.size();
		for (int i = 0; i < len; ++i) {
			float startX = startPoints.get(i).x;
			float endX = endPoints.get(i).x;
			float startY = startPoints.get(i).y;
			float endY = endPoints.get(i).y;
			float cx = startX + (endX - startX) / 2;
			float cy = startY + (endY - startY) / 2;
			float radius = Math.max(Math.abs(startX - endX) / 2, Math.abs(startY - endY) / 2);
			canvas.drawCircle(cx, cy, radius, paints.get(i));
		}
	}

	@Override
	public void commit() {
		startPoints.add(startPoint);
		endPoints.add(endPoint);
		paints.add(new Paint(paint));
	}
}
