package app.resource.drawable.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.Website;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;

/**
 * What the hot-site page (add top sites from the web list) can call, as "topSiteWebAdd": adding a
 * site posts BusEvent 1029 with it, which the top-site grid stores and the add page lists.
 */
public class JsBridge {

    /**
     * The bridge calls runOnUiThread on this activity, so it must stay set while the page can call
     * in.
     */
    public Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called from the page's script (on its JavaScript thread); the event goes out on the main
     * thread.
     */
    @JavascriptInterface
    public void addTopSite(String title, String url, String icon) {
        // Built on the script's thread. It takes the privacy space current at the time of the
        // call, and title, url and icon are passed through unchecked.
        final Website website = new Website(null, title, url, icon, 0, true, true, 0, 0, true,
                DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId(), true, null);
        // Only the post hops to the main thread, so bus subscribers run there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppBus.getInstance().post(new BusEvent(1029, website));
            }
        });
    }
}
