/*
 * Decides when the next FSD broadcast alarm fires and sets it. scheduleFsd reads the last success,
 * failure and next-run times from ConfigStorage and picks a delay: a random first delay, a success
 * interval, a short or long failure retry, or a cooldown once retries run out. It then saves the
 * new next-run time and sets an RTC_WAKEUP alarm aimed at FSDReceiver. Tuning values come from
 * fsdManager at construction. cancelFsd builds the same intent, request code 0 and flags, so its
 * PendingIntent matches the scheduled one.
 */
package fsd.tabs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.fsd.FSDReceiver;

import d.p.a.util.ConfigStorage;
import d.p.a.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class FsdScheduler {

    public static final String TAG = "e";

    public FsdManager fsdManager;
    /**
     * These initial values are handed to fsdManager's getters in the constructor, and the results
     * replace them.
     */
    public int firstDelayMinutes = 60;
    public int successRetryDays = 30;
    public int exceededDelayDays = 30;
    public int maxRetries = 3;
    public int retryDelayHours = 24;
    public int successPercent = 10;

    public FsdScheduler() {
        // Construction needs the SDK's global implementation; fsdManager is read through it before
        // the getters run.
        fsdManager = Taboola.getTaboolaImpl().getFsdManager();
        firstDelayMinutes = fsdManager.getFirstDelay(firstDelayMinutes);
        successRetryDays = fsdManager.getSuccessRetryDays(successRetryDays);
        exceededDelayDays = fsdManager.getExceededDelayDays(exceededDelayDays);
        maxRetries = fsdManager.getMaxRetries(maxRetries);
        retryDelayHours = fsdManager.getRetryDelayHours(retryDelayHours);
        successPercent = fsdManager.getSuccessPercent(successPercent);
    }

    public static void cancelFsd(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Matching the intent, request code and flags of scheduleFsd lets this cancel that
                // exact alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, createFsdIntent(context), getPendingIntentFlags());
                alarmManager.cancel(pendingIntent);
            } else {
                Logger.debug(TAG, "cancelScheduledFSD() | Alarm Manager is null");
            }
        } catch (Exception e) {
            // Every exception is logged and swallowed, so cancelling never throws.
            Logger.logException(TAG, e.getMessage(), e);
        }
    }

    public void scheduleFsd(Context context) {
        try {
            // With a null context or fsdManager the method does nothing and leaves any existing
            // alarm as it is.
            if (context != null && fsdManager != null) {
                long lastSuccessTime;
                long lastFailureTime;
                long fsdStartTime;

                // Starts at the current time. Every delay below is added to now, not to the stored
                // next-run time.
                Calendar fsdTime = Calendar.getInstance();

                // The default 0 means nothing has been recorded yet.
                lastSuccessTime = ConfigStorage.getFsdSucc(context, 0);
                lastFailureTime = ConfigStorage.getFsdFail(context, 0);
                fsdStartTime = ConfigStorage.getFsdNext(context, 0);

                if (fsdStartTime == 0) { // this is first time we start it - we add first delay
                    // nextInt(101) yields 0 to 100. With successPercent 10, the values 0 to 9
                    // enable stats, which is 10 of 101 outcomes.
                    int random = new Random().nextInt(101);
                    Logger.debug(TAG, "Random: " + random);
                    if (random < successPercent) {
                        ConfigStorage.setStatsEnabled(context, true);
                        fsdManager.recordFirstTimestamp(fsdTime);
                    } else {
                        ConfigStorage.setStatsEnabled(context, false);
                    }

                    Logger.debug(TAG, "schedule(): first time ever.");
                    // With firstDelayMinutes 60, nextInt(61) picks 0 to 60 minutes.
                    int firstTimeMinutesDelay = new Random().nextInt(firstDelayMinutes + 1);
                    fsdTime.add(Calendar.MINUTE, firstTimeMinutesDelay);
                } else if (lastFailureTime == lastSuccessTime) { // this case could happen when we already set the alarm but did not fire yet
                    Logger.debug(TAG, "schedule(): Alarm already set but did not fire yet");
                    fsdTime.setTimeInMillis(fsdStartTime);
                } else {
                    // Below this point success and failure times differ, so exactly one of them is
                    // later.
                    if (System.currentTimeMillis() >= fsdStartTime) {
                        if (lastSuccessTime > lastFailureTime) { // last time it was a success flow
                            Logger.debug(TAG, "schedule(): Last time was success flow");
                            // if it last time it was a test run - we change   retry policy
                            if (isTestingApp(context)) {
                                fsdTime.add(Calendar.SECOND, 30);
                            } else {
                                fsdTime.add(Calendar.DAY_OF_MONTH, successRetryDays);
                            }
                        } else {
                            // last time it was a failure flow
                            int numOfRetries = ConfigStorage.getFsdRetries(context, 0);
                            // With maxRetries 3, counts 0 to 3 retry and 4 or more hit the
                            // cooldown. A count of 1 waits one hour; any other count waits
                            // retryDelayHours, 24 by default.
                            if (numOfRetries <= maxRetries) {
                                Logger.debug(TAG, "schedule(): Last time was failure - let's retry.");
                                if (numOfRetries == 1) {
                                    fsdTime.add(Calendar.HOUR_OF_DAY, 1);
                                } else {
                                    fsdTime.add(Calendar.HOUR_OF_DAY, retryDelayHours);
                                }
                            } else {
                                Logger.debug(TAG, "schedule(): Last time was failure and num of retires exceeded!");
                                fsdManager.addStats(System.currentTimeMillis(), "fsd_err_maxre");

                                // Resetting the count lets the next failure after the cooldown
                                // start retrying again.
                                ConfigStorage.setFsdRetries(context, 0);
                                fsdTime.add(Calendar.DAY_OF_MONTH, exceededDelayDays);
                            }
                        }
                    } else {
                        // the scheduled time is still ahead: send the stats and keep the stored time
                        fsdManager.sendFsdStats();
                        // Restores the stored time, so the alarm is set again for the same moment.
                        fsdTime.setTimeInMillis(fsdStartTime);
                    }
                }

                // For the testing app this replaces whatever the branches chose with now plus 30
                // seconds.
                if (isTestingApp(context)) {
                    fsdTime.setTimeInMillis(System.currentTimeMillis());
                    fsdTime.add(Calendar.SECOND, 30);
                }
                // The next-run time is saved before the alarm is set, so the following call sees
                // it even if setting the alarm throws.
                ConfigStorage.setFsdNext(context, fsdTime.getTimeInMillis());
                // The same intent and request code 0, with FLAG_UPDATE_CURRENT, yield one
                // PendingIntent, and AlarmManager replaces any alarm set with it, so only one FSD
                // alarm is pending.
                PendingIntent pendingFsdIntent = PendingIntent.getBroadcast(context, 0, createFsdIntent(context), getPendingIntentFlags());
                Logger.debug(TAG, "Alarm set to: " + new Date(fsdTime.getTimeInMillis()));
                setFsdAlarm2(context, fsdTime, pendingFsdIntent);
            }
        } catch (Exception e) {
            Logger.logException(TAG, e.getMessage(), e);
        }
    }

    public final void setFsdAlarm2(Context context, Calendar fsdTime, PendingIntent pendingFsdIntent) {
        AlarmManager alarmManager = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        if (alarmManager != null) {

            // Negative when the restored time is already past. Division truncates toward zero:
            // 90500 ms logs as 90 seconds.
            long difference = fsdTime.getTimeInMillis() - System.currentTimeMillis();
            long seconds = difference / 1000;

            Logger.debug(TAG, "Alarm set to run in " + seconds + " seconds @ " + fsdTime.getTime());

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Lets the alarm fire even while the device is idle.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fsdTime.getTimeInMillis(), pendingFsdIntent);
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // On API 19 to 22, setExact gives exact timing, but the alarm is not allowed to
                // fire while the device is idle.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, fsdTime.getTimeInMillis(), pendingFsdIntent);
            } else {
                // Below API 19 set already fires at the exact time.
                alarmManager.set(AlarmManager.RTC_WAKEUP, fsdTime.getTimeInMillis(), pendingFsdIntent);
            }
        } else {
            Logger.debug(TAG, "setFsdAlarm() | Alarm Manager is null");
        }
    }

    public final boolean isTestingApp(Context context) {
        // True only when fsdManager's isTbdbgConfig returns true for the argument false and the
        // package name equals a fixed testing package.
        return fsdManager != null && context != null && fsdManager.isTbdbgConfig(false) && context.getPackageName().equals("com.cyratra.testingsample");
    }
    @NonNull
    public static Intent createFsdIntent(Context context) {
        Intent fsdService = new Intent();
        // An explicit component, so the broadcast is delivered only to FSDReceiver.
        fsdService.setClass(context, FSDReceiver.class);
        return fsdService;
    }

    public static int getPendingIntentFlags() {
        // Above R means API 31 or later, where a PendingIntent must state its mutability, so
        // FLAG_IMMUTABLE is added there.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.R ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
    }

}
