/*
 * A plain data object with five nullable boxed values: a Long key, two Strings, a Boolean and a
 * Long. UserAgentDao stores each object as one row of the USER_AGENT table and rebuilds objects
 * from those rows.
 */
package com.braranor.sumebrowser.core.db;

import androidx.annotation.Keep;

/**
 * A user agent added by the user; one may be selected.
 */
@Keep
public class UserAgent {
    /**
     * Null before the first insert. UserAgentDao.updateKeyAfterInsert fills it with the SQLite row
     * id, and hasKey reports false while it is null.
     */
    public Long id;
    public String name;
    public String userAgent;
    /**
     * Boxed, so there are three states: true is stored as 1, false as 0, and null leaves the
     * SELECTED column NULL.
     */
    public Boolean selected;
    /**
     * Stored unchanged in an INTEGER column as a 64-bit value; the DAO applies no unit or
     * conversion.
     */
    public Long created;

    public UserAgent() {
    }

    public UserAgent(Long id, String name, String userAgent, Boolean selected, Long created) {
        this.id = id;
        this.name = name;
        this.userAgent = userAgent;
        this.selected = selected;
        this.created = created;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserAgent() {
        return this.userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public Boolean getSelected() {
        return this.selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Long getCreated() {
        return this.created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }
}
