/*
 * Holds an operator configuration as a tree of plain serializable beans: home page, bookmarks,
 * settings, search engine, new-window page and site sections, each reachable as a public field or
 * through a getter and setter pair. No method does more than read or write one field, so nothing
 * is validated and any section may be null when absent. The nested bookmark, settings and site
 * beans carry their own data, and the settings bean turns integer flags into booleans.
 */
package com.braranor.browser.dataprovider.operator.bean;

import androidx.annotation.Keep;

import com.braranor.browser.dataprovider.config.model.BaseModel;
import com.braranor.browser.dataprovider.database.Website;

import java.io.Serializable;
import java.util.List;

@Keep
public class OperatorConfigBean extends BaseModel implements Serializable{

    /**
     * Changing this value makes Java serialization reject instances written before the change with
     * an InvalidClassException; each nested bean carries its own value with the same effect.
     */
    public static final long serialVersionUID = 2527607412871602187L;

    public HomePageBean homePage;
    public BookMarksBean bookMarks;
    public SettingsBean settings;
    public SearchEngineBean searchEngine;
    public NewWindowPageBean newWindowPage;
    public SiteBean site;

    public BookMarksBean getBookMarks() {
        return bookMarks;
    }

    public HomePageBean getHomePage() {
        return homePage;
    }

    public NewWindowPageBean getNewWindowPage() {
        return newWindowPage;
    }

    public SearchEngineBean getSearchEngine() {
        return searchEngine;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public SiteBean getSite() {
        return site;
    }

    public void setBookMarks(BookMarksBean bookMarks) {
        this.bookMarks = bookMarks;
    }

    public void setHomePage(HomePageBean homePage) {
        this.homePage = homePage;
    }

    public void setNewWindowPage(NewWindowPageBean newWindowPage) {
        this.newWindowPage = newWindowPage;
    }

    public void setSearchEngine(SearchEngineBean searchEngine) {
        this.searchEngine = searchEngine;
    }

    public void setSettings(SettingsBean settings) {
        this.settings = settings;
    }

    public void setSite(SiteBean site) {
        this.site = site;
    }

    /**
     * Bookmark section: a list of entries plus a timestamp stored as given; data may be null, and
     * nothing here checks order or duplicates.
     */
    public static class BookMarksBean implements Serializable{
        public static final long serialVersionUID = 252760566986986456L;

        public List<DataBean> data;
        public long timestamp;

        public List<DataBean> getData() {
            return data;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * One bookmark entry; url and name are plain strings with no check that the url is well
         * formed.
         */
        public static class DataBean implements Serializable{

            public static final long serialVersionUID = 252760566984455214L;
            public String url;
            public String name;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Feature switches: adblock is a real boolean, while popups, cookies, images and JavaScript
     * are kept as raw ints that the is* readers map to booleans.
     */
    public static class SettingsBean implements Serializable{
        public static final long serialVersionUID = 252760741287198754L;

        public boolean enableAdblock;
        public int allow_popupwindow;
        public int enable_cookies;
        public int enable_image;
        public int enable_javascript;

        /**
         * UA and UAP are kept as plain strings exactly as set; nothing in this class reads or
         * changes them.
         */
        public String UA;

        public String UAP;

        public int getAllow_popupwindow() {
            return allow_popupwindow;
        }

        public int getEnable_cookies() {
            return enable_cookies;
        }

        public int getEnable_image() {
            return enable_image;
        }

        public int getEnable_javascript() {
            return enable_javascript;
        }

        public boolean isEnableAdblock() {
            return enableAdblock;
        }

        /**
         * Only exactly 1 counts as enabled: 0, 2 or -1 all read as false, and so does an unset
         * field, since int fields default to 0. The three readers below follow the same rule.
         */
        public boolean isAllowPopupWindow() {
            return allow_popupwindow == 1;
        }

        public boolean isEnableCookies() {
            return enable_cookies == 1;
        }

        public boolean isEnableImage() {
            return enable_image == 1;
        }

        public boolean isEnableJavascript() {
            return enable_javascript == 1;
        }

        public void setAllow_popupwindow(int allow_popupwindow) {
            this.allow_popupwindow = allow_popupwindow;
        }

        public void setEnableAdblock(boolean enableAdblock) {
            this.enableAdblock = enableAdblock;
        }

        public void setEnable_cookies(int enable_cookies) {
            this.enable_cookies = enable_cookies;
        }

        public void setEnable_image(int enable_image) {
            this.enable_image = enable_image;
        }

        public void setEnable_javascript(int enable_javascript) {
            this.enable_javascript = enable_javascript;
        }

        public String getUA() {
            return UA;
        }

        public String getUAP() {
            return UAP;
        }

        public void setUA(String UA) {
            this.UA = UA;
        }

        public void setUAP(String UAP) {
            this.UAP = UAP;
        }
    }

    /**
     * Site section: a list of Website entries with a fixedCount and a timestamp. fixedCount is
     * stored apart from topsites, so callers must keep the two consistent themselves.
     */
    public static class SiteBean implements Serializable{
        public static final long serialVersionUID = -5621230087387145069L;
        public long timestamp;
        public int fixedCount;
        public List<Website> topsites;

        public int getFixedCount() {
            return fixedCount;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public List<Website> getTopsites() {
            return topsites;
        }

        public void setFixedCount(int fixedCount) {
            this.fixedCount = fixedCount;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setTopsites(List<Website> topsites) {
            this.topsites = topsites;
        }
    }

}
