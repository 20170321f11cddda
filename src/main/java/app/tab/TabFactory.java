/*
 * Builds the content objects a tab can show: a TabView for new-tab pages, or a KWebPage set up
 * either from a caption and URL or from LoadUrlParams. classifyUrl decides the kind from the URL's
 * host. createTabForUrl and createTabFromParams switch on that result and return null when it is
 * invalid. Restored pages differ from fresh ones only in the final flag passed to setupPage.
 */
package app.tab;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.view.KWebPage;

import app.tab.manager.TabManager;
import app.tab2.TabView;

public class TabFactory {

    public static TabView createNewTabView(Activity context, BrowserTab parent) {
        // The view is built on the application context rather than the Activity, and takes its
        // incognito flag from the parent tab.
        return new TabView(context.getApplicationContext(), parent.isIncognito());
    }

    public static KWebPage createPage(String caption, String url, Activity parent, BrowserTab tab) {
        KWebPage kWebPage = new KWebPage(parent);
        kWebPage.setupPage(caption, url, parent, tab,false);
        return kWebPage;
    }

    public static KWebPage createPageFromParams(String url, LoadUrlParams params,Activity parent, BrowserTab tab) {
        KWebPage kWebPage = new KWebPage(parent);
        kWebPage.setupPageWithParams(url, params, parent, tab,false);
        return kWebPage;
    }

    public static KWebPage createRestoredPage(String caption, String url, Activity parent, BrowserTab tab){
        KWebPage kWebPage = new KWebPage(parent);
        kWebPage.setupPage(caption, url, parent, tab,true);
        return kWebPage;
    }

    public static TabContents createTabForUrl(String url, BrowserTab parent, TabManager config, Activity activity) {
        switch (classifyUrl(url)) {
            case TabStack.TAB_TYPE_WEB:
                return createPage(null, "ume://newwindow/".equals(url) ? "" : url, activity, parent);
            case TabStack.TAB_TYPE_NEW:
                return createNewTabView(activity, parent);
        }
        return null;
    }

    /**
     * Only the host is inspected, so any scheme with host "newtab" counts as a new tab. Every
     * other non-empty string counts as web, even one with no host.
     */
    public static int classifyUrl(String url) {
        if (TextUtils.isEmpty(url)) return TabStack.TAB_TYPE_INVALID;
        Uri uri = Uri.parse(url);
        if ("newtab".equals(uri.getHost())) {
            return TabStack.TAB_TYPE_NEW;
        }
        return TabStack.TAB_TYPE_WEB;
    }

    public static TabContents createTabFromParams(LoadUrlParams params, BrowserTab bt, TabManager config, Activity activity) {
        String url = params.getUrl();
        switch (classifyUrl(url)) {
            case TabStack.TAB_TYPE_WEB:
                // This mutates the caller's params, so the page is set up with an empty URL.
                if ("ume://newwindow/".equals(url)) {
                    params.setUrl("");
                }
                return createPageFromParams(null, params, activity, bt);
            case TabStack.TAB_TYPE_NEW:
                return createNewTabView(activity, bt);
        }
        return null;
    }
}
