package com.cyratra.android.plus.notifications.scheduled;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notifications.scheduled.ScheduledNotificationIntentHandler;

/**
 * Receives the broadcasts of the scheduled notification: the next/prev buttons, the timeout alarm
 * and the image load results.
 */
public class ScheduledNotificationStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passes the application context because a receiver's own context is only good during
        // onReceive. The transparent activity uses the same handler.
        ScheduledNotificationIntentHandler.onReceive2(context.getApplicationContext(), intent);
    }
}
