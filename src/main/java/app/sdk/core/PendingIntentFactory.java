package app.sdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * PendingIntents for notification actions. Each one updates an earlier one with the same request
 * code, and is immutable from Android 12 on, where a PendingIntent must declare its mutability.
 */
public class PendingIntentFactory {

    public static int getFlags() {
        // Greater than R means API 31, Android 12, and above. FLAG_UPDATE_CURRENT replaces the
        // extras of a matching earlier PendingIntent with the same request code.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R ?
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent) {
        // Intents that differ only in their extras match each other, so vary the request code to
        // keep them separate.
        return PendingIntent.getActivity(context, requestCode, intent, getFlags());
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent) {
        return PendingIntent.getBroadcast(context, requestCode, intent, getFlags());
    }

    /** An activity PendingIntent, as getActivity. */
    public static PendingIntent create(Context context, int requestCode, Intent intent) {
        return getActivity(context, requestCode, intent);
    }
}
