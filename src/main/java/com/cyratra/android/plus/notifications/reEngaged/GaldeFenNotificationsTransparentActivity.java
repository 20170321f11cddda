package com.cyratra.android.plus.notifications.reEngaged;

import android.app.Activity;
import android.os.Bundle;

import galdefen.GaldeFenIntentHandler;

/**
 * Invisible activity started by a tap on the re-engaged notification: hands the intent on and
 * closes.
 */
public class GaldeFenNotificationsTransparentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is handed on before finish, so it is processed even though nothing is shown.
        GaldeFenIntentHandler.handleIntent(getApplicationContext(), getIntent());
        finish();
    }
}
