/*
 * Serializable description of a search engine choice: a name plus an integer type, where only type
 * 1 marks support for selecting among several engines.
 */
package com.braranor.browser.dataprovider.operator.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SearchEngineBean implements Serializable {

    public static final long serialVersionUID = 2527607412871223362L;

    public static final int SUPPORT_MULTI_SEARCH_ENGINE = 1;

    public int type;

    public String name;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Any type other than 1, including the default 0, returns false.
     */
    public boolean isSupportSearchMutiSelect() {
        return type == SUPPORT_MULTI_SEARCH_ENGINE;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

}
