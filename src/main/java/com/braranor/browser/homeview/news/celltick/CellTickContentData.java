/*
 * Holds one page of feed items as parsed from a response, together with the total count that the
 * response reported.
 */
package com.braranor.browser.homeview.news.celltick;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CellTickContentData {

    public int totalItems;
    public List<CellTickContent> content;


    public List<CellTickContent> getContent() {
        return content;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setContent(List<CellTickContent> content) {
        this.content = content;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * True when the total is zero or the list is null or empty. A non-zero total with an empty
     * list still counts as empty.
     */
    public boolean isEmpty() {
        return totalItems == 0 || content == null || content.size() <= 0;
    }
}
