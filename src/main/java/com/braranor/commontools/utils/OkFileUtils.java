package com.braranor.commontools.utils;

import android.text.TextUtils;

import i.d_2;
import i.e_2;
import i.k_2;

import java.io.File;
import java.io.IOException;

public class OkFileUtils {
    /**
     * Returns "" when the path is missing, is a directory, or reading throws.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            e_2 source = null;
            try {
                source = k_2.a(k_2.c(file));
                return source.B();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(source);
            }
        }
        return "";
    }

    public static void writeFile(String path, String saveString) {
        // Does nothing unless external storage is mounted and the text is non-empty. An existing
        // file is replaced, not appended to.
        if (!SdCardUtils.isExternalStorageAvailable() || TextUtils.isEmpty(saveString)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        try {
            boolean flag = file.createNewFile();
            // Stops without writing when the file could not be created fresh.
            if (!flag) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        d_2 sink = null;
        try {
            sink = k_2.a(k_2.b(file));
            sink.a(saveString);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(sink);
        }
    }
}
