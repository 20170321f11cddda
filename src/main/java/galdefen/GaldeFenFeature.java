/*
 * Declares what a re-engagement feature must provide on top of SdkFeature: rendering, work
 * scheduling and limit handling, plus access to its context, config, storage and tracker.
 */
package galdefen;

import android.content.Context;

import androidx.annotation.NonNull;

import app.plus.bridge.SdkFeature;

public abstract class GaldeFenFeature extends SdkFeature {
    /**
     * Receives the outcome of an asynchronous lookup of the feature.
     */
    public interface ManagerCallback {
        void onManagerReady(@NonNull GaldeFenFeature galdeFenFeature);

        void onManagerFailed(Throwable error);
    }

    public abstract void renderNotification();

    public abstract void rescheduleWork();

    public abstract void onLimitReached();

    public abstract Context getContext();

    public abstract ReEngagedConfig getConfig();

    public abstract ReEngagedStorage getStorage();

    public abstract ReEngagedEventTracker getTracker();
}
