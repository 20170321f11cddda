/*
 * Resolves and creates the directories the app uses for downloads, caches and configuration. One
 * group sits under the cached external base path, which is app-specific external storage on
 * Android Q and later and a "UBrowser" folder on the external storage root before that. Another
 * group sits under the private "update" and "fileCache" directories from Context.getDir, and a
 * third under named app-specific external files directories. Each getter appends a subfolder and
 * calls createIfNotExist before returning the path with a trailing slash.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtils {
    /**
     * Set once on the first successful resolution and reused afterwards; it stays null while
     * external storage is not mounted, so the next call tries again.
     */
    public static String BASE_PATH;

    public static String getBasePath(Context context) {
        if (BASE_PATH == null && isExternalStorageAvailable()) {
            if (QuicheUtils.isAndroidQ()) {
                // An empty type asks for the root of the app-specific external files directory,
                // which can be null if that storage is unavailable.
                File externalFile = context.getExternalFilesDir("");
                if (externalFile != null) {
                    BASE_PATH = externalFile.getPath();
                }
            } else {
                // Before Q the base is the shared external storage root, e.g.
                // "/storage/emulated/0/UBrowser/", so pre-Q callers that add "/offline/" get a
                // doubled slash, which File tolerates.
                BASE_PATH = Environment.getExternalStorageDirectory() + "/UBrowser/";
            }
        }
        return BASE_PATH;
    }

    /**
     * Returns true if anything already exists at path, even a plain file; otherwise it returns the
     * result of mkdirs, which also creates missing parents.
     */
    public static boolean createIfNotExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    public static String getOffLinePath(Context context) {
        String path = getBasePath(context) + "/offline/";
        createIfNotExist(path);
        return path;
    }

    /**
     * Only MEDIA_MOUNTED counts as available; read-only or removed storage returns false.
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * The "update" directory from getDir is private internal storage, so these paths do not depend
     * on external storage being mounted.
     */
    public static String getTranslateJSPath(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/js/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getNightModeCachePath(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/nightmode/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getAdblockCachePath(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/adblock/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getVideoSniffingPath(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/videosniffingcache/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getVideoSniffingCachePath(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/sniffingcache/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getAdConfigPath(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/adconfig/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    /**
     * Uses the private "fileCache" directory rather than "update".
     */
    public static String getNewsCachePath(Context context) {
        String path = context.getDir("fileCache", Context.MODE_PRIVATE) + "/newscache/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    /**
     * getExternalFilesDir with a type name returns an app-specific external folder such as
     * ".../files/for_you"; the subfolder is appended to that.
     */
    public static String getForYouConfigPath(Context context) {
        String path = context.getExternalFilesDir("for_you") + "/config/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getHomeCoverServerPath(Context context) {
        String path = context.getExternalFilesDir("home_cover") + "/server/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getHomeCoverLocalPath(Context context) {
        String path = context.getExternalFilesDir("home_cover") + "/local/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getDefEngineConfigPath(Context context) {
        String path = context.getDir("update", Context.MODE_PRIVATE) + "/defaultengine/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getHomeWrapperCachePath(Context context) {
        String path = context.getExternalFilesDir("home_wrapper") + "/wrapper/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getHomeToolsConfigPath(Context context) {
        String path = context.getExternalFilesDir("home_tools") + "/tools/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getHomeTopsitesConfigPath(Context context) {
        String path = context.getExternalFilesDir("home_tools") + "/topsites/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getHomeTopBitmapPath(Context context) {
        String path = context.getDir("fileCache", Context.MODE_PRIVATE) + "/homeTopBitmap/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    /**
     * The leading dot in ".privacy" makes the folder hidden by file-system convention.
     */
    public static String getPrivacyDownloadPath(Context context) {
        String path = SdCardUtils.getBasePath(context) + "/.privacy/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }

    public static String getDefaultDownloadPath(Context context) {
        String path = SdCardUtils.getBasePath(context) + "/download/";
        SdCardUtils.createIfNotExist(path);
        return path;
    }
}
