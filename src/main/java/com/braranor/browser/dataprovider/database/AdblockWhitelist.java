/*
 * greenDAO entity for one whitelist row: a nullable Long id, two nullable strings, a long creation
 * value and a boolean flag, with a no-argument constructor and one that takes every column in
 * table order.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 * A site on which ad blocking is off, by host and by the url it was added with.
 */
@Keep
public class AdblockWhitelist {
    public Long id;
    public String host;
    public String url;
    /**
     * A primitive long that is 0 when not set; no unit or clock is fixed in this class.
     */
    public long created;
    /**
     * The DAO stores it as the integer 1 or 0; its getter is named getAddByUser rather than
     * isAddByUser.
     */
    public boolean addByUser;

    public AdblockWhitelist() {
    }

    public AdblockWhitelist(Long id, String host, String url, long created, boolean addByUser) {
        this.id = id;
        this.host = host;
        this.url = url;
        this.created = created;
        this.addByUser = addByUser;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean getAddByUser() {
        return this.addByUser;
    }

    public void setAddByUser(boolean addByUser) {
        this.addByUser = addByUser;
    }
}
