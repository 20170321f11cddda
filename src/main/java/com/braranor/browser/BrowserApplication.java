package com.braranor.browser;

import android.app.Application;

/**
 * The app's process start: creates and starts the parts that every screen relies on.
 */
public class BrowserApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Download settings and the download database (download engine, download centre).
        download.util.DownloadLauncher.initDownloads(this);
        // Recommendations SDK (outer SDK start: network, events, crash handler, remote config,
        // FSD). The SDK+ core joins here once TaboolaSdkPlus compiles (it needs com.beltara.hoood).
        app.config.ContextHolder.getInstance().setContext(this);
        ((app.taboola.bridge.TaboolaImplementation) com.cyratra.android.Taboola.getTaboolaImpl()).internalGlobalInit(this);
    }
}
