/*
 * Declares the offline-page store: every call except deleteItem takes a privacyId, so listing,
 * deleting all, inserting and the title check act within one privacy space.
 */
package com.braranor.browser.dataprovider.offline;

import com.braranor.browser.dataprovider.database.OfflinePage;

import java.util.List;

/**
 * Pages saved for offline reading, per privacy space.
 */
public interface IOfflineProvider {

    void deleteAll(String privacyId);

    void deleteItem(OfflinePage data);

    List<OfflinePage> getAllData(String privacyId);

    void insert(String title, String url, String offlinePath, long size, String privacyId);

    boolean isOfflineExist(String title, String privacyId);
}
