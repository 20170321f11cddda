/*
 * greenDAO entity for one stored game domain: a nullable Long id filled on insert, a nullable
 * domain string and a long time value, with a no-argument constructor and one that takes every
 * column.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 * A game site domain from the server config.
 */
@Keep
public class GameDomain {
    public Long id;
    public String domain;
    /**
     * A primitive long that is 0 when not set; no unit is fixed in this class.
     */
    public long time;

    public GameDomain() {
    }

    public GameDomain(Long id, String domain, long time) {
        this.id = id;
        this.domain = domain;
        this.time = time;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDomain() {
        return this.domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
