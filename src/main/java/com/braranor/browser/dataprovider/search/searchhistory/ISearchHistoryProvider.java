/*
 * Declares reading a keyword and its creation time, inserting, and deleting all history.
 */
package com.braranor.browser.dataprovider.search.searchhistory;

/**
 * Search history store.
 */
public interface ISearchHistoryProvider {

    String getKeyword();

    long getCreated();

    void insert();

    void deleteAll();
}
