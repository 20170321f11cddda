package com.cyratra.android.plus.notifications.push;

import android.app.Activity;
import android.os.Bundle;

import app.push.events.BreakingNotificationReceiver;

/**
 * Invisible activity started by a tap on, or the dismissal of, the breaking news notification:
 * hands the intent to the breaking notification handler and closes.
 */
public class PushNotificationsTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the application context rather than this activity, which closes on the next line.
        BreakingNotificationReceiver.handleBroadcast(getApplicationContext(), getIntent());
        // Finishing inside onCreate keeps the invisible activity from ever showing.
        finish();
    }
}
