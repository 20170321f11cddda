/*
 * A Scroller whose scrolls can finish at once: while instant is set, each startScroll runs with
 * zero duration, so the scroll jumps straight to its end. By default it eases out along a
 * fifth-power decelerate curve.
 */
package download.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class InstantScroller extends Scroller {

    public static final Interpolator decelerateInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // Computes (t−1)^5 + 1, so 0 maps to 0, 1 maps to 1, and 0.5 maps to 0.96875; most of
            // the motion happens early.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Read on each startScroll, so changing it affects only scrolls started afterwards.
     */
    public boolean instant;

    public InstantScroller(Context context) {
        this(context, decelerateInterpolator);
    }

    public InstantScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, instant ? 0 : duration);
    }
}
