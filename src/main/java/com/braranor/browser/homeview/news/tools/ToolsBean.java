/*
 * Holds one tool entry made of a title, an int resource id and a target class, with getters,
 * setters, a full constructor and an empty one. The @Keep annotation stops code shrinking from
 * removing or renaming it.
 */
package com.braranor.browser.homeview.news.tools;

import androidx.annotation.Keep;

@Keep
public class ToolsBean {

    public String title;
    public int resId;
    public Class<?> cls;

    public Class<?> getCls() {
        return cls;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ToolsBean(String title, int resId, Class<?> cls) {
        this.title = title;
        this.resId = resId;
        this.cls = cls;
    }

    public ToolsBean(){

    }
}
