/*
 * Captures the current window through the decor view's drawing cache, crops it and stores the crop
 * in ScreenshotCache, recycling the previous one. On the default display, or when no display is
 * attached, the status bar height and the bottom bar height are cut away. On another display, a
 * density-scaled bottom amount is removed from a crop that starts at the top. Out-of-memory errors
 * and other failures leave the cache unchanged.
 */
package app.browser.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

public class ScreenshotCapture {

    public static void captureScreenshot(Activity activity, int bottomBarHeight) {
        Bitmap whole = null;
        try {
            View v = activity.getWindow().getDecorView();
            // Enabling and building the cache lets getDrawingCache return the rendered window.
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            whole = v.getDrawingCache();

            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            Rect statusBarRect = new Rect();
            v.getWindowVisibleDisplayFrame(statusBarRect);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            // The top edge of the visible frame is taken as the status bar height.
            int statusBarHeight = statusBarRect.top;

            Bitmap screenshot = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Display display = v.getDisplay();
                if(display == null || display.getDisplayId() == Display.DEFAULT_DISPLAY){
                    // A 1080x2340 screen with an 80 px status bar and a 150 px bottom bar gives a
                    // 1080x2110 crop starting at y=80.
                    screenshot = Bitmap.createBitmap(whole, 0, statusBarHeight, width, height - statusBarHeight - bottomBarHeight);
                }else{
                    android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                    if (metrics != null) {
                        float density = metrics.density;
                        // bottomBarHeight is divided by density, so 150 at density 3 removes 50 px
                        // from the bottom.
                        int toolbarHeightDpInFactPx = (int) (bottomBarHeight / density);
                        screenshot = Bitmap.createBitmap(whole, 0, 0, width, height - toolbarHeightDpInFactPx);
                    }

                }
            }else{
                screenshot = Bitmap.createBitmap(whole, 0, statusBarHeight, width, height - statusBarHeight - bottomBarHeight);
            }

            v.destroyDrawingCache();
            ScreenshotCache.getInstance().clearBitmap();
            // The old bitmap is recycled first, so the cache holds only the newest crop.
            ScreenshotCache.getInstance().bitmap = screenshot;
        } catch (OutOfMemoryError e) {
            // the screenshot is skipped when memory runs out
        } catch (Exception e) {
            // the screenshot is skipped on failure
        } finally {
            // The full capture is recycled whenever it was obtained, on success or failure.
            if(whole != null && !whole.isRecycled()){
                whole.recycle();
            }
        }
    }

    public static boolean isSecondaryDisplay(Activity activity) {
        boolean secondaryDisplay = false;
        // Before JELLY_BEAN_MR1 this returns false; otherwise a missing display, or one whose id
        // is not DEFAULT_DISPLAY, counts as secondary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
            String displayDumpMsg = "display=" + display;
            if (display == null || display.getDisplayId() != Display.DEFAULT_DISPLAY) {
                secondaryDisplay = true;
            }
        }
        return secondaryDisplay;
    }
}
