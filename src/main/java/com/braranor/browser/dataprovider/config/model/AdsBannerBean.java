/*
 * Plain holder for one banner item: four strings and an int type, used as the element of
 * TaboolaAdsModel's bannerWebList. Unlike most models here, it neither extends BaseModel nor
 * carries @Keep.
 */
package com.braranor.browser.dataprovider.config.model;

public class AdsBannerBean {

    // 图片url
    public String cover;
    // 广告标题
    public String title;
    // 展示
    public String branding;
    // 跳转url
    public String url;
    // 广告类型
    public int adType = 0;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getBranding() {
        return branding;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns 0 until setAdType is called, because the field starts at 0.
     */
    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBranding(String branding) {
        this.branding = branding;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
