/*
 * Holds one exception report's fields and serializes them into a flat JSON object. sdkVersion and
 * timestamp come from ReportBase and are put as given. The exception name, device id and stack
 * trace pass through JsonUtils.toJsonValue.
 */
package app.exception.report;

import d.p.a.util.JsonUtils;
import d.p.a.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exception report serialized to JSON.
 */
public class GlobalExceptionReport extends ReportBase {

    public static final String TAG = "a";

    public final String packageName;
    public final String exceptionName;
    public final String deviceId;
    public final String stackTrace;

    public GlobalExceptionReport(String packageName, String exceptionName, String sdkVersion, String timestamp, String deviceId, String stackTrace) {
        super(sdkVersion, timestamp);
        this.packageName = packageName;
        this.exceptionName = exceptionName;
        this.deviceId = deviceId;
        this.stackTrace = stackTrace;
    }

    /**
     * A JSONException is logged and not rethrown, so the returned object holds only the keys put
     * before the failure.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("exception", JsonUtils.toJsonValue(exceptionName));
            json.put("sdk_version", sdkVersion);
            json.put("timestamp", timestamp);
            json.put("deviceId", JsonUtils.toJsonValue(deviceId));
            json.put("stackTrace", JsonUtils.toJsonValue(stackTrace));
        } catch (JSONException e) {
            Logger.error(TAG, "GlobalExceptionReport | getJsonBody | Failed to extract Json from object.");
        }
        return json;
    }
}
