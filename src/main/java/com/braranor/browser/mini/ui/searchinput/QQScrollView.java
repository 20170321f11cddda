package com.braranor.browser.mini.ui.searchinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * Scroll view under the search input that reports the drag direction of each gesture once: a pull
 * down while already at the top reports 1 (bring the keyboard back), a drag up reports 0 (put the
 * keyboard away).
 */
public class QQScrollView extends ScrollView {

    public interface BounceListener {
        void onBounce(int direction);
    }

    public BounceListener bounceListener;
    public float downY;
    public boolean reported;
    public int touchSlop;

    public QQScrollView(Context context) {
        this(context, null);
    }

    public QQScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movements within the touch slop are ignored, so a tap never counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBounceListener(BounceListener listener) {
        this.bounceListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled in dispatchTouchEvent, so the gesture is seen even when a child consumes the
        // touch.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Each new touch may report once again.
                reported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: downY 100, y 130, slop 24. Then dy is 30, over the slop, so 1 is
                // reported if the view is at the top. A pull down while scrolled reports nothing
                // and leaves the report open for the rest of the gesture.
                if (!reported && bounceListener != null && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && getScrollY() == 0) {
                        reported = true;
                        bounceListener.onBounce(1);
                    } else if (dy < 0) {
                        reported = true;
                        bounceListener.onBounce(0);
                    }
                }
                break;
            default:
                break;
        }
        // Every event still goes to ScrollView, so scrolling works as usual.
        return super.dispatchTouchEvent(ev);
    }
}
