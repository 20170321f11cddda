package com.braranor.browser.downloadprovider.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list manager for the download centre's lists, which sit inside a ScrollView and wrap
 * their full content height (LinearLayoutManager measures wrap_content lists by itself).
 */
public class WrapLayoutManager extends LinearLayoutManager {

    /**
     * Plain vertical layout; the measuring a wrapping list needs comes from LinearLayoutManager
     * itself.
     */
    public WrapLayoutManager(Context context) {
        super(context);
    }
}
