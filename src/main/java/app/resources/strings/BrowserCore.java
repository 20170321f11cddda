/*
 * Holds one shared core for the process, created by the first initInstance call and read back
 * through getInstance. The constructor sets up the database service, the web settings and the
 * adblock manager, so all of these are ready once initInstance has run. Mode 1 leaves out the
 * default page controller, content manager and history store. The content manager and history
 * store are otherwise built lazily by their getters. The activity helper is bound to one Activity
 * through initActivity and cleared by releaseActivity.
 */
package app.resources.strings;

import android.app.Activity;
import android.content.Context;

import com.braranor.sumebrowser.core.db.BrowserDatabaseService;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;

import app.resources.strings.api.ContentManager;
import app.resources.strings.api.HistoryStore;
import app.resources.strings.api.PageController;
import app.resources.strings.impl.DefaultContentManager;
import app.resources.strings.impl.DefaultHistoryStore;
import app.resources.strings.impl.DefaultPageController;
import app.adblock.cache.AdblockManager;
import app.web.settings.BrowserPrefs;
import app.resources.strings.module.tabs.DefaultActivityHelper;
import app.tab.manager.TabManager;

public class BrowserCore {

    /**
     * Null until initInstance first runs, so getInstance returns null before that.
     */
    public static BrowserCore instance;

    public final Context appContext;
    public final IWebSettings webSettings;
    // Mode 1 creates no default page controller, content manager or history store
    public final int mode;

    public ContentManager contentManager;
    /**
     * Built by initActivity and set back to null by releaseActivity, so it is null when no
     * activity is bound.
     */
    public TabManager activityHelper;
    public HistoryStore historyStore;
    public PageController pageController;
    /**
     * The page controller is made only here, so with mode 1 it stays null unless the public field
     * is assigned later.
     */
    public BrowserCore(Context context, int mode) {
        this.appContext = context;
        this.mode = mode;
        if (mode != 1) {
            this.pageController = new DefaultPageController();
        }
        BrowserDatabaseService.getInstance().init(context);
        this.webSettings = BrowserPrefs.getOrCreateInstance(appContext);
        AdblockManager.getInstance().init(context);
    }

    /**
     * Only the first call builds a core; later calls keep the first instance and its mode, even if
     * they pass a different mode.
     */
    public static void initInstance(Context context, int mode) {
        if (instance == null) {
            instance = new BrowserCore(context, mode);
        } else if (instance != null && instance.mode != mode) {
        }
    }

    public static BrowserCore getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    /**
     * The first call builds and caches the manager; with mode 1 this returns the field as it
     * stands, which is null unless set from outside.
     */
    public ContentManager getContentManager() {
        if (contentManager == null && mode != 1) {
            contentManager = new DefaultContentManager(appContext);
        }
        return contentManager;
    }

    public TabManager getActivityHelper() {
        return this.activityHelper;
    }

    public IWebSettings getWebSettings() {
        return webSettings;
    }

    /**
     * Lazy in the same way as getContentManager: it is cached after the first call, and mode 1
     * never builds it.
     */
    public HistoryStore getHistoryStore() {
        if (historyStore == null && mode != 1) {
            historyStore = new DefaultHistoryStore(appContext);
        }
        return historyStore;
    }

    public PageController getPageController() {
        return pageController;
    }

    /**
     * This mode goes only to the helper and is separate from the core's mode; while a helper
     * exists, further calls are ignored until releaseActivity clears it.
     */
    public void initActivity(Activity activity, int mode) {
        if (activityHelper == null) {
            activityHelper = new DefaultActivityHelper(activity, mode);
        }
    }

    /**
     * Destroys the helper before dropping it, so a later initActivity builds a new one; with no
     * helper bound it does nothing.
     */
    public void releaseActivity() {
        if (activityHelper != null) {
            activityHelper.destroy();
            activityHelper = null;
        }
    }

    public void onCleanup() {
    }


}
