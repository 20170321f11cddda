package settings.defaultbrowser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * Whether this app is the default browser, and the system screens where the user makes it the
 * default or clears that choice.
 */
public class DefaultBrowserHelper {

    /**
     * Only used to find which app handles plain http links.
     */
    public static final String PROBE_URL = "http://www.example.com/";

    /**
     * True when a plain http link resolves straight to this app, with no chooser in between.
     */
    public static boolean isDefault(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PROBE_URL));
        ResolveInfo info = context.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null
                && context.getPackageName().equals(info.activityInfo.packageName);
    }

    /**
     * Opens the system's default apps settings; where there is none, opens a link so that the
     * system asks which browser to use.
     */
    public static void setDefault(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Opening a link lets the system ask which app should handle it.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(PROBE_URL));
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(view);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * Opens this app's details in the system settings, where "Open by default" is cleared.
     */
    public static void clearDefault(Context context) {
        // The "package:" URI selects this app's own details screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
