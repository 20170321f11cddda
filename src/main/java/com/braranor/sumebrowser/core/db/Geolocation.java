/*
 * One row of the GEOLOCATION table: a per-URL allow decision. Boxed types let id stay null until
 * an insert assigns it, and let allow read back as null when its column holds NULL.
 */
package com.braranor.sumebrowser.core.db;

import androidx.annotation.Keep;

@Keep
public class Geolocation {
    public Boolean allow;
    public Long id;
    public String url;

    public Geolocation() {
    }

    public Geolocation(Long id, String url, Boolean allow) {
        this.id = id;
        this.url = url;
        this.allow = allow;
    }

    public Boolean getAllow() {
        return this.allow;
    }

    public Long getId() {
        return this.id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setAllow(Boolean allow) {
        this.allow = allow;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
