/*
 * Configures the status bar of an activity's window. One method makes the bar transparent and lets
 * content draw beneath it. Another sets a solid colour and switches to dark status-bar icons when
 * the colour is light, judged by a fixed-point grey value computed by toGrey. The colour methods
 * act only on Android M and later, where the light status-bar flag exists.
 */
package com.braranor.commontools.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class StatusBarUtils {

    /**
     * On Lollipop and later, clears translucency, lays content out behind the status bar and
     * colours the bar transparent. It does nothing on older versions.
     */
    public static void setStatusBarParams(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color) {
        // Treats a colour as light when its grey value exceeds 225, e.g. white gives 255 and
        // selects dark icons, while pure red gives 75 and keeps light icons.
        setStatusBarColor(activity, color, toGrey(color) > 225);
    }

    public static int toGrey(@ColorInt int rgb) {
        int blue = Color.blue(rgb);
        int green = Color.green(rgb);
        int red = Color.red(rgb);
        // The weights 38, 75 and 15 add up to 128, so shifting right by 7 divides by 128 and keeps
        // the result in the 0 to 255 range; for example, mid-grey 128 gives (128 * 128) >> 7 =
        // 128.
        return (red * 38 + green * 75 + blue * 15) >> 7;
    }

    /**
     * setSystemUiVisibility replaces all existing visibility flags, so any flags an earlier call
     * set on the decor view are lost.
     */
    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int color, boolean lightStatusBar) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            if (lightStatusBar) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }
}
