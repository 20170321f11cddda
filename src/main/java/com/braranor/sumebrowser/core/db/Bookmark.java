/*
 * Plain greenDAO entity for the BOOKMARK table, stored and loaded by BookmarkDao in the field
 * order declared here. Every field is a wrapper type or an array, so each can be null and is then
 * stored as a NULL column; the class itself checks nothing. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.braranor.sumebrowser.core.db;

import androidx.annotation.Keep;

/**
 * A bookmark (bookmark true; type 1 is a folder) or a history row (bookmark false).
 */
@Keep
public class Bookmark {
    /**
     * Null until the entity is inserted; BookmarkDao then sets it from the new row id.
     */
    public Long id;
    public String title;
    public String url;
    /**
     * visits is an Integer, so code that adds to it must handle null, which unboxing would turn
     * into a NullPointerException.
     */
    public Integer visits;
    public Long date;
    public Long created;
    /**
     * A Boolean with three states: null, true or false. Unboxing it directly, as in if
     * (b.getBookmark()), throws NullPointerException when it is null.
     */
    public Boolean bookmark;
    public byte[] favicon;
    public Long folderId;
    public Integer type;
    public Integer position;
    public String privacyId;
    public String reserved1;
    public String reserved2;
    public Integer reserved3;

    public Bookmark() {
    }

    /**
     * Arguments follow the column order of the table, which BookmarkDao.readEntity relies on when
     * it calls this constructor.
     */
    public Bookmark(Long id, String title, String url, Integer visits, Long date, Long created, Boolean bookmark, byte[] favicon, Long folderId, Integer type, Integer position, String privacyId, String reserved1, String reserved2, Integer reserved3) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.visits = visits;
        this.date = date;
        this.created = created;
        this.bookmark = bookmark;
        this.favicon = favicon;
        this.folderId = folderId;
        this.type = type;
        this.position = position;
        this.privacyId = privacyId;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.reserved3 = reserved3;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getVisits() {
        return this.visits;
    }

    public void setVisits(Integer visits) {
        this.visits = visits;
    }

    public Long getDate() {
        return this.date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Long getCreated() {
        return this.created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Boolean getBookmark() {
        return this.bookmark;
    }

    public void setBookmark(Boolean bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its bytes changes the entity.
     */
    public byte[] getFavicon() {
        return this.favicon;
    }

    public void setFavicon(byte[] favicon) {
        this.favicon = favicon;
    }

    public Long getFolderId() {
        return this.folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPosition() {
        return this.position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getPrivacyId() {
        return this.privacyId;
    }

    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }

    public String getReserved1() {
        return this.reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return this.reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    public Integer getReserved3() {
        return this.reserved3;
    }

    public void setReserved3(Integer reserved3) {
        this.reserved3 = reserved3;
    }
}
