/*
 * Mutable holder whose seven fields match the PRIVACY_SPACE_USER columns in order.
 * PrivacySpaceUserDao builds it with the seven-argument constructor, writes it through the
 * getters, and sets id after an insert. @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 * A privacy space: its user id, passcode and the password that resets it.
 */
@Keep
public class PrivacySpaceUser {
    /**
     * Null until the row is inserted, when PrivacySpaceUserDao writes the new row id into it.
     */
    public Long id;
    public String user;
    /**
     * Primitive, so it is always written and can never be null; its column is NOT NULL.
     */
    public long created;
    /**
     * Kept as a boolean here; PrivacySpaceUserDao stores it as 1 or 0 and reads any non-zero value
     * back as true.
     */
    public boolean useGesture;
    public String password;
    public String retrievePassword;
    public String reserved;

    public PrivacySpaceUser() {
    }

    /**
     * Argument order is the column order, which PrivacySpaceUserDao.readEntity relies on.
     */
    public PrivacySpaceUser(Long id, String user, long created, boolean useGesture, String password, String retrievePassword, String reserved) {
        this.id = id;
        this.user = user;
        this.created = created;
        this.useGesture = useGesture;
        this.password = password;
        this.retrievePassword = retrievePassword;
        this.reserved = reserved;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser() {
        return this.user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public boolean getUseGesture() {
        return this.useGesture;
    }

    public void setUseGesture(boolean useGesture) {
        this.useGesture = useGesture;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRetrievePassword() {
        return this.retrievePassword;
    }

    public void setRetrievePassword(String retrievePassword) {
        this.retrievePassword = retrievePassword;
    }

    public String getReserved() {
        return this.reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
