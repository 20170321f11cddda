/*
 * Builds the common JSON body that event reports share: a device identifier, the subclass's event
 * type, the current time, and details of the host app, the SDK, the device model and the OS.
 * Subclasses supply getEventType. They may extend getJsonBody by calling it first and then adding
 * their own keys to the returned object.
 */
package app.exception.event;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.cyratra.android.Taboola;
import com.cyratra.android.global_components.advertisingid.AdvertisingIdInfo;
import com.cyratra.android.utils.SdkDetailsHelper;

import d.p.a.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for event reports with device and application details.
 */
public abstract class EventReportBase {

    /**
     * Application context used to read package info and the application name each time a body is
     * built.
     */
    public final Context context;

    public EventReportBase(Context context) {
        this.context = context;
    }

    public abstract String getEventType();

    /**
     * Declares NameNotFoundException and JSONException, so an override that calls it must handle
     * or propagate both; UncaughtExceptionReport catches them.
     */
    public JSONObject getJsonBody() throws PackageManager.NameNotFoundException, JSONException {
        JSONObject json = new JSONObject();
        final AdvertisingIdInfo advertisingIdInfo = Taboola.getTaboolaImpl().getAdvertisingIdInfo();
        // When no advertising-id info is available, the key is still written, with null passed to
        // JsonUtils.toJsonValue.
        json.put("device_id", JsonUtils.toJsonValue(advertisingIdInfo != null ? advertisingIdInfo.a() : null));
        json.put("event_type", getEventType());

        // Locale.US keeps the digits ASCII on any device; the Z pattern appends a numeric offset
        // such as +0200 after the milliseconds.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
                .format(new Date(System.currentTimeMillis()));
        json.put("time", timestamp);

        //appVersion
        PackageInfo packageInfo = SdkDetailsHelper.getPackageInfo(context);
        // versionName is passed through toJsonValue rather than put directly.
        json.put("app_version", JsonUtils.toJsonValue(packageInfo.versionName));
        json.put("appid", JsonUtils.toJsonValue(packageInfo.packageName));
        //SDK Version
        json.put("sdk_version", "2.9.1");
        //Application Name, i.e. Google+
        json.put("app", TextUtils.htmlEncode(SdkDetailsHelper.getApplicationName(context)));
        //Device Name, i.e. Nexus 5
        json.put("model", TextUtils.htmlEncode(SdkDetailsHelper.getDeviceName()));
        //OS Name, i.e. Android
        json.put("os_name", "Android");
        //OS Version, i.e. 5.1.1
        json.put("os_version", Build.VERSION.RELEASE);

        return json;
    }
}
