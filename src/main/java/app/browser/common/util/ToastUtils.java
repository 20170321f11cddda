/*
 * Shows a short toast for a message, skipping the call when there is nothing to show.
 */
package app.browser.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts for menu and tab-switcher actions.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String message) {
        // A null context or a null or empty message returns quietly instead of throwing.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
