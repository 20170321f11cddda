/*
 * Wraps AlarmManager and the refresh work helper so callers can schedule or cancel a wall-clock
 * alarm that broadcasts to ScheduledNotificationStateReceiver, and enqueue or cancel refresh work
 * for placement names. One PendingIntent is built in the constructor and reused by scheduleAlarm
 * and cancelAlarm, so cancelling targets the alarm that scheduling set. cancelAll stops both the
 * alarm and the refresh work.
 */
package app.notifications.scheduled;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.sdk.core.PendingIntentFactory;

import com.cyratra.android.plus.notifications.scheduled.ScheduledNotificationStateReceiver;
import com.cyratra.android.plus.notifications.scheduled.TBNotificationRefreshWork;

import java.util.List;

/**
 * Handles alarm and refresh work scheduling for notifications.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class AlarmScheduler {

    /**
     * Shared by scheduleAlarm and cancelAlarm; AlarmManager matches alarms by this intent, so
     * scheduling again replaces any pending alarm instead of adding a second one.
     */
    private final PendingIntent alarmIntent;
    private final Context context;

    public AlarmScheduler(Context context) {
        this.context = context;
        this.alarmIntent = createAlarmIntent(context);
    }

    /**
     * Schedule refresh work for the given placements
     */
    public void enqueueRefreshWork(@NonNull List<String> placements,
                                   long delay) {
        // A null or empty list schedules nothing.
        if (placements == null || placements.isEmpty()) {
            return;
        }
        TBNotificationRefreshWork.scheduleRefresh(placements, context, delay);
    }

    /**
     * Cancel refresh work
     */
    private void cancelRefreshWork() {
        TBNotificationRefreshWork.cancel(context);
    }

    /**
     * Check if refresh is currently scheduled
     */
    public boolean isRefreshWorkScheduled() {
        return TBNotificationRefreshWork.isScheduled(context);
    }

    /**
     * Cancel everything (alarm + refresh work)
     */
    public void cancelAll() {
        cancelAlarm();
        cancelRefreshWork();
    }

    /**
     * Schedule alarm for notification refresh
     */
    public void scheduleAlarm(long delayInMs) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC counts from wall-clock time and does not wake a sleeping device; with delayInMs
            // of 60000 the alarm is due one minute after this call.
            long alarmTime = System.currentTimeMillis() + delayInMs;
            alarmManager.set(AlarmManager.RTC, alarmTime, alarmIntent);
        }
    }

    /**
     * Cancel scheduled alarm
     */
    public void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }

    private PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, ScheduledNotificationStateReceiver.class);
        Bundle extras = new Bundle();
        // The same value is stored as an extra and passed as the request code below.
        extras.putInt("intent_key_request_code", 3500);
        intent.putExtras(extras);

        return PendingIntentFactory.getBroadcast(
                context,
                3500,
                intent
        );
    }
}
