/*
 * Mutable holder with public fields and getter and setter pairs, built either empty or from all
 * four values at once. @Keep stops code shrinking from removing or renaming it.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 * A searched keyword of one privacy space.
 */
@Keep
public class SearchHistory {
    public Long id;
    public String keyword;
    /**
     * A primitive, so an unset value is 0 rather than null, unlike id and the two strings.
     */
    public long created;
    public String privacyId;

    public SearchHistory() {
    }

    public SearchHistory(Long id, String keyword, long created, String privacyId) {
        this.id = id;
        this.keyword = keyword;
        this.created = created;
        this.privacyId = privacyId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getPrivacyId() {
        return this.privacyId;
    }

    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }
}
