/*
 * Turns touch drags on this layer into seek, volume or brightness changes for the Activity that
 * hosts it. onTouchEvent feeds every event to a GestureDetector that calls back into this class.
 * onDown resets the gesture mode and samples the music volume and window brightness, the first
 * onScroll fixes the mode for the rest of the drag, and each scroll applies a step and reports it
 * through empty hooks. When the touch ends, onGestureEnd receives the mode, so subclasses override
 * these hooks to update their own UI.
 */
package com.braranor.browser.video.view;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 监听用户对视频的操作
 *
 * <li>调节声音</li>
 * <li>调节亮度</li>
 * <li>跳转进度</li>
 */
public class VideoBehaviorView extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * 手势：横向滑动调节进度
     */
    private static final int GESTURE_FLAG = 1;

    /**
     * A vertical drag on the right half adjusts the music stream volume; GESTURE_MODIFY_BRIGHTNESS
     * is the counterpart for the left half.
     */
    private static final int GESTURE_MODIFY_VOLUME = 2;

    private static final int GESTURE_MODIFY_BRIGHTNESS = 3;

    /**
     * 当前手势类型
     */
    public int gestureMode;

    /**
     * 当前亮度
     */
    public int startBrightness;
    /**
     * 最大亮度
     */
    public int maxBrightness;

    /**
     * 当前声音
     */
    public float startVolume;

    /**
     * 最大音量
     */
    public int maxVolume;

    /**
     * 手势监听器
     */
    public GestureDetector gestureDetector;

    /**
     * 系统声音管理器
     */
    public AudioManager audioManager;

    /**
     * 隶属activity
     */
    public Activity activity;

    public VideoBehaviorView(Context context) {
        super(context);
        initGesture();
    }

    public VideoBehaviorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    public VideoBehaviorView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGesture();
    }

    /**
     * 初始化手势监听器
     */
    public final void initGesture() {
        Context context = getContext();
        // The cast to Activity below and the window brightness changes both need an Activity, so
        // any other context fails when the view is built.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("VideoBehaviorView context must be Activity");
        }
        Context app = context.getApplicationContext();
        // The detector is built on the application context and sends its callbacks to this view.
        gestureDetector = new GestureDetector(app, this);
        activity = (Activity) context;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without an AudioManager, maxVolume stays 0.
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // Window brightness is a fraction from 0 to 1, so it is scaled to integer steps from 0 to
        // 255 here and divided back when written.
        maxBrightness = 255;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // -1 means no mode has been chosen yet, so the first onScroll of this touch picks one.
        gestureMode = -1;
        try {
            if (audioManager != null) {
                // 记录按下时的声音大小
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // 记录当前亮度
            startBrightness = (int) (activity.getWindow().getAttributes().screenBrightness * maxBrightness);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The return value is not relied on, because onTouchEvent returns true either way and the
        // rest of the gesture still reaches this view.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent startEvent,
                            MotionEvent endEvent,
                            float distanceX,
                            float distanceY) {
        // 记录宽高
        int w = getWidth();
        int h = getHeight();
        // 宽高无效时不处理
        if (w <= 0 || h <= 0) {
            return false;
        }
        // 判断当前手势
        if (gestureMode < 0) {
            // The mode is decided once per drag from the total movement since the down event: a
            // mostly horizontal drag seeks, otherwise the down x chooses brightness on the left
            // half and volume on the right; with width 1000 and a down at x 300, the drag sets
            // brightness.
            float diffX = endEvent.getX() - startEvent.getX();
            float diffY = endEvent.getY() - startEvent.getY();
            if (Math.abs(diffX) >= Math.abs(diffY)) {
                gestureMode = GESTURE_FLAG;
            } else if (startEvent.getX() <= w / 2.0F) {
                gestureMode = GESTURE_MODIFY_BRIGHTNESS;
            } else {
                gestureMode = GESTURE_MODIFY_VOLUME;
            }
        }
        // 视频进度调节
        if (gestureMode == GESTURE_FLAG) {
            // distanceX is the previous x minus the current x, so leftward drags give positive
            // offsets; each step is its fraction of the width times 300000, so width 1000 and
            // distanceX 10 give 3000.
            int seek = (int) (distanceX * 1.0F / w * 300.0F * 1000.0F);
            onSeek(seek);
        }
        // 调节声音
        else if (gestureMode == GESTURE_MODIFY_VOLUME) {
            // distanceY is positive when the finger moves up, which raises the volume; with
            // maxVolume 15, height 1000 and distanceY 100 the step adds 1.5, so 7 becomes 8.5,
            // which is clamped to the range 0 to maxVolume and rounded to 9.
            float diffVolume = maxVolume * (distanceY / h);
            float changeVolume = startVolume + diffVolume;
            if (changeVolume <= 0) {
                changeVolume = 0;
            }
            if (changeVolume >= maxVolume) {
                changeVolume = maxVolume;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    Math.round(changeVolume),
                    0);
            onVolumeChanged(maxVolume,
                    Math.round(changeVolume));
            // The unrounded value is carried into the next step, so small moves add up instead of
            // being lost to rounding.
            startVolume = changeVolume;
        }
        // 调节亮度
        else if (gestureMode == GESTURE_MODIFY_BRIGHTNESS) {
            try {
                float diffBrightness = maxBrightness * (distanceY / h);
                // Uses the same scaling as volume but truncates to an int; 255 times 100 over 1000
                // is 25.5, which on top of 100 gives 125.
                int changeBrightness = (int) (startBrightness + diffBrightness);
                if (changeBrightness <= 0) {
                    changeBrightness = 0;
                }
                if (changeBrightness >= maxBrightness) {
                    changeBrightness = maxBrightness;
                }
                Window window = activity.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    // Converted back to the fraction from 0 to 1 that the window expects, so 125
                    // becomes about 0.49.
                    params.screenBrightness = changeBrightness * 1.0F / maxBrightness;
                    window.setAttributes(params);
                }
                // 更新界面
                onBrightnessChanged(maxBrightness, changeBrightness);
                startBrightness = changeBrightness;
            }  catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        int actionCode = event.getAction();
        // Masking strips the pointer-index bits that multi-touch actions carry, so that the
        // comparisons below see the plain action.
        int action = actionCode & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL ||
                action == MotionEvent.ACTION_OUTSIDE) {
            // gestureMode is still -1 here when the touch ended without any scroll, such as after
            // a tap.
            onGestureEnd(gestureMode);
        }
        // Returning true keeps this view receiving the rest of the touch stream.
        return true;
    }

    /**
     * This hook and the three below do nothing here; onScroll and onTouchEvent call them so that
     * subclasses can react.
     */
    public void onBrightnessChanged(int brightMax, int brightCurr) {

    }

    public void onVolumeChanged(int volumeMax, int volumeCurr) {

    }

    public void onSeek(int offset) {

    }

    public void onGestureEnd(int gestureType) {

    }
}
