package com.braranor.browser.dataprovider.config.api.tools;

import androidx.annotation.Keep;

/**
 * A web tool of the home page: title, icon url and address.
 */
@Keep
public class ToolsWebBean {

    public String title;

    public String icon;

    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
