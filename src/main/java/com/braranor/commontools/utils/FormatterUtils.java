/*
 * Turns a byte count into a short localized size text by passing it to the platform's
 * Formatter.formatFileSize.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.text.format.Formatter;

/**
 * Size texts such as "12.5 MB".
 */
public class FormatterUtils {

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
