package app.browser.core.impl.web.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Draws a view into a bitmap, for the tab switcher's thumbnails.
 */
public class ImageUtils {

    /**
     * Returns null for a missing or not yet laid out view. The view is drawn at the given scale
     * over a white (or, in dark mode, black) background; config defaults to RGB_565.
     */
    public static Bitmap captureView(View view, Bitmap.Config config, float scale, boolean darkMode) {
        // A missing or unlaid view would give a zero-sized bitmap, which createBitmap rejects.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Clamped to 1 because a small scale can round to 0. For example, a width of 3 at scale
        // 0.2 gives 0, then 1.
        int width = Math.max(1, (int) (view.getWidth() * scale));
        int height = Math.max(1, (int) (view.getHeight() * scale));
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.RGB_565);
            // Fills the background first, because RGB_565 has no alpha.
            bitmap.eraseColor(darkMode ? Color.BLACK : Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas lets the view draw at its full size into the smaller bitmap.
            canvas.scale(scale, scale);
            view.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
