/*
 * Runnable that encodes a favicon bitmap to PNG bytes and writes them to the history entry for a
 * URL through the database service.
 */
package app.browser.webview;

import android.content.Context;
import android.graphics.Bitmap;

import com.braranor.sumebrowser.core.db.BrowserDatabaseService;

import java.io.ByteArrayOutputStream;

/**
 * Stores a page's favicon, as PNG bytes, with its history entry.
 */
public class FaviconSaveTask implements Runnable {

    public final Context context;
    public final String url;
    public final Bitmap icon;

    public FaviconSaveTask(Context context, String url, Bitmap icon) {
        this.context = context;
        this.url = url;
        this.icon = icon;
    }

    @Override
    public void run() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The icon must be non-null; PNG is lossless, so the quality value 100 is ignored.
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        BrowserDatabaseService.getInstance().updateHistory(url, out.toByteArray());
    }
}
