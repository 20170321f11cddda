/*
 * Reads an Activity's current orientation and flips it between portrait and landscape.
 */
package app.util.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * 屏幕方向
 */
public class OrientationUtils {

    public static void toggleOrientation(Activity activity){
        // Any orientation other than portrait is treated as landscape, so it switches to portrait.
        activity.setRequestedOrientation(isPortrait(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static boolean isPortrait(Context context)
    {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }
}
