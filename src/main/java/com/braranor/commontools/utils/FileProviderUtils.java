package com.braranor.commontools.utils;

import android.content.Context;

/**
 * The authority of the app's FileProvider (declared in the manifest).
 */
public class FileProviderUtils {

    public static String getFileProvider(Context context) {
        // This must match the authorities attribute of the provider in the manifest.
        return context.getPackageName() + ".fileprovider";
    }
}
