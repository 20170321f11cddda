/*
 * Receives the outcome of an image load: a bitmap, which may be null, or the exception that
 * stopped it.
 */
package app.notifications.scheduled;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callback for asynchronous image loading operations.
 */
public interface ImageLoadCallback {
    void onBitmapLoaded(@Nullable Bitmap bitmap);
    void onError(@NonNull Exception e);
}
