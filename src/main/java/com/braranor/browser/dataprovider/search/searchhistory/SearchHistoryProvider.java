/*
 * Implements the search history contract around a stored Context: getKeyword yields null,
 * getCreated yields zero, and insert and deleteAll do no work.
 */
package com.braranor.browser.dataprovider.search.searchhistory;

import android.content.Context;

/**
 * 搜索历史存储
 */
public class SearchHistoryProvider implements ISearchHistoryProvider {

    public Context mContext;

    public SearchHistoryProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public String getKeyword() {
        return null;
    }

    @Override
    public long getCreated() {
        return 0;
    }

    @Override
    public void insert() {

    }

    @Override
    public void deleteAll() {

    }

}
