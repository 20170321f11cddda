/*
 * Wraps the picker in a chooser, routes its result back through onResult, and answers whichever
 * page callback start stored, keeping to one answer per handler.
 */
package app.browser.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Opens the system file picker for an upload field (request code 11) and hands the chosen file
 * back to the page. The page's callback gets exactly one answer, null when nothing was chosen.
 */
public class FileChooserHandler {

    public static final int REQUEST_CODE = 11;

    public final Activity activity;
    public ValueCallback<Uri> singleCallback;
    public ValueCallback<Uri[]> multiCallback;
    /**
     * Set on the first onResult and never reset, so each handler serves one request.
     */
    public boolean finished;

    public FileChooserHandler(Activity activity) {
        this.activity = activity;
    }

    public void start(ValueCallback<Uri> callback, String acceptType) {
        singleCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // An empty accept type widens the filter to every MIME type.
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        open(intent);
    }

    public void start(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        multiCallback = callback;
        // The intent comes from the page's own chooser params.
        open(params.createIntent());
    }

    public final void open(Intent intent) {
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            onResult(Activity.RESULT_CANCELED, null);
        }
    }

    public void onResult(int resultCode, Intent data) {
        if (finished) {
            return;
        }
        finished = true;
        if (singleCallback != null) {
            // A cancel, or OK without data, gives the single callback null.
            singleCallback.onReceiveValue(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        }
        if (multiCallback != null) {
            // parseResult turns a cancel into null and an OK result into the chosen URIs.
            multiCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
