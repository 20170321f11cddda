/*
 * Uncaught-exception handler that claims two kinds of crash: Android's bad-notification error, and
 * crashes whose stack, including every cause, has a frame from the SDK+ packages. For each claimed
 * crash, handleException records the time in KillSwitchStorage and counts crashes inside the
 * configured period. Above the threshold it saves the timestamp that
 * KillSwitchChecks.isCrashBlocked reads to block until the configured duration passes. It then
 * compares the crash with the last one kept in its own preferences and passes the details to the
 * ExceptionReporter.
 */
package app.killswitch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import app.plus.bridge.ExceptionReporter;

import com.cyratra.android.global_components.gueh.TaboolaExceptionHandler;
import com.cyratra.android.plus.core.kill_switch.FrequentCrashBlockConfig;

import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Analyzes crashes involving SDK+ code; when too many occur, saves the crash timestamp used for blocking
 * and reports the crash details to the ExceptionReporter.
 */
public class CrashBlocker extends TaboolaExceptionHandler {

    // Preference keys
    static final String PREFS_NAME = "SdkPlusExceptionHandler";
    /**
     * These two keys hold the last crash message and stack text, used by checkRepeatedCrash to
     * spot the same crash twice in a row.
     */
    static final String PREFS_LAST_EXCEPTION_MSG = PREFS_NAME + ".last_crash_detected_msg";
    static final String PREFS_LAST_EXCEPTION_TRACE = PREFS_NAME + ".last_crash_detected_trace";

    public final FrequentCrashBlockConfig blockConfig;
    public final SharedPreferences prefs;
    public final Context context;
    public final ExceptionReporter killSwitchListener;

    public CrashBlocker(
            @NonNull  Context context,
            @NonNull FrequentCrashBlockConfig blockConfig,
            ExceptionReporter killSwitchListener
    ) {
        this.context = context;
        this.blockConfig = blockConfig;
        // Preferences come from the application context, so the file is the same whichever Context
        // was passed in.
        this.prefs = getPrefs(context);
        this.killSwitchListener = killSwitchListener;
    }

    public static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isHandling(Throwable throwable) {
        boolean isHandled = false;

        // Frames of the thrown exception come first, followed by the frames of each nested cause
        // in chain order, so a matching frame buried in a wrapped cause still counts.
        ArrayList<StackTraceElement> stackTraces = new ArrayList<>(Arrays.asList(throwable.getStackTrace()));

        Throwable currentThrowable = throwable;
        while (currentThrowable.getCause() != null) {
            stackTraces.addAll(Arrays.asList(currentThrowable.getCause().getStackTrace()));
            currentThrowable = currentThrowable.getCause();
        }

        // Case #1 - Android encountered an exception during notification creation.
        if (KillSwitchChecks.isBadNotificationException(throwable)) {
            isHandled = true;
        }
        // Case #2 - The crash contains managed components of the SDK+.
        else if (containsSdkFrame(stackTraces)) {
            isHandled = true;
        }

        return isHandled;
    }

    @Override
    public void handle(Throwable throwable) {
        Logger.error("SdkPlusExceptionHandler", "Exception message: " + throwable.getLocalizedMessage());
        handleException(throwable);
    }

    /**
     * Checks if the crash contains managed SDK+ components.
     */
    public boolean containsSdkFrame(ArrayList<StackTraceElement> stackTraces) {
        boolean isHandled = false;
        for (StackTraceElement stackTraceElement : stackTraces) {
            String className = stackTraceElement.getClassName();
            if (!TextUtils.isEmpty(className) && className.contains("com.cyratra.android.plus") || className.contains("com.beltara.hoood")) {
                isHandled = true;
                break;
            }
        }
        return isHandled;
    }


    public void handleException(Throwable throwable) {
        KillSwitchStorage killSwitchStorage = new KillSwitchStorage(context);
        long crashDateMs = System.currentTimeMillis();
        // The crash is stored before counting, so the count below always includes it.
        killSwitchStorage.addCrash(crashDateMs);

        // Entries older than the counting period are also removed from storage.
        int currentExceptionCountForPeriod = killSwitchStorage.countCrashesSince(crashDateMs - blockConfig.getExceptionCountPeriodMs());
        Logger.error("SdkPlusExceptionHandler", "handleException: currentExceptionCountForPeriod: " + currentExceptionCountForPeriod);
        long exceptionCountThreshold = blockConfig.getExceptionCountThreshold();
        Logger.error("SdkPlusExceptionHandler", "handleException: exceptionCountThreshold: " + exceptionCountThreshold);
        // Example: period 60000 ms, threshold 3, crashes at 0, 10000, 20000 and 30000 ms. At 30000
        // the window starts at -30000, the count is 4, and 4 > 3 saves the block timestamp. A
        // count equal to the threshold does not block.
        if (currentExceptionCountForPeriod > exceptionCountThreshold) {
            Logger.error("SdkPlusExceptionHandler", "handleException: more than max allowed " + exceptionCountThreshold + " exceptions were thrown, blocking notifications");
            killSwitchStorage.saveLastCrashTimestamp(crashDateMs);
            killSwitchListener.reportExceptionCount(currentExceptionCountForPeriod);
        }

        String exceptionMessage = throwable.getMessage();
        // The stack is rendered with Arrays.toString, giving one bracketed comma-separated string
        // that is compared verbatim against the last saved one.
        String exceptionStacktrace = Arrays.toString(throwable.getStackTrace());
        int sameExceptionInARow = checkRepeatedCrash(exceptionMessage, exceptionStacktrace);
        int pushNotificationBlocked = 0;
        // Called on every handled crash, whether or not the threshold was crossed; the last
        // argument is always 0 here and sameExceptionInARow is -1 or 1.
        killSwitchListener.handleCrashAction(
                exceptionMessage, exceptionStacktrace, currentExceptionCountForPeriod,
                blockConfig.getExceptionCountPeriodMs(), sameExceptionInARow, pushNotificationBlocked
        );
    }


    /**
     * Saves the crash for a repeat crash detection check and returns -1 if it equals the last saved crash,
     * 1 otherwise.
     */
    public int checkRepeatedCrash(String exceptionMessage, String stackTrace) {
        final int NOT_REPEATED = 1;
        final int REPEATED = -1;

        Pair<String, String> lastExceptionData = loadLastCrash();
        String lastExceptionMsg = lastExceptionData.first;
        String lastExceptionTrace = lastExceptionData.second;
        boolean isRepeatingCrash = false;
        // Both message and trace must match. Before anything is saved the stored values are empty
        // strings, so a first crash with a non-empty message counts as not repeated.
        if (TextUtils.equals(lastExceptionMsg, exceptionMessage)) {
            if (TextUtils.equals(lastExceptionTrace, stackTrace)) {
                isRepeatingCrash = true;
            }
        }

        // Only a new crash is saved; a repeat leaves the identical stored pair untouched.
        if (!isRepeatingCrash) {
            // save crash to detect repeated crash next time (if there is such)
            saveLastCrash(exceptionMessage, stackTrace);
            return NOT_REPEATED;
        }
        return REPEATED;
    }

    public void saveLastCrash(String msg, String trace) {
        prefs.edit().putString(PREFS_LAST_EXCEPTION_MSG, msg).apply();
        prefs.edit().putString(PREFS_LAST_EXCEPTION_TRACE, trace).apply();
    }

    public Pair<String, String> loadLastCrash() {
        String msg = prefs.getString(PREFS_LAST_EXCEPTION_MSG, "");
        String trace = prefs.getString(PREFS_LAST_EXCEPTION_TRACE, "");
        return new Pair<>(msg, trace);
    }

}
