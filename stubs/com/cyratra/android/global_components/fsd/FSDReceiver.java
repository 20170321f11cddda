// Stand-in for the outer recommendations SDK's FSD alarm receiver (SDK not served): records the
// run as done, so the next scheduling takes the success branch.
package com.cyratra.android.global_components.fsd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d.p.a.util.ConfigStorage;

public class FSDReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConfigStorage.setFsdSucc(context, System.currentTimeMillis());
    }
}
