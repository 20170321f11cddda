/*
 * Category record, either filled from a feed response through its fields and setters or built
 * locally with a ready-made id string. It implements ICategory so the rest of the news code can
 * use it without knowing the feed format.
 */
package com.braranor.browser.homeview.news.celltick;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.braranor.browser.homeview.news.ICategory;

@Keep
public class CellTickCategory implements ICategory {

    public int categoryId;

    public String categoryName;
    public String translatedName;
    public String language;
    public String country;
    public String imageUrl;

    /**
     * Optional id string. When it is null or empty, getIds falls back to the numeric categoryId.
     */
    public String categoryIds;

    /**
     * This constructor leaves categoryId at 0, so getId returns "0" for categories built this way.
     */
    public CellTickCategory(String categoryIds, String categoryName, String language, String country) {
        this.categoryIds = categoryIds;
        this.categoryName = categoryName;
        this.language = language;
        this.country = country;
    }

    public CellTickCategory() {
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTranslatedName(String translatedName) {
        this.translatedName = translatedName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }



    /**
     * Prefers the translated name and falls back to categoryName when translatedName is null or
     * empty.
     */
    @Override
    public String getTitle() {
        if (!TextUtils.isEmpty(translatedName)) {
            return translatedName;
        }
        return categoryName;
    }

    /**
     * Returns the numeric id as text; for example, 12 becomes "12".
     */
    @Override
    public String getId() {
        return categoryId + "";
    }

    /**
     * Example: with categoryIds null and categoryId 7 this returns "7". A non-empty categoryIds
     * string is returned unchanged.
     */
    @Override
    public String getIds() {
        if (TextUtils.isEmpty(categoryIds)) {
            return categoryId + "";
        }
        return categoryIds;
    }

    @Override
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


}
