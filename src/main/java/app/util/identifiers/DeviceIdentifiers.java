package app.util.identifiers;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Identifiers put into reports: a device id derived from the build properties (the same on every
 * call on one device) and the report time.
 */
public class DeviceIdentifiers {

    /**
     * nameUUIDFromBytes gives a name-based (MD5) UUID, so the same six build values always give
     * the same id. Two devices with identical build values share one id.
     */
    public static String getDeviceId() {
        String buildProperties = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(buildProperties.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Now, as yyyy-MM-dd'T'HH:mm:ss.SSSZ, the time format of the other report fields. */
    public static String getTimestamp() {
        // A new formatter per call, because SimpleDateFormat is not thread-safe. Locale.US keeps
        // ASCII digits, and Z writes the offset as, say, +0000.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }
}
