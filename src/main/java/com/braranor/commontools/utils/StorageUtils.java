/*
 * Locates a writable storage directory and builds app paths under it, caching the results in
 * static fields. A static initializer looks up two hidden Environment methods by reflection, and
 * phoneStorageFuncEnable then selects one of two strategies. When it is true, state and directory
 * come from the platform's external storage, or from the reflected phone-storage calls when
 * external storage is removed. When it is false, mount points are scanned from /proc/mounts.
 * getBasePath and getUmeBasePath sit on top of these calls, and only a successful result is
 * cached, so failures are retried on the next call.
 */
package com.braranor.commontools.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {
    /**
     * Stays null when the lookup throws, so the code invokes these two handles only after checking
     * phoneStorageFuncEnable.
     */
    public static Method getPhoneStorageDirectoryFunc;
    public static Method getPhoneStorageStateFunc;
    /**
     * True only when both getDeclaredMethod calls and both setAccessible calls completed without
     * throwing.
     */
    public static final boolean phoneStorageFuncEnable;
    public static final String TAG = "StorageUtils";
    /**
     * Set by getBasePath only when storage is mounted and the directory can be written, so a null
     * value makes the next call probe again.
     */
    public static String sBasePath;
    /**
     * Cache used by getUmeBasePath, filled only with a non-null, created directory.
     */
    public static String sMyBasePath;
    public static final String UME_DIR = "DCIM/umeweb";

    static {
        boolean bBind = false;
        try {
            // Throws NoSuchMethodException where the platform lacks this method, which lands in
            // the catch and leaves bBind false.
            getPhoneStorageDirectoryFunc = Environment.class.getDeclaredMethod("getPhoneStorageDirectory");
            getPhoneStorageDirectoryFunc.setAccessible(true);
            getPhoneStorageStateFunc = Environment.class.getDeclaredMethod("getPhoneStorageState");
            getPhoneStorageStateFunc.setAccessible(true);

            bBind = true;
        } catch (Exception e) {
            bBind = false;
        }

        // The final field is assigned once, after the try, from the local flag.
        phoneStorageFuncEnable = bBind;
    }


    public StorageUtils() {
    }

    /**
     * Returns null for a null base, and otherwise returns base/ext_dir only if one of two creation
     * attempts reports success.
     */
    public static String checkPermission(String base, String ext_dir) {
        if (base == null) {
            return null;
        }

        String dir = base + File.separator + ext_dir;
        if (createIfNotExist(dir)) {
            return dir;
        }

        // second attempt before giving up
        if (createIfNotExist(dir)) {
            return dir;
        }

        return null;
    }

    public static long computeSize(String path) {
        StatFs stat = new StatFs(path);
        // Both factors are widened to long before multiplying: 1,000,000 blocks of 4096 bytes
        // gives 4,096,000,000, which is beyond int range.
        return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
    }

    /**
     * Synchronized on the class so concurrent callers don't race in mkdirs; returns true if
     * anything already exists at path, or whether mkdirs created it.
     */
    public synchronized static boolean createIfNotExist(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return true;
    }


    /**
     * Looks only at the platform's primary external storage state, without the reflected or
     * /proc/mounts fallbacks.
     */
    public static boolean externalStorageMounted_Org() {
        boolean exist = false;
        String status = getExternalStorageState_Org();
        exist = Environment.MEDIA_MOUNTED.equals(status);
        return exist;
    } //external storage is mounted or not

    /**
     * Returns null exactly when getAllExtPath does, and an empty array when no mount matched.
     */
    public static File[] getAllExtFile() {
        String[] paths = getAllExtPath();
        if (paths == null) {
            return null;
        }
        File[] files = new File[paths.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(paths[i]);
        }

        return files;
    }

    /**
     * A line is kept only if it mentions vfat or /mnt and then either its mount point equals the
     * primary external directory or it comes from /dev/block/vold and avoids the excluded areas;
     * e.g. "/dev/block/vold/x /mnt/extsd vfat rw 0 0" yields /mnt/extsd.
     */
    public static String[] getAllExtPath() {
        String[] path = null;
        BufferedReader br = null;
        boolean contain;
        try {
            contain = false;
            br = new BufferedReader(new FileReader("/proc/mounts"));
            String line = null;
            List<String> list = new ArrayList<String>();
            String mainExt = Environment.getExternalStorageDirectory().getPath();
            while ((line = br.readLine()) != null) {
                contain = false;
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                if (line.contains("vfat")) {
                    contain = true;
                } else if (line.contains("/mnt")) {
                    contain = true;
                }
                if (!contain) {
                    continue;
                }
                StringTokenizer tokenizer = new StringTokenizer(line, " ");
                // Mount lines are space-separated, device first, so the second token is the mount
                // point.
                tokenizer.nextToken(); //skip the first token;
                String mountPoint = tokenizer.nextToken();

                if (mountPoint.equals(mainExt)) {
                    list.add(mountPoint);
                    continue;
                }

                if (line.contains("/dev/block/vold")
                        && !line.contains("/mnt/secure")
                        && !line.contains("/mnt/asec")
                        && !line.contains("/mnt/obb")
                        && !line.contains("/dev/mapper")
                        && !line.contains("tmpfs")) {
                    list.add(mountPoint);
                    continue;
                }
            }

            // Any exception before this point skips the copy, so the method returns null instead
            // of a partial array.
            path = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                path[i] = list.get(i);
            }
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    /**
     * Preference order: mounted primary storage, then a writable mount with more than 1 MB free,
     * then any writable mount, then the first listed mount, and finally the primary directory even
     * if unmounted.
     */
    public static File getAvilableExtStorage() {
        File ext = Environment.getExternalStorageDirectory();
        boolean mouted = externalStorageMounted_Org();
        if (mouted) {
            return ext;
        }

        File[] all_ext = getAllExtFile();
        if (all_ext != null) {
            for (int i = 0; i < all_ext.length; i++) {
                File file = all_ext[i];
                if (file.canWrite()) {
                    // 1024 * 1024 = 1,048,576 bytes; exactly 1 MB free does not qualify.
                    if (computeSize(file.getPath()) > 1024 * 1024) {
                        return file;
                    }
                }
            }
        }

        if (all_ext != null) { //if we can't find >1MB. just ignore it.
            for (int i = 0; i < all_ext.length; i++) {
                File file = all_ext[i];
                if (file.canWrite()) {
                    return file;
                }
            }
        }

        // Returned even though it is not writable.
        if (all_ext != null && all_ext.length > 0) {
            return all_ext[0];
        }

        return ext;
    }

    /**
     * Synchronized so that only one thread fills sBasePath; returns null while storage is
     * unmounted or unwritable.
     */
    public static synchronized String getBasePath() {
        if (sBasePath == null) {
            if (storageMounted()) {
                File file = getStorageDirectory();
                if (file.canWrite()) {
                    sBasePath = file.getAbsolutePath();
                }
            }
        }

        if (sBasePath != null) {
            return sBasePath;
        }

        return null;
    }

    public static String getExternalStorageState_Org() {
        return Environment.getExternalStorageState();
    }

    /**
     * Reports MEDIA_MOUNTED when primary storage isn't mounted but /proc/mounts listed at least
     * one candidate.
     */
    public static String getExternalStorageState_wrap() {
        String status = getExternalStorageState_Org();
        if (externalStorageMounted_Org() == false) {
            File[] all_ext = getAllExtFile();
            if (all_ext != null && all_ext.length > 0) {
                status = Environment.MEDIA_MOUNTED;
            }
        }

        return status;
    }

    public static File getPhoneStorageDirectory() {
        if (!phoneStorageFuncEnable) {
            return null;
        }


        File file = null;
        try {
            // Invoked with a null receiver, as for a static method; a failed call leaves file
            // null.
            file = (File) getPhoneStorageDirectoryFunc.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    public static String getPhoneStorageState() {
        // Stays MEDIA_REMOVED when reflection is unavailable or the call throws.
        String state = Environment.MEDIA_REMOVED;
        if (phoneStorageFuncEnable) {
            try {
                state = (String) getPhoneStorageStateFunc.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return state;
    }

    /**
     * Branches the same way as getStorageState, so the directory and the state that storageMounted
     * checks come from the same source.
     */
    public static File getStorageDirectory() {
        File file = null;
        if (phoneStorageFuncEnable) {
            String storageState = getExternalStorageState_Org();
            if (Environment.MEDIA_REMOVED.equals(storageState)) {
                //try system call
                file = getPhoneStorageDirectory();
            } else {
                file = Environment.getExternalStorageDirectory();
            }
        } else {
            file = getAvilableExtStorage();
        }


        return file;
    }

    public static String getStorageState() {
        String state = Environment.MEDIA_REMOVED;
        if (phoneStorageFuncEnable) {
            String storageState = getExternalStorageState_Org();
            if (Environment.MEDIA_REMOVED.equals(storageState)) {
                //try system call
                state = getPhoneStorageState();
            } else {
                state = Environment.getExternalStorageState();
            }
        } else {
            state = getExternalStorageState_wrap();
        }

        return state;
    }

    /**
     * A failed lookup isn't cached, so each later call retries getBasePath and the directory
     * creation.
     */
    public static String getUmeBasePath() {
        if (sMyBasePath != null) {
            return sMyBasePath;
        }

        String base = getBasePath();

        base = checkPermission(base, UME_DIR);

        if (base != null) {
            sMyBasePath = base;
        }

        return base;
    }

    public static String getUmeScreenshotsPath() {
        // The subdirectory is created under the ume base path, and the path is returned whether or
        // not creation succeeded.
        String dir = getUmeBasePath() + File.separator + "screenshots";
        createIfNotExist(dir);
        return dir;
    }

    /**
     * Goes through getStorageState, so it includes the reflected and /proc/mounts fallbacks that
     * externalStorageMounted_Org does not.
     */
    public static boolean storageMounted() {
        boolean exist = false;
        String status = getStorageState();
        exist = Environment.MEDIA_MOUNTED.equals(status);

        return exist;
    }
}
