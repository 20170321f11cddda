/*
 * Gives each migrator the shared context plus handles to the bookmark manager, the browser
 * database service and the privacy-space provider, all taken from singletons in the constructor.
 * The database service is initialised with the context last, after every handle has been obtained.
 */
package app.migration.browserdata;

import android.content.Context;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.privacyspace.IPrivacySpaceProvider;
import com.braranor.sumebrowser.core.db.BrowserDatabaseService;

import app.bookmark.BookmarkManager;

public class BaseMigrator {

    public Context context = null;

    public BookmarkManager bookmarkStore;
    public BrowserDatabaseService databaseService;

    public IPrivacySpaceProvider privacySpaceProvider;


    public BaseMigrator(Context context) {
        this.context = context;

        bookmarkStore = BookmarkManager.getInstance(this.context);

        databaseService = BrowserDatabaseService.getInstance();

        privacySpaceProvider = DataProvider.getInstance().getPrivacySpaceProvider();

        databaseService.init(context);
    }
}
