/*
 * Reads a serialized object from app-private storage, reads a file as UTF-8 text, and copies one
 * file to another. Each public method turns a failure into a fallback value (null, "" or false)
 * instead of throwing, and closes its streams with StreamUtil.closeQuietly in a finally block.
 * Reading text and copying use the same 8 KB read loop, and VideoJSUtils also uses readAll.
 */
package com.braranor.commontools.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Reads and copies files.
 */
public class FileUtils {

    /** The object serialized in the app's private file {@code fileName}; null when missing or unreadable. */
    public static Serializable readObject(Context context, String fileName) {
        // Declared outside the try so that the finally block can close it. If the constructor
        // throws, it stays null, and closeQuietly skips null.
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(context.openFileInput(fileName));
            // The catch takes any Exception. A missing file, an unknown class, or a
            // ClassCastException from this cast all give null.
            return (Serializable) in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    /** The text of the file at {@code path} (UTF-8); "" when it can't be read. */
    public static String readFileData(Context context, String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    public static boolean copyFile(File source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = target.getParentFile();
            // Creates any missing parent folders first, so a copy into a new directory works. The
            // mkdirs result is not checked; if it fails, the FileOutputStream below throws an
            // IOException and the method returns false.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(in);
            StreamUtil.closeQuietly(out);
        }
    }

    /**
     * Reads to end of stream into memory, so the whole content must fit in the heap. An empty
     * stream gives an empty array. It is package-private so that VideoJSUtils in the same package
     * can use it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        return bos.toByteArray();
    }
}
