/*
 * Two public strings, a download address and a hash, each with a getter and setter; nothing here
 * fetches the script or checks the hash against any downloaded bytes.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

/**
 * Where to download the video sniffing script, and its md5.
 */
@Keep
public class VideoSniffingModel extends BaseModel {

    public String download_url;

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
