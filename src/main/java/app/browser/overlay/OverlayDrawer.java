/*
 * Callback that paints onto a canvas for a given view with the supplied paint.
 */
package app.browser.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public interface OverlayDrawer {
    public void draw(Canvas c, View view, Paint p);
}
