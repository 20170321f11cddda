/*
 * Carries a URL to load plus optional extra request headers, in a serializable object with public
 * fields and plain accessors.
 */
package com.braranor.sumebrowser.core.impl.tab;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;

@Keep
public class LoadUrlParams implements Serializable {
    public String mUrl;

    public HashMap<String, String> mExtraHeaders;

    /**
     * Sets "url" to the provided value with surrounding whitespace trimmed.
     */
    public LoadUrlParams(String url) {
        // A null URL stays null. Otherwise, " a.com " becomes "a.com".
        mUrl = url == null ? null : url.trim();
    }

    public HashMap<String, String> getExtraHeaders() {
        return mExtraHeaders;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setExtraHeaders(HashMap<String, String> mExtraHeaders) {
        this.mExtraHeaders = mExtraHeaders;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Unlike the one-argument constructor, this constructor and setUrl store the URL as given,
     * untrimmed. Headers are stored without checks and may be null.
     */
    public LoadUrlParams(String url, HashMap<String, String> extraHeaders) {
        mUrl = url;
        mExtraHeaders = extraHeaders;
    }
}
