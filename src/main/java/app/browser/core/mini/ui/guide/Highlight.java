package app.browser.core.mini.ui.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * The hole a guide overlay cuts around one highlighted view: the view's bounds within the overlay,
 * grown by a padding, as a rectangle or an oval. GuideView reads it from the view's tag.
 */
public class Highlight {
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_OVAL = 1;

    public final View overlay;
    public final int shape;
    public final float padding;
    public final float cornerRadius;

    /**
     * shape is SHAPE_RECTANGLE or SHAPE_OVAL, and any other value draws a rectangle. padding and
     * cornerRadius are in pixels.
     */
    public Highlight(View overlay, int shape, float padding, float cornerRadius) {
        this.overlay = overlay;
        this.shape = shape;
        this.padding = padding;
        this.cornerRadius = cornerRadius;
    }

    /**
     * Clears the area over {@code target} on the overlay's canvas with the given paint.
     */
    public void draw(Canvas canvas, View target, Paint paint) {
        // The rect is recomputed on every draw, so the hole follows the target if it moves.
        RectF rect = getRect(target);
        if (shape == SHAPE_OVAL) {
            canvas.drawOval(rect, paint);
        } else {
            // A cornerRadius of 0 gives a plain rectangle.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * The target's bounds in the overlay's coordinates, grown by the padding on every side.
     */
    public RectF getRect(View target) {
        int[] targetLocation = new int[2];
        int[] overlayLocation = new int[2];
        // Both positions are taken in window coordinates and subtracted, giving the target
        // relative to the overlay. For example, a target at (100, 200), an overlay at (0, 50) and
        // padding 8 give left 92, top 142, and width and height grown by 16.
        target.getLocationInWindow(targetLocation);
        overlay.getLocationInWindow(overlayLocation);
        float left = targetLocation[0] - overlayLocation[0] - padding;
        float top = targetLocation[1] - overlayLocation[1] - padding;
        return new RectF(left, top, left + target.getWidth() + padding * 2,
                top + target.getHeight() + padding * 2);
    }
}
