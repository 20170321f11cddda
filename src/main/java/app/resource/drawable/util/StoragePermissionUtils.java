package app.resource.drawable.util;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Small view helpers.
 */
public class StoragePermissionUtils {

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int toPx(Context context, double dp) {
        // For example, 10 dp at density 2.75 is 27.5, which rounds to 28 px.
        return (int) Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Makes the pager's page changes take factor times as long (2 = half the speed), through a
     * scroller that stretches each scroll's duration.
     */
    public static void setPagerScrollSpeed(ViewPager viewPager, final float factor) {
        try {
            // This reaches the private field mScroller. If it is missing or inaccessible, the
            // catch leaves the pager's default scroller in place.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(viewPager.getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // The stretched duration is truncated to an int; for example, 250 ms × 1.5 =
                    // 375 ms. A factor below 1 speeds scrolling up.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The pager keeps its own speed.
        }
    }
}
