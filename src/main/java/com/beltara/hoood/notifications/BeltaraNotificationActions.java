package com.beltara.hoood.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.SdkUtils;

public class BeltaraNotificationActions extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Same dispatch path as BeltaraNotificationActivity, reached by broadcast instead.
        SdkUtils.dispatchAction(context, intent);
    }
}
