package com.beltara.hoood.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import d.p.a.util.Logger;
import app.util.SdkUtils;

import java.util.ArrayList;

/**
 * Apps subclass this to receive SDK notification events. onReceive routes each action string to
 * exactly one abstract callback, and any payload passed on may be null.
 */
public abstract class BeltaraNotificationReceiver extends BroadcastReceiver {

    public static final String TAG = BeltaraNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action comes from SdkUtils.getAction, not intent.getAction(). A null result stops
        // dispatch with only a warning.
        String action = SdkUtils.getAction(context, intent);

        if (action == null) {
            Logger.warn(TAG, "Intent action not defined");
            return;
        }

        Logger.info(TAG, String.format("Received intent with action %s", action));

        // The case labels begin with a dot and must equal the returned string exactly. Any other
        // action is logged and ignored.
        switch (action) {
            case ".BELTARA_NOTIFICATION_TOKEN":
                onToken(intent.getStringExtra("token"), context);
                break;

            case ".BELTARA_NOTIFICATION_USER":
                // Extras are cast unchecked. A missing extra passes null to the callback, and a
                // value of another type throws ClassCastException.
                onUserNotification((RemoteMessage)intent.getParcelableExtra("beltara_user_notification_object"), context);
                break;

            case ".BELTARA_NOTIFICATION_RECEIVED":
                // RECEIVED and CLICK read the same "beltara_object" key.
                onReceived((BeltaraNotificationObject) intent.getParcelableExtra("beltara_object"), context);
                break;

            case ".BELTARA_NOTIFICATION_CLICK":
                onClick((BeltaraNotificationObject) intent.getParcelableExtra("beltara_object"), context);
                break;

            case ".BELTARA_NOTIFICATION_ACTION_BUTTONS":
                onActionButtons(intent.getStringExtra("beltara_action_buttons"), context);
                break;

            case ".BELTARA_NOTIFICATION_DISMISSED":
                // Dismissal passes no payload to the callback.
                onDismissed(context);
                break;

            case ".BELTARA_NOTIFICATION_MULTI_MESSAGE_RECEIVED":
                // The list is null when the extra is absent.
                onMultiMessageReceived(intent.getParcelableArrayListExtra("beltara_m_m_extras"), context);
                break;

            case ".BELTARA_NOTIFICATION_CUSTOM_ACTION":
                onCustomAction(intent.getStringExtra("beltara_custom_action"), context);
                break;

            default: {
                Logger.error(TAG, String.format("Ignoring intent with unsupported action %s", action));
                break;
            }
        }
    }

    /**
     * Called when push token is retrieved.
     *
     * @param token   push token
     * @param context context
     */
    public abstract void onToken(String token, Context context);

    /**
     * Called when push received for this user.
     *
     * @param remoteMessage remote message object received.
     * @param context       context
     */
    public abstract void onUserNotification(RemoteMessage remoteMessage, Context context);

    /**
     * Called when push notification is received.
     *
     * @param context context
     */
    public abstract void onReceived(BeltaraNotificationObject object, Context context);

    /**
     * Called when push notification is clicked.
     *
     * @param context context
     */
    public abstract void onClick(BeltaraNotificationObject object, Context context);

    /**
     * Called when action buttons payload is received.
     *
     * @param extras  extras payload sent with notification
     * @param context context
     */
    public abstract void onActionButtons(String extras, Context context);

    /**
     * Called when push notification is dismissed.
     *
     * @param context context
     */
    public abstract void onDismissed(Context context);

    /**
     * Called when multi message notification is received.
     */
    public abstract void onMultiMessageReceived(ArrayList<BeltaraNotificationObject> messages, Context context);

    /**
     * Called when custom action is set
     *
     * @param action - action name
     */
    public abstract void onCustomAction(String action, Context context);
}
