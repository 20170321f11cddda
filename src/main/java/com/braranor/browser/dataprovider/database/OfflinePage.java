/*
 * Plain mutable record whose seven fields line up one-to-one with the OFFLINE_PAGE columns.
 * OfflinePageDao builds instances through the seven-argument constructor and writes them back
 * through the getters. @Keep stops code shrinking from removing or renaming the class.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 * A page saved for offline reading: its file and the url it came from.
 */
@Keep
public class OfflinePage {
    /**
     * Null until the row is inserted; OfflinePageDao then sets it to the new row id.
     */
    public Long id;
    public String fileName;
    public String filePath;
    /**
     * fileSize and created are primitives stored in NOT NULL columns, so an unset value is written
     * as 0, never NULL.
     */
    public long fileSize;
    public long created;
    public String url;
    public String privacyId;

    public OfflinePage() {
    }

    /**
     * Argument order is the column order, which OfflinePageDao.readEntity relies on.
     */
    public OfflinePage(Long id, String fileName, String filePath, long fileSize, long created, String url, String privacyId) {
        this.id = id;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.created = created;
        this.url = url;
        this.privacyId = privacyId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrivacyId() {
        return this.privacyId;
    }

    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }
}
