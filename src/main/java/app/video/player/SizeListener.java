/*
 * Callback that receives the new width and height when a size changes.
 */
package app.video.player;

/**
 * 大小监听
 */
public interface SizeListener {
    void onSizeChanged(int width, int height);
}
