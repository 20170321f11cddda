/*
 * Holds an on/off switch, a download URL and an md5 string on top of the id and timestamp from
 * BaseModel. The accessors only read or write fields; nothing here fetches the URL or checks the
 * hash. @Keep keeps the class through code shrinking.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

@Keep
public class AdblockModel extends BaseModel {

    // 是否开启
    public boolean toggle;
    // 下载url
    public String download_url;
    // md5
    public String md5;

    public boolean isToggle() {
        return toggle;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getMd5() {
        return md5;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
