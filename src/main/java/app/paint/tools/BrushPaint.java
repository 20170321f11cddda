/*
 * Supplies one shared stroke Paint that each Drawer starts with, so color or width changes made
 * through one tool reach every tool still holding it.
 */
package app.paint.tools;

import android.graphics.Paint;

public class BrushPaint extends Paint{
	public static BrushPaint instance = new BrushPaint();

	public static BrushPaint getInstance() {
	    return instance;
	}

    public void applyStroke(int color, int width) {
        this.setAntiAlias(true);
        this.setDither(true);
        this.setColor(color);
        this.setStyle(Style.STROKE);
        this.setStrokeJoin(Join.ROUND);
        this.setAntiAlias(true);
        this.setStrokeCap(Cap.ROUND);
        this.setStrokeWidth(width);
        this.setMaskFilter(null);
    }
}
