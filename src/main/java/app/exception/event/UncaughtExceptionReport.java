/*
 * Captures a Throwable's message and a filtered stack trace at construction. It adds both to the
 * base report body under exceptionMessage and exceptionStackTrace and reports event type
 * UncaughtException. getJsonBody never throws: any failure is logged and an empty JSONObject is
 * returned in its place.
 */
package app.exception.event;

import android.content.Context;

import androidx.annotation.NonNull;

import d.p.a.util.JsonUtils;
import d.p.a.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Event report carrying the message and stack trace of an uncaught {@link Throwable}.
 */
public class UncaughtExceptionReport extends EventReportBase {
    public final String exceptionMessage;
    public final String exceptionStackTrace;

    /**
     * exception must be non-null; getMessage may be null, and that null is stored as is.
     */
    public UncaughtExceptionReport(Context context, Throwable exception ) {
        super(context);

        exceptionMessage = exception.getMessage();
        exceptionStackTrace = formatStackTrace(exception);
    }

    @NonNull
    public final String formatStackTrace(Throwable exception) {
        ArrayList<StackTraceElement> stackTraceElements = new ArrayList<>();
        for (StackTraceElement traceElement: exception.getStackTrace()) {
            // Null frames are skipped, as are frames whose text contains zygote in any letter
            // case, because toLowerCase is applied before the check.
            if(traceElement != null && !traceElement.toString().toLowerCase().contains("zygote")) {
                stackTraceElements.add(traceElement);
            }
        }
        // Arrays.toString joins the kept frames as [a.B.c(B.java:10), d.E.f(E.java:5)]; if every
        // frame is filtered out, the result is [].
        return Arrays.toString(stackTraceElements.toArray());
    }

    @Override
    public JSONObject getJsonBody() {
        try {
            JSONObject json = super.getJsonBody();
            json.put("exceptionMessage", JsonUtils.toJsonValue(exceptionMessage));
            json.put("exceptionStackTrace", JsonUtils.toJsonValue(exceptionStackTrace));
            return json;
        } catch (Exception e) {
            Logger.error("GlobalExceptionReport", "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
        }
        // Reached only after a logged failure, so callers always receive a non-null object,
        // possibly without the base keys.
        return new JSONObject();
    }

    @Override
    public String getEventType() {
        return "UncaughtException";
    }
}
