package com.braranor.browser.dataprovider.news;

import com.braranor.browser.dataprovider.config.model.NewsModel;

import java.util.List;

/**
 * News feed settings from the news config: ad positions, Chrome version and the news tabs.
 */
public interface INewsProvider {

    /**
     * Ad position in the news list, as set from the news config.
     */
    int getAdPosition();

    void setAdPosition(int position);

    int getChromeVersion();

    void setChromeVersion(int version);

    int getSoftAdPosition();

    void setSoftAdPosition(int position);

    /**
     * The news tabs as listed in the news config.
     */
    List<NewsModel.TabsConBean> getTabsList();

    void setTabsList(List<NewsModel.TabsConBean> list);

    /** The cached news config JSON, or the bundled one. */
    String getJsonFile();

    /** Caches the news config JSON and applies its values. */
    void saveJsonFile(String newsJson);
}
