/*
 * Receives the push SDK's callbacks for the app. Only onReceived does work: it asks
 * PushManagerLoader for a push manager and, once one is delivered, hands the notification object
 * to its showNotification. A load error is only logged. Every other callback (token, user
 * notification, click, action buttons, dismissal, multiple messages, custom action) writes a debug
 * log and nothing else.
 */
package com.braranor.browser.push;

import android.content.Context;

import com.beltara.hoood.notifications.BeltaraNotificationObject;
import com.beltara.hoood.notifications.BeltaraNotificationReceiver;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;

import app.push.events.BasePushManager;
import app.push.events.PushManagerLoader;
import app.push.events.PushNotificationManager;
import d.p.a.util.Logger;

/**
 * The app's receiver of the push SDK's events: a received push goes to the SDK+ push manager
 * (PushNotificationManager.handleBeltaraNotification) once that manager is initialised.
 */
public class BeltaraPushReceiver extends BeltaraNotificationReceiver {

    @Override
    public void onReceived(final BeltaraNotificationObject object, Context context) {
        // A null object is dropped before any manager is loaded.
        if (object == null) return;
        // The object is captured by the anonymous callback, hence final, and the notification is
        // shown only when the loader reports success.
        PushManagerLoader.load(new BasePushManager.PushManagerCallback() {
            @Override
            public void onSuccess(BasePushManager provider) {
                provider.showNotification(object);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(TAG, "onReceived: no push manager: " + e);
            }
        });
    }

    @Override
    public void onToken(String token, Context context) {
        Logger.debug(TAG, "onToken: " + token);
    }

    @Override
    public void onUserNotification(RemoteMessage remoteMessage, Context context) {
        Logger.debug(TAG, "onUserNotification: " + remoteMessage);
    }

    @Override
    public void onClick(BeltaraNotificationObject object, Context context) {
        Logger.debug(TAG, "onClick: " + object);
    }

    @Override
    public void onActionButtons(String extras, Context context) {
        Logger.debug(TAG, "onActionButtons: " + extras);
    }

    @Override
    public void onDismissed(Context context) {
        Logger.debug(TAG, "onDismissed");
    }

    @Override
    public void onMultiMessageReceived(ArrayList<BeltaraNotificationObject> messages, Context context) {
        // Logs just the number of messages, with a null list reported as 0.
        Logger.debug(TAG, "onMultiMessageReceived: " + (messages != null ? messages.size() : 0));
    }

    @Override
    public void onCustomAction(String action, Context context) {
        Logger.debug(TAG, "onCustomAction: " + action);
    }
}
