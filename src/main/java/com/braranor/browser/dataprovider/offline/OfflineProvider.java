/*
 * Forwards every operation on saved offline pages to the app database obtained from the
 * DataProvider singleton. The Context given to the constructor is not stored.
 */
package com.braranor.browser.dataprovider.offline;

import android.content.Context;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.OfflinePage;

import java.util.List;

public class OfflineProvider implements IOfflineProvider {

    public OfflineProvider(Context context) {
    }

    @Override
    public void deleteAll(String offlineDir) {
        DataProvider.getInstance().getAppDatabase().deleteOfflineAll(offlineDir);
    }

    @Override
    public void deleteItem(OfflinePage data) {
        DataProvider.getInstance().getAppDatabase().deleteOfflineItem(data);
    }

    @Override
    public List<OfflinePage> getAllData(String offlineDir) {
        return DataProvider.getInstance().getAppDatabase().getAllOfflineData(offlineDir);
    }

    @Override
    public void insert(String title, String url, String offlinePath, long size, String savePath) {
        DataProvider.getInstance().getAppDatabase().insert(title, url, offlinePath, size, savePath);
    }

    @Override
    public boolean isOfflineExist(String title, String url) {
        // A page counts as present whenever the title-and-URL lookup returns any non-null row.
        OfflinePage data = DataProvider.getInstance().getAppDatabase().queryOfflineExistByTitle(title, url);
        return data != null;
    }
}
