/*
 * Fetches the home screen news manager asynchronously through ManagerBridge and adapts its
 * callback. Errors pass straight through, while a result reaches onReady only when it is
 * initialized, cast to HomeScreenNewsComponent.
 */
package app.homescreen;

import android.os.Build;

import androidx.annotation.RequiresApi;

import app.plus.bridge.HomeScreenNewsCallback;
import app.plus.bridge.ManagerBridge;
import app.plus.bridge.SchedulableFeature;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HomeScreenNewsInitializer {

    public static void initialize(HomeScreenNewsComponent.HomeScreenNewsCallback callback) {
        ManagerBridge.getHomeScreenNewsManagerAsync(new HomeScreenNewsCallback() {
            @Override
            public void onHomeScreenNewsManager(SchedulableFeature homeScreenComponent) {
                // A null or uninitialized component is dropped, so the caller then gets neither
                // onReady nor onError.
                if (homeScreenComponent != null && homeScreenComponent.isInitialized()) {
                    callback.onReady((HomeScreenNewsComponent) homeScreenComponent);
                }
            }

            @Override
            public void onError(Throwable exception) {
                callback.onError(exception);
            }
        });
    }
}
