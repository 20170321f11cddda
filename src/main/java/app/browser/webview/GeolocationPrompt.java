package app.browser.webview;

import android.app.Activity;
import android.webkit.GeolocationPermissions;

import androidx.annotation.NonNull;

import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;

import app.resource.drawable.StringIds;

/**
 * Asks whether a site may know the location. A decision stored for the origin (1 allowed,
 * 2 denied) answers without asking; an answer given in the dialog is stored for next time.
 */
public class GeolocationPrompt {

    public static void show(Activity activity, final String origin, final GeolocationPermissions.Callback callback) {
        int status = BrowserDatabaseService.getInstance().getStatusForGeolocation(origin);
        // A stored decision of 1 or 2 answers at once. Any other value, including none stored,
        // shows the dialog.
        if (status == 1 || status == 2) {
            // retain is false because the database keeps the decision, not the WebView.
            callback.invoke(origin, status == 1, false);
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(StringIds.permission_location_title);
        builder.content(origin);
        builder.positiveText(StringIds.confirm);
        builder.negativeText(StringIds.cancel);
        // Not cancelable, so the only way out is a button and the callback is always invoked.
        builder.cancelable(false);
        builder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Any button but positive counts as a refusal and is stored as one.
                boolean allow = which == DialogAction.POSITIVE;
                BrowserDatabaseService.getInstance().updateGeolocation(origin, allow);
                callback.invoke(origin, allow, false);
            }
        });
        builder.show();
    }
}
