/*
 * Formats log lines and hands them to an optional sink. Each level method writes only when a sink
 * is set, and write itself assumes the sink is non-null. The stored log level can be clamped by
 * capLogLevel, but messages reaching the sink are not filtered by it.
 */
package d.p.a.util;

import android.util.Log;

import androidx.annotation.IntRange;

import app.taboola.bridge.SdkMonitorClient;

public class Logger
{
    /**
     * Defaults to Log.ERROR. It is read by getLogLevel and logException.
     */
    public static int logLevel = Log.ERROR;
    public static boolean levelCapped = false;
    public static SdkMonitorClient sink; // Optional log destination

    /**
     * Once capped, requests are clamped to at most Log.DEBUG, so setLogLevel(Log.ERROR) stores
     * Log.DEBUG.
     */
    public static void setLogLevel(@IntRange(from = Log.VERBOSE, to = Log.ERROR) int set) {
        if (levelCapped){
            logLevel = Math.min(Log.DEBUG, set);
        }else{
            logLevel = set;
        }
    }

    public static void capLogLevel() {
        // Nothing shown here resets the flag, so the cap lasts for the process.
        levelCapped = true;
        setLogLevel(Math.min(Log.DEBUG, logLevel));
    }

    // Messages go to the sink whenever one is set, regardless of the log level
    public static void info(String tag, String message) {
        if (sink!=null)
            write("I", tag, message);
    }

    public static void verbose(String tag, String message) {
        if (sink!=null)
            write("V", tag, message);
    }

    public static void warn(String tag, String message) {
        if (sink!=null)
            write("W", tag, message);
    }

    public static void error(String tag, String message) {
        if (sink!=null)
            write("E", tag, message);
    }

    // The forms with a Throwable append it to the message
    public static void info(String tag, String message, Throwable e) {
        info(tag, message + " " + e);
    }

    public static void debug(String tag, String message, Throwable e) {
        debug(tag, message + " " + e);
    }

    public static void warn(String tag, String message, Throwable e) {
        warn(tag, message + " " + e);
    }

    public static void error(String tag, String message, Throwable e) {
        error(tag, message + " " + e);
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setSink(SdkMonitorClient sink) {
        Logger.sink = sink;
    }

    public static void logException(String tag, String message, Throwable e) {
        if (logLevel <= Log.ERROR) {
            String eMessage = message+": "+e.getMessage();
        }

        if (sink!=null)
            write("E", tag, message+" "+e.toString());
    }

    public static void debug(String tag, String message) {
        if (sink!=null)
            write("D", tag, message);
    }

    // Posts the message to the sink
    public static void write(String logType, String tag, String message){

        // Callers must check that the sink is non-null first. A line looks like "<millis> E/k:
        // message" followed by a newline.
        sink.sendLogMessage(System.currentTimeMillis()+" "+logType+"/"+tag+": "+message+"\n");
    }

}
