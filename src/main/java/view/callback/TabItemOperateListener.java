/*
 * Declares the same size-change and decoded-frame callbacks as FrameListener, as a separate type.
 */
package view.callback;

import android.graphics.Bitmap;

public interface TabItemOperateListener {
    public void onSizeChanged(int w, int h);

    public void onFrameDecoded(final Bitmap bitmap, final int frameIndex,
            int[] delays, int width, int height);
}
