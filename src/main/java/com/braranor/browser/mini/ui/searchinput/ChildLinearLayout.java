package com.braranor.browser.mini.ui.searchinput;

import android.content.Context;
import android.widget.LinearLayout;

import browser.search.ui.SearchCallback;

/**
 * Base of the sections shown under the search input (history, bookmarks, suggestions). It keeps
 * the creating context and the search callback, and receives the theme and incognito changes that
 * the input view passes down; sections override what they use.
 */
public class ChildLinearLayout extends LinearLayout {
    public Context context;
    public SearchCallback listener;

    public ChildLinearLayout(Context context) {
        super(context);
        // Kept as given: the creating context, which may be an Activity.
        this.context = context;
    }

    /**
     * No-op by default; sections that change with the theme override it.
     */
    public void setNightMode(boolean nightMode) {
    }

    /**
     * No-op by default; sections that change in incognito override it.
     */
    public void setIncognito(boolean incognito) {
    }
}
