package com.braranor.browser.mini.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.braranor.browser.northamerica.R;

import app.browser.progress.LinearProgressEasing;

/**
 * The page-load progress line at the bottom edge of a toolbar. setProgress moves it toward a
 * target (0..1) frame by frame with a ProgressEasing; finish runs it to the end and hides it.
 */
public class WebProgressBar extends View {

    /**
     * Moves the drawn progress toward a target; step gets the target, the seconds since the last
     * frame and the bar width in pixels, and returns the new progress.
     */
    public interface ProgressEasing {
        void reset(float from);

        float step(float to, float animProgress, int duration);
    }

    public final Paint paint = new Paint();
    public ProgressEasing easing = new LinearProgressEasing();
    public View controlContainer;
    public float progress;
    public float targetProgress;
    public boolean started;
    public boolean finishing;
    public long lastFrameTime = -1;

    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = System.nanoTime();
            // The first frame after idling has no previous timestamp, so it assumes one 60 fps
            // frame (0.016 s). Later frames use the real gap, so frames 33 ms apart give 0.033.
            float seconds = lastFrameTime < 0 ? 0.016f : (now - lastFrameTime) / 1e9f;
            lastFrameTime = now;
            progress = easing.step(targetProgress, seconds, getWidth());
            invalidate();
            // Frames keep coming only while the eased progress is below the target. An easing that
            // never reaches the target keeps one frame posted per display frame.
            if (progress < targetProgress) {
                postOnAnimation(this);
            } else {
                // The timestamp is cleared so the next animation does not count the idle gap as
                // one huge step.
                lastFrameTime = -1;
                if (finishing) {
                    hide();
                }
            }
        }
    };

    public WebProgressBar(Context context) {
        this(context, null);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.progress_bar_color));
    }

    /**
     * Places the bar topMargin pixels below the top of its container.
     */
    public void setTopMargin(int topMargin) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            setLayoutParams(params);
        }
    }

    public void setControlContainer(View container) {
        this.controlContainer = container;
    }

    /**
     * Empties and hides the bar.
     */
    public void initialize() {
        // A pending frame is dropped so an earlier animation cannot keep moving the bar after the
        // reset.
        removeCallbacks(frame);
        started = false;
        finishing = false;
        progress = 0;
        targetProgress = 0;
        easing.reset(0);
        setVisibility(INVISIBLE);
    }

    public void start() {
        initialize();
        started = true;
        setVisibility(VISIBLE);
    }

    public void setProgress(float progress) {
        if (!started) {
            start();
        }
        // The target only grows. Values at or below it are ignored, so the bar never runs
        // backwards, and values above 1 are clamped to 1.
        if (progress <= targetProgress) {
            return;
        }
        targetProgress = Math.min(progress, 1f);
        animateToTarget();
    }

    /**
     * With delayed set the bar first runs to its end; otherwise it is hidden at once.
     */
    public void finish(boolean delayed) {
        // finish before any start, or after a hide, does nothing.
        if (!started) {
            return;
        }
        finishing = true;
        targetProgress = 1f;
        if (delayed) {
            animateToTarget();
        } else {
            // The bar is hidden at once, so a full bar is never drawn on this path.
            progress = 1f;
            hide();
        }
    }

    public final void animateToTarget() {
        // The queued frame is removed before running one directly, so at most one frame chain is
        // active.
        removeCallbacks(frame);
        frame.run();
    }

    public final void hide() {
        removeCallbacks(frame);
        started = false;
        finishing = false;
        setVisibility(INVISIBLE);
    }

    public boolean isStarted() {
        return started;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The filled part is width times progress. On a 1080 px bar at 0.25 it is 270 px, drawn
        // from the right edge in RTL layouts.
        float right = getWidth() * progress;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - right, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, right, getHeight(), paint);
        }
    }
}
