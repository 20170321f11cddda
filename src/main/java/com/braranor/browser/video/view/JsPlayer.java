/*
 * Plays a video on a SurfaceView and layers controls and gesture feedback over it. initPlayer
 * builds the player and the child views. setPathAndPlay records the source and marks playback as
 * requested; preparation then starts at once or, if the surface does not exist yet, in
 * surfaceCreated. Three flags shared by the lifecycle and surface callbacks decide when to
 * prepare, pause or resume: surfaceReady, playRequested and pausedByStop. Player events arrive
 * through the VideoPlayerListener methods and update the controller, while gesture callbacks seek
 * or show the volume and brightness overlays.
 */
package com.braranor.browser.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;

import app.resource.drawable2.VideoPlayer2;
import app.video.player.PlayerControl;
import app.video.player.SizeListener;
import app.video.player.VideoPlayerListener;
import app.video.player.VideoSource;

/**
 * The player view of VideoPlayActivity: a surface played by VideoPlayer2, the controls
 * (JsVideoControllerView with its error view) on top, a loading spinner, and the gesture overlays
 * of VideoBehaviorView (horizontal drag seeks, vertical drags set brightness and volume, a double
 * tap skips ten seconds back or forward).
 */
public class JsPlayer extends VideoBehaviorView implements VideoPlayerListener, SurfaceHolder.Callback,
        GestureDetector.OnDoubleTapListener {

    /** VideoBehaviorView's gesture type for a horizontal (seek) drag. */
    public static final int GESTURE_SEEK = 1;
    /**
     * Ten seconds in milliseconds. A double tap moves the position by this much: back on the left
     * half of the view, forward on the right.
     */
    public static final int QUICK_SEEK_MS = 10000;

    public SurfaceView surfaceView;
    public ProgressBar loadingView;
    public JsVideoControllerView controller;
    public JsVideoSystemOverlay systemOverlay;
    public JsVideoProgressOverlay progressOverlay;
    public JsVideoTimeView timeView;
    public VideoPlayer2 mediaPlayer;
    public VideoSource videoInfo;
    public SizeListener sizeListener;
    /** Position to jump to once the video is prepared. */
    public int seekPosition;
    /**
     * True between surfaceCreated and surfaceDestroyed; prepare() is called only while it holds.
     */
    public boolean surfaceReady;
    /**
     * Set once setPathAndPlay gets past the network check, so a surface created later knows it
     * must prepare.
     */
    public boolean playRequested;
    /**
     * Marks a pause made by onStop or surfaceDestroyed, so that onResume or surfaceCreated resumes
     * playback; a pause made through the controls leaves it false and is not undone.
     */
    public boolean pausedByStop;

    public JsPlayer(Context context) {
        super(context);
        initPlayer(context);
    }

    public JsPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public final void initPlayer(Context context) {
        mediaPlayer = new VideoPlayer2(context);
        mediaPlayer.setListener(this);

        // Children are added in z-order, later ones drawn on top: the surface at the bottom, then
        // the time view, the seek overlay, the system overlay, the spinner, and the controller
        // topmost.
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        timeView = new JsVideoTimeView(context);
        timeView.setVisibility(GONE);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressOverlay = new JsVideoProgressOverlay(context);
        progressOverlay.setVisibility(GONE);
        addView(progressOverlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        systemOverlay = new JsVideoSystemOverlay(context);
        addView(systemOverlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        controller = new JsVideoControllerView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The controller gets this same player instance, so its buttons act on the video this view
        // plays.
        controller.setMediaPlayer(mediaPlayer);
        controller.updateFullScreenState();
    }

    public void setOnVideoControlListener(PlayerControl listener) {
        controller.setOnVideoControlListener(listener);
    }

    public void setJsPlayerListener(SizeListener listener) {
        sizeListener = listener;
    }

    public void setSeekPosition(int position) {
        seekPosition = position;
    }

    /**
     * Online videos first go through the controller's network check (no network and mobile data
     * show their error states; the user's retry or play then reloads); local files play at once.
     */
    public void setPathAndPlay(VideoSource info) {
        videoInfo = info;
        controller.setVideoInfo(info);
        mediaPlayer.setUrl(info.getVideoPath());
        // Only online sources go through requestPlay(true). A nonzero error status afterwards
        // means an error view is up, so neither playRequested nor prepare is touched.
        if (!info.isNativeResource()) {
            controller.requestPlay(true);
            if (controller.errorView.getCurStatus() != 0) {
                return;
            }
        }
        playRequested = true;
        // Without a surface, the prepare waits; surfaceCreated sees playRequested and does it
        // then.
        if (surfaceReady) {
            mediaPlayer.prepare();
        }
    }

    public int getPlayPosition() {
        // While the player is not playable, its current position is not read and the saved
        // position is returned instead.
        return mediaPlayer.isPlayable() ? mediaPlayer.getCurrentPosition() : mediaPlayer.getSavedPosition();
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Back while the screen is locked only shows the controls; returns whether back was used.
     */
    public boolean onBackPressed() {
        if (controller.isLocked()) {
            controller.showControls();
            return true;
        }
        return false;
    }

    public void release() {
        controller.cancelHideTasks();
        mediaPlayer.releasePlayer();
    }

    public void onResume() {
        // When the surface is not back yet, pausedByStop stays set and surfaceCreated resumes
        // playback instead.
        if (pausedByStop && surfaceReady) {
            pausedByStop = false;
            mediaPlayer.start();
        }
    }

    public void onStop() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByStop = true;
        }
    }

    public void onConfigurationChanged() {
        controller.updateFullScreenState();
    }

    /**
     * Storage permission was granted for a local file: show the controls over it.
     */
    public void start() {
        controller.showControls();
    }

    // SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        mediaPlayer.setSurfaceHolder(holder);
        // A pause from onStop or surfaceDestroyed takes priority and resumes without preparing
        // again. Otherwise, a video that was requested but is not yet playable is prepared now.
        if (pausedByStop) {
            pausedByStop = false;
            mediaPlayer.start();
        } else if (playRequested && !mediaPlayer.isPlayable()) {
            mediaPlayer.prepare();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            pausedByStop = true;
        }
        // The holder is detached after pausing, because the surface it refers to is being
        // destroyed.
        mediaPlayer.setSurfaceHolder(null);
    }

    // VideoPlayerListener (VideoPlayer2 reports state changes through onProgress and loading
    // through onFullscreenChanged)

    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.hideErrorView();
        // The pending seek is applied once and then cleared, so a later prepare does not seek
        // again unless setSeekPosition is called.
        if (seekPosition > 0) {
            mediaPlayer.seekTo(seekPosition);
            seekPosition = 0;
        }
        mediaPlayer.start();
        controller.showControls();
    }

    @Override
    public void onProgress(int state) {
        controller.updatePlayPauseIcon();
    }

    @Override
    public void onFullscreenChanged(boolean loading) {
        loadingView.setVisibility(loading ? VISIBLE : GONE);
    }

    @Override
    public void onPlayStart() {
        controller.updateProgress();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        controller.showControls();
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        // An error hides the spinner and passes control back to the controller's requestPlay with
        // false.
        loadingView.setVisibility(GONE);
        controller.requestPlay(false);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Zero or negative sizes are ignored, so the listener only receives positive dimensions.
        if (sizeListener != null && width > 0 && height > 0) {
            sizeListener.onSizeChanged(width, height);
        }
    }

    // Gestures

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        controller.toggleControls();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // When the controls are locked or the video cannot play, the double tap is left unhandled.
        if (controller.isLocked() || !mediaPlayer.isPlayable()) {
            return false;
        }
        // Example: at 5000 ms into a 60000 ms video, a tap on the left half gives 5000 - 10000 =
        // -5000, which is clamped to 0. A tap on the right half gives 15000. Targets past the end
        // are clamped to getDuration().
        int offset = e.getX() < getWidth() / 2.0F ? -QUICK_SEEK_MS : QUICK_SEEK_MS;
        int target = Math.max(0, Math.min(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition() + offset));
        mediaPlayer.seekTo(target);
        timeView.show(offset);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onSeek(int offset) {
        if (controller.isLocked() || !mediaPlayer.isPlayable()) {
            return;
        }
        progressOverlay.showSeekProgress(offset, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
    }

    @Override
    public void onVolumeChanged(int volumeMax, int volumeCurr) {
        systemOverlay.show(JsVideoSystemOverlay.SystemType.VOLUME, volumeMax, volumeCurr);
    }

    @Override
    public void onBrightnessChanged(int brightMax, int brightCurr) {
        systemOverlay.show(JsVideoSystemOverlay.SystemType.BRIGHTNESS, brightMax, brightCurr);
    }

    @Override
    public void onGestureEnd(int gestureType) {
        if (gestureType == GESTURE_SEEK) {
            // A negative target from the overlay means no seek was set up, so the player stays
            // where it is; the overlay is reset either way.
            int target = progressOverlay.getTargetProgress();
            if (target >= 0) {
                mediaPlayer.seekTo(target);
                controller.showControls();
            }
            progressOverlay.reset();
        }
        // Runs for every gesture type, so a volume or brightness overlay disappears when its
        // gesture ends.
        systemOverlay.hide();
    }
}
