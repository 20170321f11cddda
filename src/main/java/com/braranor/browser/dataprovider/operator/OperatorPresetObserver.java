package com.braranor.browser.dataprovider.operator;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.ConfigCenter;

import app.bookmark.BookmarkManager;

/**
 * Applies an operator's presets as OperatorDataManager reads them: its search engine and start
 * page, then its bookmarks (BookmarkManager takes the operator name to pick the operator's icon)
 * and its top sites, which the website store seeds from the operator config while it is empty.
 */
public class OperatorPresetObserver implements OperatorChangeObserver {

    private final Context mContext;

    public OperatorPresetObserver(Context context) {
        // Keeps the application context so the observer never holds an Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onEngineNameChange(String name) {
        DataProvider.getInstance().getSearchEngineProvider().setDefaultSearchEngine(name);
    }

    @Override
    public void onHomePageChange(String url) {
        // OperatorDataManager stores the new-window page itself (saveHomePageUrl).
    }

    @Override
    public void onInitDataAfter(String operator) {
        BookmarkManager.getInstance(mContext).importOperatorBookmarks(operator);
        // The result is not used; the call lets the website store seed its top sites while it is
        // still empty.
        DataProvider.getInstance().getWebsiteProvider().getAllWebsite(ConfigCenter.DEFAULT_PRIVACY_SPACE_ID);
    }

    @Override
    public void onStartUrlChange(String startUrl) {
        // An empty start url keeps the current start page.
        if (!TextUtils.isEmpty(startUrl)) {
            DataProvider.getInstance().getMainPagerProvider().setStartPageUrl(startUrl);
        }
    }
}
