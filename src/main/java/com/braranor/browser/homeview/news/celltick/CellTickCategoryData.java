/*
 * Holds one batch of categories as parsed from a response, together with the total count that the
 * response reported.
 */
package com.braranor.browser.homeview.news.celltick;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CellTickCategoryData {

    public int totalItems;
    public List<CellTickCategory> categories;


    public List<CellTickCategory> getCategories() {
        return categories;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setCategories(List<CellTickCategory> categories) {
        this.categories = categories;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * True when the total is zero or the list is null or empty. A non-zero total with an empty
     * list still counts as empty.
     */
    public boolean isEmpty() {
        return totalItems == 0 || categories == null || categories.size() <= 0;
    }
}
