/*
 * Previews a fixed text string at the current end point using its own text paint.
 */
package app.paint.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * @ClassName: TextTool
 */
public class TextTool extends Drawer {
	public String text;
	public Paint textPaint;
	
	public TextTool(int type) {
		super(type);
		text = "a b c";
        // Copied at construction, so later color or width changes to the shared paint do not reach
        // the text.
        textPaint = new Paint(paint);
        textPaint.setTextSize(50);
        textPaint.setTypeface(Typeface.DEFAULT);
	}
	
	@Override
	public void drawPreview(Canvas canvas) {
		canvas.drawText(text, endPoint.x, endPoint.y, textPaint);
	}

	@Override
	public void drawCommitted(Canvas canvas) {

	}

	@Override
	public void commit() {

	}
}
