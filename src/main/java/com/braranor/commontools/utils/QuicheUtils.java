/*
 * Works with the shared Downloads collection through MediaStore on Android Q and later. Files are
 * copied into Download/Browser by inserting a row and streaming bytes into it, and they are found
 * again by display name with the newest row first. deleteFile depends on queryFileUri, which
 * depends on getCursor. isAndroidQFileExists checks a content Uri by trying to open it for
 * reading.
 */
package com.braranor.commontools.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class QuicheUtils {


    /**
     * True on API level 29 (Android 10) and above, where the MediaStore-based methods in this
     * class apply.
     */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void copyPrivateToDownload(Context context, String path, String displayName, String mimiType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, displayName);
        values.put(MediaStore.Downloads.MIME_TYPE, mimiType);

        values.put(MediaStore.Video.Media.TITLE, displayName);
        values.put(MediaStore.Downloads.RELATIVE_PATH, "Download/Browser");

        Uri external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;

        ContentResolver resolver = context.getContentResolver();

        Uri insertUri = resolver.insert(external, values);

        FileInputStream inputStream = null;
        OutputStream os = null;
        try {
            inputStream = new FileInputStream(new File(path));
            // resolver.insert can return null; then no output stream is opened and no bytes are
            // copied.
            if (insertUri != null) {
                os = resolver.openOutputStream(insertUri);
            }
            if (os != null) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void deleteFile(Context context, String displayName) {
        Uri queryUri = queryFileUri(context, displayName);
        if (queryUri == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(queryUri, null, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Cursor getCursor(Context context, String displayName) {
        Uri external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        final String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
        return resolver.query(external, null, selection, new String[]{displayName},
                MediaStore.Downloads.DATE_MODIFIED + " DESC");
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri queryFileUri(Context context, String displayName) {
        Cursor cursor = getCursor(context, displayName);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Downloads._ID));
            Uri uri = ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id);
            cursor.close();
            return uri;
        }
        return null;
    }

    /**
     * Returns false for a null context or when the Uri cannot be opened read-only. Exceptions
     * other than FileNotFoundException, such as a SecurityException, propagate to the caller.
     */
    public static boolean isAndroidQFileExists(Context context, Uri uri) {
        if (context == null) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = cr.openFileDescriptor(uri, "r");
            if (descriptor != null) {
                return true;
            }
        } catch (FileNotFoundException e) {
            return false;
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                }
            }
        }
        return true;
    }
}
