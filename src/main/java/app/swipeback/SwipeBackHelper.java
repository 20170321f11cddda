/*
 * Prepares an activity for a swipe-back layout. inflateLayout clears the window and decor
 * backgrounds and inflates the layout with the requested translucency flag. attachToActivity later
 * hooks the layout into the activity and applies that translucency, so it needs inflateLayout
 * first because it uses the layout without a null check; release checks for null.
 */
package app.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import com.braranor.commonview.swipe.SwipeBackLayout;

import app.res.drawable.ToastLayouts;

public class SwipeBackHelper {

    public SwipeBackLayout swipeBackLayout;
    public Activity activity;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void inflateLayout(boolean shouldActivityBeTransparent) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity)
                .inflate(ToastLayouts.swipeback_layout, null);
        swipeBackLayout.translucent = shouldActivityBeTransparent;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void attachToActivity() {
        swipeBackLayout.attachToActivity(activity);
        swipeBackLayout.applyTranslucency();
    }

    public void release() {
        if (swipeBackLayout != null) {
            swipeBackLayout.release();
        }
    }
}
