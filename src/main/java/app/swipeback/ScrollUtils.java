/*
 * Tests whether a view under a touch point can still scroll in a given direction, finds the first
 * visible scrollable view in a layout, and switches an activity in and out of translucent mode by
 * reflection on hidden Activity methods. The scroll tests return the caller's default when the
 * view is null or the point lies outside it. Each reflective method catches every Throwable and
 * silently does nothing on failure.
 */
package app.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Method;

public class ScrollUtils {
    /**
     * Direction 1 asks whether content can move further down; x and y must be global coordinates,
     * the space getGlobalVisibleRect uses.
     */
    public static boolean canScrollDown(View view, float x, float y, boolean defaultValue) {
        if (view != null && isTouchInView(view, x, y)) {
            return ViewCompat.canScrollVertically(view, 1);
        } else {
            return defaultValue;
        }
    }

    public static boolean canScrollRight(View view, float x, float y, boolean defaultValue) {
        if (view != null && isTouchInView(view, x, y)) {
            return ViewCompat.canScrollHorizontally(view, 1);
        } else {
            return defaultValue;
        }
    }

    /**
     * Direction -1 asks whether content can still scroll back toward the left.
     */
    public static boolean canScrollLeft(View view, float x, float y, boolean defaultValue) {
        if (view != null && isTouchInView(view, x, y)) {
            return ViewCompat.canScrollHorizontally(view, -1);
        } else {
            return defaultValue;
        }
    }

    public static boolean canScrollUp(View view, float x, float y, boolean defaultValue) {
        if (view != null && isTouchInView(view, x, y)) {
            return ViewCompat.canScrollVertically(view, -1);
        } else {
            return defaultValue;
        }
    }

    /**
     * Depth-first in child order: a visible scrollable child is returned before its later siblings
     * are checked, and a visible non-scrollable group is searched fully before moving on.
     * Invisible or gone branches are skipped; returns null when nothing matches.
     */
    public static View findScrollableChild(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (isScrollableView(child)) {
                    return child;
                } else if (child instanceof ViewGroup) {
                    View v = findScrollableChild((ViewGroup) child);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        return null;
    }

    // Calls the hidden Activity#convertToTranslucent through reflection.
    public static void convertToTranslucent(Activity activity) {
        // API 21 and above use the two-argument variant that takes activity options; older levels
        // use the one-argument variant.
        if (Build.VERSION.SDK_INT >= 21) {
            convertToTranslucentWithOptions(activity);
        } else {
            convertToTranslucentLegacy(activity);
        }
    }

    public static void convertToTranslucentWithOptions(Activity activity) {
        try {
            // The activity's current options are fetched so they can be handed back to the
            // conversion.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(activity);

            // The listener type is a non-public nested class of Activity, so it is found by simple
            // name; if several match, the last one wins, and if none match, the lookup below fails
            // and the catch swallows it.
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClass = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClass = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClass, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // A null listener is passed, so no completion callback is delivered.
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }

    public static void convertToTranslucentLegacy(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClass = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClass = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClass);
            convertToTranslucent.setAccessible(true);
            // Wrapping null in an array passes it as the single argument instead of as a null
            // argument array.
            convertToTranslucent.invoke(activity, new Object[] { null });
        } catch (Throwable t) {
        }
    }

    /**
     * Only these framework and AndroidX scrolling types count; any other custom scrolling view is
     * treated as not scrollable.
     */
    public static boolean isScrollableView(View v) {
        return v instanceof ScrollView
                || v instanceof android.widget.HorizontalScrollView
                || v instanceof androidx.core.widget.NestedScrollView
                || v instanceof android.widget.AbsListView
                || v instanceof androidx.recyclerview.widget.RecyclerView
                || v instanceof androidx.viewpager.widget.ViewPager
                || v instanceof android.webkit.WebView;
    }

    public static boolean isTouchInView(View view, float x, float y) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Coordinates are truncated toward zero; Rect.contains includes the left and top edges but
        // excludes the right and bottom ones.
        return rect.contains((int) x, (int) y);
    }

    public static void convertFromTranslucent(Activity activity) {
        try {
            Method convertFromTranslucent = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucent.setAccessible(true);
            convertFromTranslucent.invoke(activity);
        } catch (Throwable t) {
        }
    }

}
