/*
 * Static helpers for notification images: reading the app's label, stamping a drawable or bitmap
 * onto a base bitmap, and loading a remote image with Picasso into a callback. overlayDrawable
 * renders the drawable into its own bitmap and hands it to overlayBitmap, which composes both onto
 * a new bitmap; on failure the first falls back to the original bitmap and the second to null.
 * loadImage relies on the caller's target list to keep the Picasso target reachable until a result
 * arrives.
 */
package app.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import app.notifications.scheduled.ImageLoadCallback;

public class DefaultLayoutProvider {

    public static final String TAG = "m";

    public static String getTag() {
        return TAG;
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a resource, so the literal nonLocalizedLabel is
        // used instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static Bitmap overlayDrawable(@NonNull Bitmap bitmap, Drawable drawable) {
        Bitmap drawableBitmap;
        try {
            // The temporary bitmap takes the drawable's intrinsic size; a null drawable or any
            // exception returns the input bitmap unchanged.
            if (drawable != null && ((drawableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888)) != null)) {
                Canvas canvas = new Canvas(drawableBitmap);
                // Bounds start at 10,10, so the drawable is drawn into the area inset by 10px from
                // the top-left corner.
                drawable.setBounds(10, 10, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                Bitmap resultBitmap = overlayBitmap(bitmap, drawableBitmap);
                if (resultBitmap != null) return resultBitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap overlayBitmap(@NonNull Bitmap bottomBitmap, @NonNull Bitmap topBitmap) {
        Bitmap resultBitmap;
        try {
            resultBitmap = Bitmap.createBitmap(bottomBitmap.getWidth(), bottomBitmap.getHeight(), bottomBitmap.getConfig());
            // offset the top bitmap by 30px, or by half its size minus 10px when it is small
            float bottomY, bottomX;
            // Both offsets are chosen by the top bitmap's height, using integer halves: a 40px by
            // 40px top gives half 20 < 30, so x = y = 10; a 100px one gives 30,30; a top under
            // 20px tall gives a negative offset.
            bottomY = (topBitmap.getHeight() / 2) < 30 ? (topBitmap.getHeight() / 2) - 10 : 30;
            bottomX = (topBitmap.getHeight() / 2) < 30 ? (topBitmap.getWidth() / 2) - 10 : 30;

            Canvas canvas = new Canvas(resultBitmap);
            // The base is drawn first at the origin so the top bitmap lands over it; the result
            // has the base's size and config.
            canvas.drawBitmap(bottomBitmap, 0, 0, null);
            canvas.drawBitmap(topBitmap, bottomX, bottomY, null);
        } catch (Exception e) {
            e.printStackTrace();
            resultBitmap = null;
        }
        return resultBitmap;
    }

    public static void loadImage(final String url, final ImageLoadCallback callback, final ArrayList<Target> targets) {
        Target newTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Clearing the list on either outcome drops the strong reference so the target can
                // be collected.
                targets.clear();
                getTag();
                callback.onBitmapLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(final Exception e, Drawable errorDrawable) {
                targets.clear();
                getTag();
                String message = "onBitmapFailed: failed to load bitmap with: " + e.getMessage();
                callback.onError(e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                getTag();
            }
        };
        // the list keeps a strong reference to the target while Picasso loads
        targets.add(newTarget);

        Picasso.get().load(url).into(targets.get(0));
    }
}
