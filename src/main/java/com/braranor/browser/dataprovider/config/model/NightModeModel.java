/*
 * Holds a download URL and an md5 string on top of the BaseModel id and timestamp; unlike
 * AdblockModel it has no toggle and no @Keep.
 */
package com.braranor.browser.dataprovider.config.model;

public class NightModeModel extends BaseModel {

    // 下载地址
    public String download_url;
    // md5
    public String md5;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
