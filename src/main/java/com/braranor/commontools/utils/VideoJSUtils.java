package com.braranor.commontools.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the video sniffing script, from the downloaded file or from the raw resource.
 */
public class VideoJSUtils {

    /** The script text in the file; "" when the file is missing or unreadable. */
    public static String parseFromFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            // Reads the whole file as UTF-8. Any failure gives "", so a missing file can't be told
            // apart from an empty one.
            return new String(FileUtils.readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    public static String parseFromRaw(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            // An unknown rawId throws Resources.NotFoundException, which is caught here, so it
            // also gives "".
            return new String(FileUtils.readAll(in), "UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }
}
