/*
 * Holds the offered version as an int code, a display name and a download address, all public with
 * getters and setters and none checked.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

/**
 * Latest app version offered by the server and where to download it.
 */
@Keep
public class VersionModel extends BaseModel {

    /**
     * Defaults to 0 when never set, so a missing value reads as lower than any positive version
     * code.
     */
    public int version_code;

    public String version_name;

    public String download_url;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
