/*
 * Contract for storing and querying home-page site shortcuts per group: adding, deleting and
 * updating single entries, a bulk update for a group, existence checks, reading a whole group, and
 * a stored fixed-entry count.
 */
package com.braranor.browser.dataprovider.websites;

import com.braranor.browser.dataprovider.database.Website;

import java.util.ArrayList;
import java.util.List;

public interface IWebsiteProvider {

    void addWebsite(Website site);
    void addWebsite(String title,String url,String faviconUrl,boolean isFixed,String group);
    void deleteWebsite(Website website);
    void updateWebsiteItem(String title, String url, String faviconUrl, String group, boolean visible, String imageData);


    void updateWebsite(List<Website> siteBeanList,String group);

    boolean isWebsiteExist(String url,String group);
    boolean isWebsiteExistByUrlOrTitle(String url, String title, String group);
    ArrayList<Website> getAllWebsite(String group);

    void setFixedCount(int count);
    int getFixedCount();
    int getMaxSortId();
}
