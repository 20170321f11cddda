/*
 * Carries one public list of domain strings with a getter and setter; the setter stores the
 * reference as given, so the list may be null or empty.
 */
package com.braranor.browser.dataprovider.config.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Server list of game site domains.
 */
@Keep
public class GameDomainModel extends BaseModel {

    public List<String> domains;

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }
}
