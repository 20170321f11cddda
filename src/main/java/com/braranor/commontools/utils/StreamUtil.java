package com.braranor.commontools.utils;

import java.io.Closeable;

public class StreamUtil {

    /**
     * Closes the stream, ignoring null and any failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // A failure to close is dropped, so it never hides the exception that led to the
            // finally block.
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
