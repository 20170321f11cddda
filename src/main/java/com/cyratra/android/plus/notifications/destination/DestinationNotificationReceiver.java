/*
 * Forwards the destination notification's delete broadcast to the shared intent handler, passing
 * the application context rather than the receiver's own, which is only meant for the span of
 * onReceive.
 */
package com.cyratra.android.plus.notifications.destination;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sdk.plus.features.notifications.destination.DestinationNotificationIntentHandler;

/**
 * Receives the delete intent of the destination notification.
 */
public class DestinationNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DestinationNotificationIntentHandler.handleIntentWithManager(context.getApplicationContext(), intent);
    }
}
