/*
 * Forwards the re-engaged notification's delete broadcast to GaldeFenIntentHandler with the
 * application context, which outlives this receiver call.
 */
package com.cyratra.android.plus.notifications.reEngaged;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galdefen.GaldeFenIntentHandler;

/**
 * Receives the delete intent of the re-engaged notification.
 */
public class GaldeFenNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GaldeFenIntentHandler.handleIntent(context.getApplicationContext(), intent);
    }
}
