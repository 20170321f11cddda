/*
 * Turns a list of domain strings into GameDomain records and reads them back. Every read and write
 * goes to the app database reached through the DataProvider singleton.
 */
package com.braranor.browser.dataprovider.gamedomain;

import android.content.Context;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.GameDomain;

import java.util.ArrayList;
import java.util.List;

public class GameDomainProviderImpl implements IGameDomainProvider {
    public Context mContext;

    public GameDomainProviderImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public List<GameDomain> getAllGameDomains() {
        return DataProvider.getInstance().getAppDatabase().getAllGameDomains();
    }

    @Override
    public void updateServerConf(List<String> urlStr) {
        // A null or empty list returns without calling the database, so the domains already stored
        // stay as they are.
        if (urlStr != null && !urlStr.isEmpty()) {
            int size = urlStr.size();
            ArrayList<GameDomain> domainList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                // Each record reads the clock on its own, so timestamps within one batch can
                // differ by a few milliseconds. The first constructor argument is always null.
                GameDomain domain = new GameDomain(null, urlStr.get(i), System.currentTimeMillis());
                domainList.add(domain);
            }
            DataProvider.getInstance().getAppDatabase().updateGameDomains(domainList);
        }
    }
}
