/*
 * Answers three connectivity questions for a Context through the system ConnectivityManager:
 * whether the mobile network is connected, whether the active network is available, and whether
 * Wi-Fi is connected. Each check returns false when the context, the manager or the NetworkInfo is
 * null.
 */
package app.util.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关
 */
public class NetworkUtils {

    public static boolean isMobileConnected(Context context) {
        if (context == null)
            return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Looks up the mobile network by type rather than the active network, so the result
            // does not depend on which network is currently the default.
            NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetInfo != null) {
                return activeNetInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isActiveNetworkAvailable(Context context) {
        if (context == null)
            return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Unlike the other two checks, this reads the active network and tests isAvailable
            // rather than isConnected, so a network that could connect but is not yet connected
            // still counts as true.
            @SuppressLint("MissingPermission") NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                return activeNetInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null)
            return false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // Same lookup as the mobile check, but for the Wi-Fi type.
            NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetInfo != null) {
                return activeNetInfo.isConnected();
            }
        }
        return false;
    }

}
