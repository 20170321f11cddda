/*
 * Reads and writes whole files as UTF-8 text using Okio sources and sinks. Reading returns "" for
 * a missing file or an error. Writing replaces any existing file, and it runs only when external
 * storage is mounted and the text is non-empty.
 */
package com.braranor.commontools.utils;

import android.text.TextUtils;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import java.io.File;
import java.io.IOException;

public class OkFileUtils {
    /**
     * Returns the entire file as one UTF-8 string, or "" if the path is not a regular file or
     * reading throws.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            BufferedSource source = null;
            try {
                source = Okio.buffer(Okio.source(file));
                return source.readUtf8();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both the success and error paths, so the source is released before the
                // method returns.
                StreamUtil.closeQuietly(source);
            }
        }
        return "";
    }

    public static void writeFile(String path, String saveString) {
        // Skips the write entirely for null or empty text, which means an existing file keeps its
        // old contents.
        if (!SdCardUtils.isExternalStorageAvailable() || TextUtils.isEmpty(saveString)) {
            return;
        }
        File file = new File(path);
        // Deleting first and then calling createNewFile means any old content is replaced rather
        // than appended to.
        if (file.exists()) {
            file.delete();
        }
        try {
            boolean flag = file.createNewFile();
            // createNewFile returns false when the file could not be created, for example when the
            // parent directory is missing, and nothing is written in that case.
            if (!flag) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8(saveString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(sink);
        }
    }
}
