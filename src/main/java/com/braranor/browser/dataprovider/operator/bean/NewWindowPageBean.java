package com.braranor.browser.dataprovider.operator.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The page a new window opens with: its url and type.
 */
@Keep
public class NewWindowPageBean implements Serializable {

    public String url;

    public int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
