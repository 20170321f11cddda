package com.braranor.browser.homeview.tab;

/**
 * One configured news tab: its id (the kind of feed), title and page address.
 */
public class TabItem {
    public int id;
    public String title;
    public String url;

    /**
     * Fields are set only here; the class has no setters.
     */
    public TabItem(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
