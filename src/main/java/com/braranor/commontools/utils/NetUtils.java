/*
 * Tells whether a network is connected and whether it is Wi-Fi, and gives a localized label for
 * it. All three methods read the active NetworkInfo through getActiveNetworkInfo. That gives null
 * when the connectivity service is missing or no network is active, so each method treats null as
 * not connected.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braranor.commontools.R;

/**
 * The state of the network connection.
 */
public class NetUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWiFiNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "Wi-Fi" or "mobile network" text for the connection in use; "" with no connection. */
    public static String getNetWorkString(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return context.getString(R.string.network_wifi);
        }
        // Any connected type other than Wi-Fi, such as ethernet or Bluetooth tethering, gets the
        // mobile label.
        return context.getString(R.string.network_mobile);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
