/*
 * Places a ScreenshotToast at the bottom center of the activity's content view and opens the saved
 * screenshot in an external viewer when the toast's link is tapped. openScreenshot reads
 * imagePath, which must be set before the tap. On Android Q the path is parsed as a URI; otherwise
 * it is treated as a file path. As a media scanner client, onScanCompleted opens the scanned item,
 * then disconnects and clears scanner, so scanner must be set before a scan result arrives.
 */
package app.browser.screenshot;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.QuicheUtils;
import com.braranor.commontools.utils.StorageUtils;

import java.io.File;

public class ScreenshotToastManager implements MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Resolved once, when the class loads, from the storage utility's screenshots path.
     */
    public static final File SCREENSHOT_DIR =
            new File(StorageUtils.getUmeScreenshotsPath());
    public ScreenshotToast toast;
    public Activity activity;
    public MediaScannerConnection scanner;
    public String imagePath;

    public ScreenshotToastManager(Activity activity) {
        this.activity = activity;
        toast = new ScreenshotToast(activity, this);
        View view = toast.getView();
        FrameLayout contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 39 dp converted to pixels for the screen density lifts the toast off the bottom edge.
        params.bottomMargin = DensityUtils.dip2px(activity, 39.0f);
        contentView.addView(view, params);
    }

    public void showToast() {
        toast.show();
    }

    public void openScreenshot() {
        // With no path set, the tap does nothing.
        if(TextUtils.isEmpty(imagePath)){
            return;
        }

        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        Uri contentUri = null;

        boolean exists = false;
        boolean isAndroidQ = QuicheUtils.isAndroidQ();
        if (isAndroidQ) {
            // On Q the path holds a URI string, so its existence is checked through the utility
            // rather than the file system, and the viewer gets read permission for it.
            exists = QuicheUtils.isAndroidQFileExists(activity, Uri.parse(imagePath));
            contentUri = android.net.Uri.parse(imagePath);
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            viewIntent.setDataAndType(contentUri, "image/*");
        } else {
            File file = new File(imagePath);
            exists = file.exists();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                viewIntent.setDataAndType(contentUri, "image/*");
            } else {
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                viewIntent.setDataAndType(android.net.Uri.fromFile(file), "image/*");
            }
        }
        // A missing image stops here, after the intent was built, so no viewer is opened for it.
        if (!exists) {
            return;
        }
        try {
            activity.startActivity(viewIntent);
        } catch (ActivityNotFoundException ignored) { }
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        try {
            if (uri != null) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setData(uri);
                activity.startActivity(viewIntent);
            }
        } finally {
            // Runs even if startActivity throws, so the connection is released and scanner reset
            // on every path.
            scanner.disconnect();
            scanner = null;
        }
    }
}
