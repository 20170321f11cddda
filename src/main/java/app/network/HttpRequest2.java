/*
 * Sends one HTTP request to the backend, choosing the request type from a numeric code, on
 * whatever thread runs it (for example through RequestManager.execute). run() maps the code to a
 * POST or PUT whose JSON body buildJson() assembles, or to a GET through fetch(). buildJson()
 * draws on the code, the value string, stored user preferences and device details. Either path
 * reports back once through the optional ResponseCallback, with the status code and a message or
 * body on success, or the caught exception on failure.
 */
package app.network;

import android.content.Context;
import android.os.Build;

import beltara.sdk.BackendApi;
import beltara.sdk.UserPrefs;
import d.p.a.util.Logger;
import app.util.SdkUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest2 implements Runnable {

    public static final String TAG = HttpRequest2.class.getSimpleName();

    public final Context context;
    public final int code;
    public final String value;
    public final String url;
    public final String apiKey;
    public final ResponseCallback callback;
    /**
     * Optional extra payload, set only by the six-argument constructor. addPayload nests it under
     * "e" when it has at least one field, which matters only for codes 0, 3 and 4.
     */
    public JSONObject jsonBody;

    /**
     * Creates a request of the given code.
     */
    public HttpRequest2(Context context, int code, String value, String url, ResponseCallback callback) {

        Logger.verbose(TAG, "SdkSendRequest() called with:\ncode = [" + code + "],\nvar = [" + value + "],\nurl = [" + url + "]");
        // The key is read once here, so later changes in UserPrefs don't affect this request;
        // run() and addUserInfo both use this captured copy.
        this.apiKey = UserPrefs.getUtm();
        this.context = context;
        this.code = code;
        this.value = value;
        this.url = url;
        this.callback = callback;
    }

    /**
     * Creates a request of the given code with an extra JSON payload.
     */
    public HttpRequest2(Context context, int code, String value, String url, ResponseCallback callback, JSONObject jsonObject) {

        Logger.verbose(TAG, "SdkSendRequest() called with:\ncode = [" + code + "],\nvar = [" + value + "],\nurl = [" + url + "],\njsonObject = [" + jsonObject + "]");
        this.apiKey = UserPrefs.getUtm();
        this.context = context;
        this.code = code;
        this.value = value;
        this.url = url;
        this.callback = callback;
        jsonBody = jsonObject;
    }

    @Override
    public void run() {

        // An empty key stops the request before any connection is opened, and no callback is
        // invoked.
        if (!apiKey.equals("")) {

            // Codes without a case fall through with no request and no callback, so the caller
            // hears nothing back; for example, code 7 is ignored.
            switch (code) {

                case 0:
                case 201:
                case 205:
                case 220:
                case 221:
                case 230:
                case 599:
                    send("POST");
                    break;
                // These go through GET, so buildJson is never consulted and value is not sent.
                case 1:
                case 2:
                case 250:
                    fetch();
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 240:
                    send("PUT");
                    break;
            }
        } else {
            Logger.error(TAG, "No api key provided.");
        }
    }

    /**
     * Opens the connection and writes the whole JSON body as UTF-8, then reads the status;
     * getResponseCode waits for the server's answer. The callback gets the status-line message,
     * not the response body. Any exception, including a connect timeout after 5000 ms, goes to
     * onError instead. The connection is disconnected in finally on both paths.
     */
    public final void send(String method) {

        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setRequestMethod(method);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setUseCaches(false);
            urlConn.setConnectTimeout(5000);
            urlConn.setRequestProperty("Content-Type", "application/json");
            urlConn.connect();
            DataOutputStream printout = new DataOutputStream(urlConn.getOutputStream());
            printout.write(buildJson().toString().getBytes("UTF-8"));
            printout.flush();
            printout.close();
            if (callback != null) {
                callback.onResponse(urlConn.getResponseCode(), urlConn.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    /**
     * Issues a GET with no body. The text passed to the callback is the status message by default,
     * and only code 2 replaces it with the body text.
     */
    public final void fetch() {

        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) new URL(url).openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setConnectTimeout(5000);
            urlConn.connect();
            String responseString = urlConn.getResponseMessage();
            // code 2 returns the response body instead of the status message
            if (code == 2) {
                BufferedReader r = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                StringBuilder total = new StringBuilder();
                String line;
                // Every line gets a trailing newline appended, so a body of "a\r\nb" comes back as
                // "a\nb\n", whatever its original line endings.
                while ((line = r.readLine()) != null) {
                    total.append(line).append('\n');
                }
                r.close();
                responseString = total.toString();
            }
            if (callback != null) {
                callback.onResponse(urlConn.getResponseCode(), responseString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    /**
     * Builds the request body for the current code; a code with no case yields an empty object. If
     * a put throws JSONException, the error is reported and the object is returned holding only
     * the fields added before the failure.
     */
    public final JSONObject buildJson() {

        JSONObject data = new JSONObject();
        try {
            switch (code) {
                case 0:
                    addDeviceInfo(data);
                    addUserInfo(data);
                    addPayload(data);
                    data.put("token", value);
                    break;
                case 201:
                case 205:
                    addDeviceInfo(data);
                    addUserInfo(data);
                    data.put("token", value);
                    data.put("code", code);
                    break;
                case 220:
                case 221:
                case 230:
                    addDeviceInfo(data);
                    addUserInfo(data);
                    // These codes send the stored token and carry value as "id" rather than as the
                    // token.
                    data.put("token", UserPrefs.getToken());
                    data.put("id", value);
                    data.put("code", code);
                    break;
                // Here value travels under "push", while the token comes from UserPrefs.
                case 6:
                case 240:
                    data.put("token", UserPrefs.getToken());
                    addUserInfo(data);
                    data.put("app", context != null ? SdkUtils.getAppName(context) : "");
                    data.put("push", value);
                    break;
                case 599:
                    addDeviceInfo(data);
                    addUserInfo(data);
                    data.put("tm", SdkUtils.getTimeZone());
                    data.put("am", SdkUtils.getAppMode());
                    data.put("msg", value);
                    break;
                case 3:
                case 4:
                    addPayload(data);
                    addUserInfo(data);
                    data.put("app", context != null ? SdkUtils.getAppName(context) : "");
                    data.put("token", value);
                    break;
                case 5:
                    addUserInfo(data);
                    data.put("app", context != null ? SdkUtils.getAppName(context) : "");
                    data.put("token", value);
                    data.put("app_version", context != null ? SdkUtils.getAppVersion(context) : "");
                    data.put("sdk_version", "20.0.0");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BackendApi.reportCrash(e.toString());
        }
        return data;
    }

    /**
     * Starts from the user object stored as a JSON string in UserPrefs, or from a new object when
     * none is stored. It adds the captured key as "utm_ht" and nests the result under "u". A
     * stored string that isn't valid JSON throws JSONException, which ends buildJson before its
     * remaining fields.
     */
    public final void addUserInfo(JSONObject data) throws JSONException {
        JSONObject jsonObjectU = UserPrefs.getObject().equals("") ? new JSONObject() : new JSONObject(UserPrefs.getObject());

        if (!apiKey.equals("")) {
            jsonObjectU.put("utm_ht", apiKey);
        }
        data.put("u", jsonObjectU);
    }

    public final void addPayload(JSONObject data) throws JSONException {
        if (jsonBody != null && jsonBody.length() > 0) {
            data.put("e", jsonBody);
        }
    }

    public final void addDeviceInfo(JSONObject data) throws JSONException {
        data.put("app", context != null ? SdkUtils.getAppName(context) : "");
        data.put("app_version", context != null ? SdkUtils.getAppVersion(context) : "");
        data.put("sdk_version", "20.0.0");
        data.put("os", "android");
        data.put("version", Build.VERSION.RELEASE);
        data.put("mfg", Build.MANUFACTURER);
        data.put("model", Build.MODEL);
        data.put("sdk", Build.VERSION.SDK_INT);
        // Current time in whole seconds, truncated: 12,345 ms gives 12.
        data.put("ts_current", System.currentTimeMillis() / 1000L);
        // The language's display name in the default locale, not a language code.
        data.put("lang", Locale.getDefault().getDisplayLanguage());
    }
}
