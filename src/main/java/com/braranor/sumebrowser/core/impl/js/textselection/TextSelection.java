/*
 * Holds a page's title and URL along with a selected passage and a wider chapter text. The four
 * strings are public and mutable: the constructor sets them together, and each can then be read or
 * replaced on its own, through its field or its accessor.
 */
package com.braranor.sumebrowser.core.impl.js.textselection;

import androidx.annotation.Keep;

@Keep
public class TextSelection {
    public String title;
    public String url;
    public String selectedText;
    public String chapterText;

    public TextSelection(String title, String url, String selectedText, String chapterText) {
        this.title = title;
        this.url = url;
        this.selectedText = selectedText;
        this.chapterText = chapterText;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public String getChapterText() {
        return chapterText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setChapterText(String chapterText) {
        this.chapterText = chapterText;
    }

}
