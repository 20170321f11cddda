/*
 * Holds settings for two kinds of ad: a screen ad with a switch, an id and a key, and banners with
 * a list of AdsBannerBean plus their own id and key. Three ints complete the model: a frequency, a
 * daily limit and a display style. All members are plain storage with no checks, and the class has
 * no @Keep, unlike its BaseModel parent.
 */
package com.braranor.browser.dataprovider.config.model;

import java.util.ArrayList;

public class TaboolaAdsModel extends BaseModel {

    // 广告 开关
    public boolean screenAdsSwitch;
    // 开屏id
    public String apiId;
    // 开屏apiKey
    public String adsApiKey;

    // 第三方横幅
    public ArrayList<AdsBannerBean> bannerWebList;
    // 第三方横幅 id
    public String bannerApiId;
    // 第三方横幅 apiKey
    public String bannerApiKey;

    // 广告频率
    public int adsTimes;
    // 一天上限
    public int adsDayTotal;
    // 展示方式
    public int adsStyle;


    public boolean isScreenAdsSwitch() {
        return screenAdsSwitch;
    }

    public String getApiId() {
        return apiId;
    }

    public String getAdsApiKey() {
        return adsApiKey;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it show up in this model.
     * It is null until set.
     */
    public ArrayList<AdsBannerBean> getBannerWebList() {
        return bannerWebList;
    }

    public String getBannerApiId() {
        return bannerApiId;
    }

    public String getBannerApiKey() {
        return bannerApiKey;
    }

    public int getAdsTimes() {
        return adsTimes;
    }

    /**
     * No check ties adsDayTotal to adsTimes; both are stored as given.
     */
    public int getAdsDayTotal() {
        return adsDayTotal;
    }

    public int getAdsStyle() {
        return adsStyle;
    }

    public void setScreenAdsSwitch(boolean screenAdsSwitch) {
        this.screenAdsSwitch = screenAdsSwitch;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public void setAdsApiKey(String adsApiKey) {
        this.adsApiKey = adsApiKey;
    }

    public void setBannerWebList(ArrayList<AdsBannerBean> bannerWebList) {
        this.bannerWebList = bannerWebList;
    }

    public void setBannerApiId(String bannerApiId) {
        this.bannerApiId = bannerApiId;
    }

    public void setBannerApiKey(String bannerApiKey) {
        this.bannerApiKey = bannerApiKey;
    }

    public void setAdsTimes(int adsTimes) {
        this.adsTimes = adsTimes;
    }

    public void setAdsDayTotal(int adsDayTotal) {
        this.adsDayTotal = adsDayTotal;
    }

    public void setAdsStyle(int adsStyle) {
        this.adsStyle = adsStyle;
    }
}
