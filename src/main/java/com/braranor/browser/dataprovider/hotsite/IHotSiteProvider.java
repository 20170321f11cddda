package com.braranor.browser.dataprovider.hotsite;

/**
 * Address of the hot-site page (the "add site" page of the home screen).
 */
public interface IHotSiteProvider {

    String getHotSiteUrl();

    /**
     * Replaces the stored hot-site page address.
     */
    void setHotSiteUrl(String url);
}
