/*
 * Process-wide holder, created lazily on the first getInstance, for the latest screenshot bitmap
 * plus width and height fields. clearBitmap recycles the held bitmap and drops it before a new one
 * is stored.
 */
package app.browser.screenshot;

import android.graphics.Bitmap;

public class ScreenshotCache {

    public static ScreenshotCache instance;

    public static ScreenshotCache getInstance() {
        if (null == instance){
            instance = new ScreenshotCache();
        }
        return instance;
    }

    public int width;
    public int height;
    public Bitmap bitmap;

    public void clearBitmap() {
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void recycle(Bitmap bmp) {
        if(bmp != null && !bmp.isRecycled()){
            bmp.recycle();
        }
    }

}
