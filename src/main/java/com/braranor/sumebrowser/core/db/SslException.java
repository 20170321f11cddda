/*
 * A plain data object with four nullable boxed values: a Long key, a String, an Integer and a
 * Boolean. SslExceptionDao stores each object as one row of the SSL_EXCEPTION table and builds new
 * objects from rows.
 */
package com.braranor.sumebrowser.core.db;

import androidx.annotation.Keep;

/**
 * The user's choice for a site's certificate error.
 */
@Keep
public class SslException {
    /**
     * Null until the row is inserted. SslExceptionDao.updateKeyAfterInsert then fills in the
     * SQLite row id, and hasKey treats null as not yet stored.
     */
    public Long id;
    public String authority;
    public Integer reason;
    /**
     * Boxed so that null is kept apart from false. The DAO writes true as 1, false as 0, and
     * leaves the column NULL when this is null.
     */
    public Boolean allow;

    public SslException() {
    }

    public SslException(Long id, String authority, Integer reason, Boolean allow) {
        this.id = id;
        this.authority = authority;
        this.reason = reason;
        this.allow = allow;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAuthority() {
        return this.authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public Integer getReason() {
        return this.reason;
    }

    public void setReason(Integer reason) {
        this.reason = reason;
    }

    public Boolean getAllow() {
        return this.allow;
    }

    public void setAllow(Boolean allow) {
        this.allow = allow;
    }
}
