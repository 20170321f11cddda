/*
 * Reads this app's version code and name from the PackageManager, builds the Play Store web link
 * for a package, and tells whether the Play Store app installed this app. The version lookups
 * share getPackageInfo, and a failed lookup gives 0 or "" instead of an exception.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about this app's package.
 */
public class PkgUtils {
    /**
     * The package name that the PackageManager reports as the installer when the app came from the
     * Play Store.
     */
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The store web page of the package, opened when the store app can't be. */
    public static String getUrl(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    /** True when Google Play installed this app. */
    public static boolean isGPVersion(Context context) {
        try {
            // getInstallerPackageName can give null, for example for a sideloaded app. Calling
            // equals on the constant makes that case false without a null check.
            return PLAY_STORE_PACKAGE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
