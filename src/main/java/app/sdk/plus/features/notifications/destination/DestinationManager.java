/*
 * Abstract SDK feature that gives callers the destination notification's event tracker, context,
 * config and storage, and receives its click, dismiss and limit-reached signals.
 */
package app.sdk.plus.features.notifications.destination;

import android.content.Context;

import androidx.annotation.NonNull;

import app.plus.bridge.SdkFeature;

public abstract class DestinationManager extends SdkFeature {

    public abstract DestinationNotificationEventTracker getEventTracker();

    public abstract Context getContext();

    public abstract DestinationNotificationConfig getConfig();

    public abstract DestinationNotificationStorage getStorage();

    public abstract void onDestinationClick();

    public abstract void onDestinationDismiss();

    public abstract void onLimitReached();

    /**
     * Used by DestinationManagerLoader to deliver a manager that arrives asynchronously, or the
     * error raised while fetching it.
     */
    public interface DestinationManagerCallback {

        void onManagerRetrieved(@NonNull DestinationManager manager);

        void onManagerRetrieveFailed(Throwable e);
    }
}
