package com.braranor.browser.dataprovider.config.api.tools;

import androidx.annotation.Keep;

/**
 * A built-in tool of the home page: title, icon and the address that opens it.
 */
@Keep
public class ToolsNativeBean {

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
