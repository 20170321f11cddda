/*
 * Keeps a Custom Tabs service connection to the browser package named in bindService, but only
 * when the support check at construction passes; otherwise every method returns early. Construct
 * the helper first, then call bindService, then call unbind when done. The connection callbacks
 * fill and clear the shared client field asynchronously.
 */
package app.taboola.bridge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

import com.cyratra.android.utils.OnClickHelper;

import d.p.a.util.Logger;

public class CustomTabsHelper {
    public static final String TAG = "a";
    /**
     * Set once in the constructor; when it is false, context stays null and bindService and unbind
     * do nothing.
     */
    public boolean enabled;
    public boolean fromActivity = false;
    public CustomTabsServiceConnection connection = null;
    public CustomTabsClient client = null;
    public Context context;
    /**
     * Changes only through setWarmedUp; the warmup call in the connection callback does not set
     * it.
     */
    public boolean warmedUp = false;

    public CustomTabsHelper(Context context) {
        if (!OnClickHelper.areChromeCustomTabsSupported(context)) {
            enabled = false;
            Logger.debug(TAG, "CCTabHelper cannot be activated without CCTab code compiled with app.");
        } else {
            enabled = true;
            this.context = context;
            // Recorded because unbind calls unbindService only for an Activity context.
            fromActivity = context instanceof Activity;
            if (!fromActivity) {
                Logger.warn(TAG, "Widget should be created using Activity context if possible");
            }
        }
    }

    public void bindService() {
        if (!enabled) {
            return;
        }
        try {
            connection = new CustomTabsServiceConnection() {
                public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                    // Runs after bindCustomTabsService has returned, so client stays null until
                    // the service connects; a warmup failure is logged, not thrown.
                    client = customTabsClient;
                    if (client != null) {
                        try {
                            client.warmup(0L);
                        } catch (Exception e) {
                            Logger.error(TAG, "CustomTabs warmup issue: " + e.getMessage());
                        }
                    }
                }

                public void onServiceDisconnected(ComponentName componentName) {
                    client = null;
                }
            };
            String packageName = "com.android.chrome";
            CustomTabsClient.bindCustomTabsService(this.context, packageName, connection);
        } catch (Exception e) {
            Logger.error(TAG, "bindCustomTabsService :: failed bind custom tab service : " + e.toString());
        }
    }

    public void unbind() {
        if (!enabled) {
            return;
        }
        if (connection == null) {
            return;
        }
        // A non-Activity context gets no unbindService call; either way the fields below are
        // dropped, so a later bindService builds a fresh connection.
        if (this.fromActivity) {
            try {
                context.unbindService(this.connection);
            } catch (Exception e) {
                Logger.error(TAG, "unbindCustomTabsService :: failed to unbind custom tab service : " + e.toString());
            }
        }
        connection = null;
        client = null;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getWarmedUp() {
        return warmedUp;
    }

    public void setWarmedUp(boolean warmedUp) {
        this.warmedUp = warmedUp;
    }
}
