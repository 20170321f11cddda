package com.braranor.browser;

import android.app.Application;

/**
 * The app's process start: creates and starts the parts that every screen relies on.
 */
public class BrowserApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
