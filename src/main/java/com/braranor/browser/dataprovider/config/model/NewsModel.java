/*
 * Holds a list of tab entries, each with an int id, a title and a URL, plus three int values
 * (adposition, softAdPosition, chromeVersion) on top of the BaseModel id and timestamp. Everything
 * here is plain storage with no check on the tabs list or on the ints, so unset ints read as 0.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Description: 新闻服务器请求
 */
@Keep
public class NewsModel extends BaseModel {

    /**
     * May be null or empty; unlike AdConModel there is no isValid here, so readers have to test it
     * themselves.
     */
    public List<TabsConBean> tabsCon;
    public int adposition;
    public int softAdPosition;
    public int chromeVersion;

    public int getAdposition() {
        return adposition;
    }

    public int getSoftAdPosition() {
        return softAdPosition;
    }

    public int getChromeVersion() {
        return chromeVersion;
    }

    public void setChromeVersion(int chromeVersion) {
        this.chromeVersion = chromeVersion;
    }

    public void setAdposition(int adposition) {
        this.adposition = adposition;
    }

    public void setSoftAdPosition(int softAdPosition) {
        this.softAdPosition = softAdPosition;
    }

    public List<TabsConBean> getTabsCon() {
        return tabsCon;
    }

    public void setTabsCon(List<TabsConBean> tabsCon) {
        this.tabsCon = tabsCon;
    }

    /**
     * Nothing compares tabId values, so duplicate ids in tabsCon are kept as given.
     */
    public static class TabsConBean {

        public int tabId;
        public String title;
        public String url;

        public int getTabId() {
            return tabId;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setTabId(int tabId) {
            this.tabId = tabId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
