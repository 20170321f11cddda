/*
 * Ad limits and switches whose defaults come from field initializers: ad_toggle on, free_count 20,
 * step_count 10 and day_limit 100. Splash is on with a limit of 10 and a 180-second interval,
 * recommend is off with a limit of 3, and both home flags are off. @Keep keeps the field names as
 * written. Every method is a plain getter or setter, so nothing here enforces, clamps or combines
 * these values.
 */
package com.braranor.browser.adview.model;

import androidx.annotation.Keep;

@Keep
public class AdSettingConfig {

    public int config_id;
    public int free_count = 20;
    //广告总开关
    public boolean ad_toggle = true;
    //阶梯次数
    public int step_count = 10;
    //广告展示上限，默认100
    public int day_limit = 100;

    /**
     * Unlike the toggles below, the two home flags have no initializer and start false.
     */
    public boolean home_news_ads;

    public boolean home_tools_ads;

    // 启动页广告开关
    public boolean splash_toggle = true;

    // 启动页广告展示上限次数，默认10
    public int splash_day_limit = 10;

    // 启动页广告间隔时间
    public int splash_interval_second = 180;

    public boolean recommend_toggle = false;

    public int recommend_day_limit = 3;

    public long wordly_language_timestamp;

    /**
     * Kept separate from wordly_language_timestamp; both are plain longs with no unit fixed here.
     */
    public long timestamp;

    public int getConfig_id() {
        return config_id;
    }

    public void setConfig_id(int config_id) {
        this.config_id = config_id;
    }

    public int getFree_count() {
        return free_count;
    }

    public void setFree_count(int free_count) {
        this.free_count = free_count;
    }

    public boolean isAd_toggle() {
        return ad_toggle;
    }

    public void setAd_toggle(boolean ad_toggle) {
        this.ad_toggle = ad_toggle;
    }

    public int getStep_count() {
        return step_count;
    }

    public void setStep_count(int step_count) {
        this.step_count = step_count;
    }

    public long getWordly_language_timestamp() {
        return wordly_language_timestamp;
    }

    /**
     * The parameter is spelled differently from the field, but the setter writes
     * wordly_language_timestamp.
     */
    public void setWordly_language_timestamp(long word_ly_language_timestamp) {
        this.wordly_language_timestamp = word_ly_language_timestamp;
    }

    /**
     * Returned as stored: a zero or negative limit is not corrected here.
     */
    public int getDay_limit() {
        return day_limit;
    }

    public void setDay_limit(int day_limit) {
        this.day_limit = day_limit;
    }

    public boolean isSplash_toggle() {
        return splash_toggle;
    }

    public void setSplash_toggle(boolean splash_toggle) {
        this.splash_toggle = splash_toggle;
    }

    public int getSplash_day_limit() {
        return splash_day_limit;
    }

    public void setSplash_day_limit(int splash_day_limit) {
        this.splash_day_limit = splash_day_limit;
    }

    public boolean isRecommend_toggle() {
        return recommend_toggle;
    }

    public void setRecommend_toggle(boolean recommend_toggle) {
        this.recommend_toggle = recommend_toggle;
    }

    public int getRecommend_day_limit() {
        return recommend_day_limit;
    }

    public void setRecommend_day_limit(int recommend_day_limit) {
        this.recommend_day_limit = recommend_day_limit;
    }

    public boolean isHome_news_ads() {
        return home_news_ads;
    }

    public void setHome_news_ads(boolean home_news_ads) {
        this.home_news_ads = home_news_ads;
    }

    public boolean isHome_tools_ads() {
        return home_tools_ads;
    }

    public void setHome_tools_ads(boolean home_tools_ads) {
        this.home_tools_ads = home_tools_ads;
    }

    /**
     * No lower bound is applied, unlike AdConModel.getIntervalTime, which raises values below 60.
     */
    public int getSplash_interval_second() {
        return splash_interval_second;
    }

    public void setSplash_interval_second(int splash_interval_second) {
        this.splash_interval_second = splash_interval_second;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
