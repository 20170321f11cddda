package app.sdk.core;

import android.content.Context;

public class IconResolver {

    // Return true if the resId resource is found in context
    public static boolean hasResource(Context context, int resId) {
        if (context == null) {
            return false;
        }

        try {
            // Unknown ids throw instead of returning null, so any failure counts as missing.
            return context.getResources().getResourceName(resId) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
