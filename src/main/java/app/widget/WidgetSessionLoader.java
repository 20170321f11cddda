/*
 * Obtains the widget session asynchronously from ManagerBridge and hands it on as a WidgetSession
 * only when the feature is non-null and initialized. Otherwise neither onLoaded nor onError runs,
 * so callers cannot count on one of them being called. Errors from the bridge go to onError.
 */
package app.widget;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.plus.bridge.ManagerBridge;
import app.plus.bridge.SetupFeature;
import app.plus.bridge.WidgetManagerCallback;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class WidgetSessionLoader {

    public static void load(final WidgetSession.Callback callback) {
        WidgetManagerCallback innerCallback = new WidgetManagerCallback() {
            @Override
            public void onWidgetManager(SetupFeature feature) {
                if (feature != null && feature.isInitialized()) {
                    callback.onLoaded((WidgetSession) feature);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        };

        ManagerBridge.getWidgetManagerAsync(innerCallback);
    }
}
