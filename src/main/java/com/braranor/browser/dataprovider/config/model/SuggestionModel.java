/*
 * Holds four pairs of switch and count, for associative words, websites, shopping and news, on top
 * of the BaseModel id and timestamp. Each switch and its count are independent fields: turning a
 * switch off leaves its count as it was, and no code here ties a count to its switch. Counts are
 * plain ints with no bounds, so zero or negative values are stored as given. Unlike BaseModel, it
 * has no @Keep.
 */
package com.braranor.browser.dataprovider.config.model;

public class SuggestionModel extends BaseModel {

    // 联想词 开关
    public boolean associative_toggle;
    // 联想词个数
    public int associative_count;
    // 网站 开关
    public boolean website_toggle;
    // 网站个数
    public int website_count;
    // 购物 开关
    public boolean shopping_toggle;
    // 购物个数
    public int shopping_count;
    // 新闻 开关
    public boolean news_toggle;
    // 新闻个数
    public int news_count;

    public boolean isAssociative_toggle() {
        return associative_toggle;
    }

    /**
     * Returns the stored count as is, even when isAssociative_toggle is false; the same holds for
     * the other three counts.
     */
    public int getAssociative_count() {
        return associative_count;
    }

    public boolean isWebsite_toggle() {
        return website_toggle;
    }

    public int getWebsite_count() {
        return website_count;
    }

    public boolean isShopping_toggle() {
        return shopping_toggle;
    }

    public int getShopping_count() {
        return shopping_count;
    }

    public boolean isNews_toggle() {
        return news_toggle;
    }

    public int getNews_count() {
        return news_count;
    }

    public void setAssociative_toggle(boolean associative_toggle) {
        this.associative_toggle = associative_toggle;
    }

    public void setAssociative_count(int associative_count) {
        this.associative_count = associative_count;
    }

    public void setWebsite_toggle(boolean website_toggle) {
        this.website_toggle = website_toggle;
    }

    public void setWebsite_count(int website_count) {
        this.website_count = website_count;
    }

    public void setShopping_toggle(boolean shopping_toggle) {
        this.shopping_toggle = shopping_toggle;
    }

    public void setShopping_count(int shopping_count) {
        this.shopping_count = shopping_count;
    }

    public void setNews_toggle(boolean news_toggle) {
        this.news_toggle = news_toggle;
    }

    public void setNews_count(int news_count) {
        this.news_count = news_count;
    }
}
