/*
 * Callbacks that report a new size and each decoded bitmap frame with its index and delays.
 */
package view.callback;

import android.graphics.Bitmap;

public interface FrameListener {
    public void onSizeChanged(int w, int h);
    public void onFrameDecoded(final Bitmap bitmap, final int frameIndex,
            int[] delays, int width, int height);
}
