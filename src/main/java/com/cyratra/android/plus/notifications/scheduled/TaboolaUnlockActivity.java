package com.cyratra.android.plus.notifications.scheduled;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Shown over the lock screen after a notification tap on a locked device: asks the system to
 * dismiss the keyguard and, once it is gone, starts the intent the tap was meant to start.
 */
public class TaboolaUnlockActivity extends Activity {

    public static final String EXTRA_TARGET_INTENT = "com.cyratra.android.plus.notifications.scheduled.UNLOCK_TARGET_INTENT";

    /** Unlocks the device, then starts the given intent. */
    public static void startWithIntent(Context context, Intent target) {
        Intent intent = new Intent(context, TaboolaUnlockActivity.class);
        intent.putExtra(EXTRA_TARGET_INTENT, target);
        // NEW_TASK is required when the caller is not an activity, such as a receiver or the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Unlocks the device only. */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaboolaUnlockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the activity was started through start() or the extra is missing. In
        // that case startTarget only finishes.
        final Intent target = getIntent().getParcelableExtra(EXTRA_TARGET_INTENT);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // setShowWhenLocked and requestDismissKeyguard exist only from API 27. On older versions,
        // or when the device is not locked, the target starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            // Lets this activity appear over the lock screen while the dismissal is requested.
            setShowWhenLocked(true);
            keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
                @Override
                public void onDismissSucceeded() {
                    startTarget(target);
                }

                // If the dismissal is cancelled or fails, the activity closes and the target is
                // never started.
                @Override
                public void onDismissCancelled() {
                    finish();
                }

                @Override
                public void onDismissError() {
                    finish();
                }
            });
        } else {
            startTarget(target);
        }
    }

    private void startTarget(Intent target) {
        if (target != null) {
            startActivity(target);
        }
        finish();
    }
}
