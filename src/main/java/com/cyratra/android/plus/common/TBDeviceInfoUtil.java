/*
 * Static helpers that gather device and environment details for other code: lock and display
 * state, a readable device name, carrier, a local IP address, app version, a resolved country
 * code, and the last known GPS location. Only `TAG` is stored; no state is shared. Most helpers
 * catch failures, log them, and return "" or null instead of throwing. The two location helpers
 * write into a caller-supplied object or map and do nothing unless both location permissions are
 * granted.
 */
package com.cyratra.android.plus.common;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.cyratra.android.utils.SdkDetailsHelper;

import app.sdk.core.EventParams;
import d.p.a.util.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TBDeviceInfoUtil {
    public static final String TAG = TBDeviceInfoUtil.class.getSimpleName();

    // Returns true when the keyguard is locked, otherwise whether the last listed display is not on
    public static boolean isScreenActive(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isLocked = false;
        if (keyguardManager != null) {
            isLocked = keyguardManager.inKeyguardRestrictedInputMode();
        }
        if (isLocked) {
            return true;
        }

        // The loop overwrites this flag for every display, so only the last display returned
        // decides the result. With no displays the method returns false.
        boolean isDisplayOff = false;
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

        if (displayManager != null) {
            for (Display display : displayManager.getDisplays()) {
                isDisplayOff = display.getState() != Display.STATE_ON;
            }
        }

        return isDisplayOff;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Both names are compared lowercased. For example, manufacturer "Google" with model "Pixel
        // 7" gives "Google Pixel 7", and manufacturer "samsung" with model "samsung SM-X" gives
        // "Samsung SM-X".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Only the first character is changed, and null or empty input gives "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Returns "" when the telephony service is missing or the call throws. The operator name
     * itself can also be empty on devices without a network.
     */
    public static String getCarrierName(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                return manager.getNetworkOperatorName();
            }
        } catch (Exception exception) {
            Logger.error(TAG, exception.getMessage(), exception);
        }
        return "";
    }

    /*
    Used for testing. Generate Fatal exceptions
     */
    @Keep
    public static void testNuke() {
        throw new NullPointerException("TestNullPointerException");
    }

    /**
     * Returns the first non-loopback address in interface enumeration order. That can be an IPv6
     * or link-local address. Returns null when none is found or enumeration fails.
     */
    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // The address is returned in its textual form, dotted for IPv4 and
                        // colon-separated for IPv6.
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns "" on failure. A package with no version name yields null instead.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * Tries three sources in order: the helper's SIM country, then `TelephonyManager`
     * (lowercased), then the customer-set code; otherwise it returns "undefined". For example, the
     * helper gives "UNDEFINED" and telephony gives "US": the result is "us", which is also stored
     * as the SIM country. A customer code is returned unchanged and is never stored via
     * `setSimCountry`.
     */
    @NonNull
    public static String resolveCountryCode(EventParams eventParams, Context context) {
        String countryCode = "undefined";
        String simCountryIso = SdkDetailsHelper.getSimCountryIso(context);
        if (simCountryIso == null || "undefined".equalsIgnoreCase(simCountryIso)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simCountryIsoFromTelephonyManager = tm.getSimCountryIso();
                // An empty value becomes "undefined" so the check below treats it like an absent
                // SIM country.
                String simCountryIsoLocalized = TextUtils.isEmpty(simCountryIsoFromTelephonyManager) ? "undefined" : simCountryIsoFromTelephonyManager.toLowerCase();
                simCountryIso = simCountryIsoLocalized;
            }
        }

        if (simCountryIso != null && !"undefined".equalsIgnoreCase(simCountryIso)) {
            countryCode = simCountryIso;
            eventParams.setSimCountry(simCountryIso);
        } else {
            String customerDefinedCountryCode = eventParams.getCustomerCountryCode();
            if (!TextUtils.isEmpty(customerDefinedCountryCode)) {
                countryCode = customerDefinedCountryCode;
            }
        }
        return countryCode;
    }

    @SuppressWarnings("MissingPermission")
    public static void addLocationToJson(Context appContext, JsonObject obj) {
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        /** Only add location data if permission has been granted. **/
        if (locationManager != null) {
            Location lastKnownLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLoc == null) {
                return;
            }
            double longitude = lastKnownLoc.getLongitude();
            double latitude = lastKnownLoc.getLatitude();

            // Stored as float, which keeps about seven significant digits. The map variant stores
            // the full double as text.
            obj.addProperty("location_lat", (float) latitude);
            obj.addProperty("location_lng", (float) longitude);

            Geocoder geocoder = new Geocoder(appContext, Locale.US);
            List<Address> addresses;
            try {
                // If the geocoder returns an empty list or null, `get(0)` throws and is caught.
                // The coordinates stay added but the address properties do not.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                Address obj1 = addresses.get(0);

                obj.addProperty("country", obj1.getCountryName());
                obj.addProperty("region", obj1.getAdminArea());
                // The "carrier" property receives the address locality, not the network operator
                // name.
                obj.addProperty("carrier", obj1.getLocality());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    public static void addLocationToMap(Context appContext, Map<String, String> map) {
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        /** Only add location data if permission has been granted. **/
        if (locationManager != null) {
            Location lastKnownLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLoc == null) {
                return;
            }
            double longitude = lastKnownLoc.getLongitude();
            double latitude = lastKnownLoc.getLatitude();

            map.put("location_lat", String.valueOf(latitude));
            map.put("location_lng", String.valueOf(longitude));

            Geocoder geocoder = new Geocoder(appContext, Locale.US);
            List<Address> addresses;
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                Address obj1 = addresses.get(0);

                // `Address` getters can return null, and those nulls are put into the map as they
                // are.
                map.put("country", obj1.getCountryName());
                map.put("region", obj1.getAdminArea());
                map.put("carrier", obj1.getLocality());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
