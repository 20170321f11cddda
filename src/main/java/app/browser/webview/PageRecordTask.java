/*
 * Runnable that writes one history row for a page title and URL under a privacy space id through
 * the database service.
 */
package app.browser.webview;

import android.content.Context;

import com.braranor.sumebrowser.core.db.BrowserDatabaseService;

/**
 * Records a visited page in the history of the given privacy space.
 */
public class PageRecordTask implements Runnable {

    public final Context context;
    public final String title;
    public final String url;
    public final String spaceId;

    public PageRecordTask(Context context, String title, String url, String spaceId) {
        this.context = context;
        this.title = title;
        this.url = url;
        this.spaceId = spaceId;
    }

    @Override
    public void run() {
        // The whole task is this one call, run on whatever thread executes the Runnable.
        BrowserDatabaseService.getInstance().updateHistory(title, url, spaceId);
    }
}
