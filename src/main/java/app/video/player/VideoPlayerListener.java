/*
 * Player callbacks: start, progress and fullscreen changes, plus MediaPlayer events for buffering,
 * completion, errors, preparation and video size.
 */
package app.video.player;

import android.media.MediaPlayer;

public interface VideoPlayerListener  {
    void onPlayStart();
    void onProgress(int progress);
    void onFullscreenChanged(boolean isFullscreen);

    void onBufferingUpdate(MediaPlayer mp, int percent);
    void onCompletion(MediaPlayer mp);
    void onError(MediaPlayer mp, int what, int extra);

    void onPrepared(MediaPlayer mp);
    void onVideoSizeChanged(MediaPlayer mp, int width, int height);
}
