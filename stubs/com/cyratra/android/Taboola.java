// Stand-in for the outer recommendations SDK's entry point (SDK not served): hands on the
// project's own TaboolaImplementation as the one SDK implementation of the process.
package com.cyratra.android;

import app.taboola.bridge.TaboolaImplementation;

public class Taboola {

    private static ITaboolaImpl taboolaImpl;

    public static synchronized ITaboolaImpl getTaboolaImpl() {
        if (taboolaImpl == null) {
            taboolaImpl = new TaboolaImplementation();
        }
        return taboolaImpl;
    }
}
