/*
 * Wraps an Android MediaPlayer that draws into a SurfaceHolder, keeps an int state machine and
 * forwards player callbacks to one VideoPlayerListener. Callers pass a context to the constructor,
 * set a url and a surface holder, then call prepare, which drops any old player, builds a new one,
 * wires its callbacks and starts async loading. When the prepared callback moves state to
 * PREPARED, start, pause, seekTo and speed changes begin to take effect. After construction, every
 * state change goes through setState, which also reports it to the listener. stop and
 * releasePlayer free the player and return to IDLE.
 */
package app.resource.drawable2;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.SurfaceHolder;
import app.video.player.VideoPlayerListener;

/**
 * 视频播放器
 */
public class VideoPlayer2 {
    public Context context;        // 上下文
    public String url;
    /**
     * Filled by pause with the position in milliseconds at the moment of pausing, or set directly
     * through setSavedPosition.
     */
    public int savedPosition;     // 保存的播放位置
    /**
     * Holds one of the STATE_ constants below, with -1 meaning error.
     */
    public int state;              // 这是一个状态值
    public VideoPlayer2(Context context) {
        state = 0;
        this.context = context;
    }

    public int getDuration() {
        if (isPlayable()) {
            return mediaPlayer.getDuration();
        }
        // Callers must treat a negative result as an unknown duration.
        return -1;
    }

    public String getUrl() {
        return this.url;
    }

    public int getSavedPosition() {
        return savedPosition;
    }

    /**
     * 播放器已准备好（非错误、空闲、准备中状态）
     */
    public boolean isPlayable() {
        // A player counts as playable only from PREPARED (2) on, that is STARTED, PAUSED or
        // COMPLETION; for example, while state is 1 (preparing) this returns false even though
        // mediaPlayer is non-null.
        return (mediaPlayer != null && state != -1 && state != 0 && state != 1);
    }

    public boolean isPlaying() {
        return (isPlayable() && mediaPlayer.isPlaying());
    }

    /**
     * 准备播放器，异步加载播放地址
     */
    public void prepare() {
        // 播放地址不为空
        // 持有的 SurfaceHolder 不为空
        if (url != null && surfaceHolder != null) {
            // releasePlayer leaves mediaPlayer null, so the check below always builds a fresh
            // player and no listener from an earlier source stays attached.
            releasePlayer();

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Reaching PREPARED here is what lets start, seekTo and the getters reach the
                    // player.
                    setState(STATE_PREPARED);
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }
                }
            });
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (listener != null ) {
                        listener.onBufferingUpdate(mp, percent);
                    }
                    // Kept so getBufferPercent can answer without querying the player.
                    bufferPercent = percent;
                }
            });

            // 设置播放完成后的监听器
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                    // The listener is called first, so during onCompletion the state still holds
                    // its value from before completion.
                    setState(STATE_COMPLETION);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (listener != null) {
                        // Buffering start and end are reported through onFullscreenChanged true
                        // and false, the same callback setState uses for the preparing state;
                        // returning false tells MediaPlayer the info was not consumed.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            listener.onFullscreenChanged(true);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            listener.onFullscreenChanged(false);
                        }
                    }
                    return false;
                }
            });
            // A shared listener lets async player errors and the setup failure caught below go
            // through one path.
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (listener != null) {
                        listener.onVideoSizeChanged(mp, width, height);
                    }
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (listener != null) {
                        // A finished seek is reported to the listener as onPlayStart.
                        listener.onPlayStart();
                    }
                }
            });
            // Cleared so a percentage left from the previous source is not reported for the new
            // one.
            this.bufferPercent = 0;
            try {
                // 各种设置，放到尝试一异常里面
                mediaPlayer.setDataSource(context, Uri.parse(url));
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.prepareAsync();
                setState(STATE_PREPAREING);
            } catch (Exception e) {
                // Any failure while setting the source or display marks the player as errored and
                // calls errorListener with fixed what and extra codes.
                setState(-1);
                errorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    public void pause() {
        if (isPlayable() && mediaPlayer.isPlaying()) {
            // Read before pausing so the saved value is where playback actually stopped.
            savedPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            setState(STATE_IDLE);
        }
    }

    public void reload() {
        prepare();
    }

    public void start() {
        if (isPlayable() && surfaceHolder != null) {
            // The display is attached again before each start, so a holder swapped in through
            // setSurfaceHolder is used.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.start();
            setState(STATE_STARTED);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            if (isPlayable()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            // Unlike releasePlayer, this also clears the holder, so prepare and start do nothing
            // until setSurfaceHolder is called again.
            surfaceHolder = null;
            setState(STATE_IDLE);
        }
    }

    // 更新状态并通知监听器
    public final void setState(int state) {
        this.state = state;
        if (listener != null) {
            listener.onProgress(state);
            // ERROR, IDLE and PREPARED report false, PREPAREING reports true, and STARTED, PAUSED
            // and COMPLETION trigger no onFullscreenChanged call.
            switch (state) {
                case STATE_ERROR:
                case STATE_IDLE:
                case STATE_PREPARED:
                    listener.onFullscreenChanged(false);
                    break;
                case STATE_PREPAREING:
                    listener.onFullscreenChanged(true);
                    break;
            }
        }
    }

    @TargetApi(23)
    public void setSpeed2(float speed) {
        if (isPlayable()) {
            try {
                // 未在播放时，设置速度后保持暂停
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                } else {
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                    // state is not changed here, so a player that was paused keeps its PAUSED or
                    // other earlier value.
                    mediaPlayer.pause();
                }
            } catch (Exception e) {}
        }
    }

    public void setSavedPosition(int position) {
        this.savedPosition = position;
    }

    public int getCurrentPosition() {
        if (isPlayable()) {
            return mediaPlayer.getCurrentPosition();
        }
        // Returns 0 rather than -1 when not playable, unlike getDuration.
        return 0;
    }

    public void seekTo(int position) {
        if (isPlayable()) {
            if (Build.VERSION.SDK_INT >= 26) {
                // SEEK_CLOSEST, available from API 26, seeks to the nearest frame; older devices
                // use the plain seekTo, which may land on a nearby sync frame.
                mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
            } else {
                mediaPlayer.seekTo(position);
            }
        }
    }

    public int getBufferPercent() {
        if (mediaPlayer != null) {
            return bufferPercent;
        }
        // After release this reports 0 even though bufferPercent keeps its last value.
        return 0;
    }

    public MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            setState(-1);
            if (listener != null) {
                listener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public int bufferPercent;              // buffer
    /**
     * Null before prepare and again after stop or releasePlayer.
     */
    public MediaPlayer mediaPlayer;
    public VideoPlayerListener listener;
    public SurfaceHolder surfaceHolder;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPAREING = 1;
    /**
     * isPlayable treats this value and every state above it as playable.
     */
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETION = 5;
    public static final int STATE_ERROR = -1;
}
