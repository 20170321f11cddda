// Stand-in for the outer recommendations SDK's advertising id holder (SDK not served). No
// advertising id service exists here, so the id is always unavailable: a lookup reports
// onIdUnavailable and caches "" (no id), and the user counts as opted out.
package com.cyratra.android.global_components.advertisingid;

import android.content.Context;

public class AdvertisingIdInfo {

    public interface AdvertisingIdCallback {
        void onIdRetrieved(String id);

        void onIdUnavailable();
    }

    private String cachedId;

    public AdvertisingIdInfo(Context context) {
    }

    /** The cached id, "" once known to be unavailable, or null before any lookup. */
    public String a() {
        return cachedId;
    }

    public void a(Context context, AdvertisingIdCallback callback) {
        cachedId = "";
        callback.onIdUnavailable();
    }

    /** Whether the user limits ad tracking. */
    public boolean b() {
        return cachedId == null || cachedId.isEmpty();
    }
}
