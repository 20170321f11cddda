package core.remote.base.ads.config;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Ad unit ids of the app, read once from the application's manifest meta-data. An id that is not
 * set stays empty, and the ad that uses it is then neither loaded nor shown.
 */
public final class AdUnitConfig {

    public static final String META_APP_OPEN_AD_UNIT_ID = "app_open_ad_unit_id";

    public static String appOpenAdUnitId = "";

    private static boolean initialized;

    private AdUnitConfig() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * A later call reads the manifest again. When the manifest has no meta-data at all, the id
     * keeps its previous value.
     */
    public static void init(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // A missing key, or a value that isn't a string, gives empty.
                appOpenAdUnitId = metaData.getString(META_APP_OPEN_AD_UNIT_ID, "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            appOpenAdUnitId = "";
        }
        // Set even when the package lookup fails. It only tells that init ran, not that an id was
        // found.
        initialized = true;
    }
}
