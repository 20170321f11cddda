/*
 * Collects device and locale details into one lazily created shared instance. The constructor
 * fills the SDK level, the language, the IMSI when phone-state permission is granted, the build
 * properties read through reflection and the country. Each lookup swallows its own exceptions, so
 * a field that cannot be read is left null or empty instead of failing construction. Two static
 * helpers read the Android ID and the Wi-Fi MAC address independently of the instance.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.braranor.commontools.permisssion.PermissionsChecker;

import java.lang.reflect.Method;
import java.util.Locale;

public class PhoneInfo {
    public String idt;
    public String IMSI;
    public String IMEI;
    public String model;
    public String country = "";
    public String language;
    public int sdkInt;
    public String sdkRelease;
    public String oem;
    public String product;
    public static PhoneInfo instance;

    /**
     * Permission checked before reading the subscriber ID from TelephonyManager.
     */
    public static final String PHONE_PERMISSION = "android.permission.READ_PHONE_STATE";

    public PhoneInfo(Context context) {
        try {
            sdkInt = Build.VERSION.SDK_INT;
            sdkRelease = Build.VERSION.RELEASE;
            // Joins the default locale's language and country with an underscore, e.g. "en_US".
            language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
            // The IMSI is read only when lacksPermissions returns false; a SecurityException
            // thrown anyway is caught and treated as no value.
            if (!PermissionsChecker.lacksPermissions(context, PHONE_PERMISSION)) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    IMSI = telephonyManager.getSubscriberId();
                } catch (SecurityException e) {
                    IMSI = null;
                }
            }
            // Normalises a missing IMSI to "" so callers of getIMSI get a non-null string once
            // construction has reached this point.
            if (IMSI == null) {
                IMSI = "";
            }
            setDeviceVersionInfo();
            country = getCountry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; later
     * context arguments are ignored.
     */
    public static PhoneInfo getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneInfo(context);
        }
        return instance;
    }

    /**
     * Reads manufacturer, product name, model and "ro.idt" through android.os.SystemProperties.get
     * by reflection. Any failure leaves the remaining fields null.
     */
    private void setDeviceVersionInfo() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            // get is static, so invoke ignores the receiver object passed as its first argument.
            String hwVen = (String) (get.invoke(new Object(), "ro.product.manufacturer"));
            oem = hwVen;

            String hwName = (String) (get.invoke(new Object(), "ro.product.name"));
            product = hwName;

            String hwModel = (String) (get.invoke(new Object(), "ro.product.model"));
            model = hwModel;

            String hwIdt = (String) (get.invoke(new Object(), "ro.idt"));
            idt = hwIdt;
        } catch (Exception e) {
        }
    }

    /**
     * The result is cached in the country field, so once it is non-empty the telephony and locale
     * lookups are skipped.
     */
    public String getCountry(Context context) {
        if (TextUtils.isEmpty(country)) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // Uses the SIM's ISO country code upper-cased, e.g. "us" becomes "US".
                country = manager.getSimCountryIso().toUpperCase();
            }
        }
        // An empty SIM country or the value "ZZ" falls back to the default locale's country.
        if (TextUtils.isEmpty(country) || "ZZ".equalsIgnoreCase(country)) {
            /**
             * use Locale.getDefault() only
             */
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public String getIMSI() {
        return IMSI;
    }

    public String getLanguage() {
        return language;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public String getSdkRelease() {
        return sdkRelease;
    }

    public String getIdt() {
        return idt;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getModel() {
        return model;
    }

    public String getOem() {
        return oem;
    }

    public String getProduct() {
        return product;
    }

    /**
     * Returns "" if reading the Android ID from Settings.Secure throws.
     */
    public static String getAndroidID(Context context) {
        String androidID = "";
        try {
            androidID = "" + Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ex) {
        }
        return androidID;
    }

    /**
     * Returns "" when the Wi-Fi service throws or reports no connection info; otherwise it returns
     * whatever WifiInfo gives.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return macAddress;
    }
}
