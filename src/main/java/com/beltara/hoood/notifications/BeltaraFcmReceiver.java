/*
 * Receives Firebase Cloud Messaging callbacks and forwards them: each incoming message is logged
 * and handed to the notification handler, and each refreshed token goes to pushToken2 before being
 * stored through SdkUtils.
 */
package com.beltara.hoood.notifications;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.beltara.hoood.BeltaraHoood;

import d.p.a.util.Logger;
import app.util.SdkUtils;

public class BeltaraFcmReceiver extends FirebaseMessagingService {

    public static final String TAG = BeltaraFcmReceiver.class.getSimpleName();

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        Logger.info(TAG, "Remote message: [" + SdkUtils.toLogString(remoteMessage) + "], " + remoteMessage.getData().toString());
        BeltaraHoood.notification().handleMessage(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        Logger.info(TAG, "Refreshed token: " + token);
        BeltaraHoood.notification().pushToken2(token);
        // Stored after being handed over, keeping a local copy of the latest token.
        SdkUtils.storeToken(token);
    }
}
