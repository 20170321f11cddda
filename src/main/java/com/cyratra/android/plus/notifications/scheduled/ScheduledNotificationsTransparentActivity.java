package com.cyratra.android.plus.notifications.scheduled;

import android.app.Activity;
import android.os.Bundle;

import app.notifications.scheduled.ScheduledNotificationIntentHandler;

/**
 * Invisible activity that the scheduled notification's taps and delete intent start: it hands the
 * intent to the scheduled notification handler and closes.
 */
public class ScheduledNotificationsTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes to the same handler as the state receiver, so taps and broadcasts are handled in
        // one place.
        ScheduledNotificationIntentHandler.onReceive2(getApplicationContext(), getIntent());
        // Closes at once so the activity never shows.
        finish();
    }
}
