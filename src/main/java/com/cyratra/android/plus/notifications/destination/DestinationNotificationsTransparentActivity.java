package com.cyratra.android.plus.notifications.destination;

import android.app.Activity;
import android.os.Bundle;

import app.sdk.plus.features.notifications.destination.DestinationNotificationIntentHandler;

/**
 * Invisible activity started by a tap on the destination notification: hands the intent on and
 * closes.
 */
public class DestinationNotificationsTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DestinationNotificationIntentHandler.handleIntentWithManager(getApplicationContext(), getIntent());
        // Finishes right after handing the intent on, so nothing stays on screen. The handler gets
        // the application context, not this activity.
        finish();
    }
}
