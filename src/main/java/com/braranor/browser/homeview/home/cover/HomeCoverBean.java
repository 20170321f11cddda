package com.braranor.browser.homeview.home.cover;

/**
 * One home cover: a picture file (none for the leading "add" entry) and whether it is chosen.
 */
public class HomeCoverBean {
    /**
     * Empty or null for the add entry; the local list treats either as the add tile.
     */
    public String filePath;
    public boolean selected;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
