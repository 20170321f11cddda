/*
 * Declares the browser settings an implementation reads and writes, covering script, storage,
 * cookie, image, zoom, font, encoding, user-agent, home page, search engine and privacy options.
 * Most are getter and setter pairs, but several are write-only or read-only here, and
 * restoreSettings is declared to return them to their defaults.
 */
package com.braranor.sumebrowser.core.impl.settings;

public interface IWebSettings {
    /**
     * Three image modes. The interface does not define how they relate to isImageEnabled or
     * isLoadsImagesAutomatically, so check the implementations before changing any of them.
     */
    enum BlockImageMode {
        Default,
        BlockImage,
        BlockImageMobileNet,
    }

    void setJavaScriptEnabled(boolean set);

    boolean isJavaScriptEnabled();


    void setDownloadPath(String path);

    /**
     * 是否开启无痕模式
     */
    boolean isPrivateBrowsing();

    String getDownloadPath();

    void setCacheSize(long size);

    long getCacheSize();

    void setBlockImageMode(BlockImageMode mode);

    BlockImageMode getBlockImageMode();

    /**
     * 是否启用夜间模式
     * @param mode
     */
    void setNightMode(boolean mode);


    /**
     * 是否全屏模式
     */
    boolean isFullscreen();

    boolean isNightMode();


    /**
     * This setter and the three after it have no matching getter here, so callers cannot read
     * those values back through this interface.
     */
    void setUseWideViewPort(boolean use);

    void setZoomEnabled(boolean support);


    void setJavaScriptCanOpenWindows(boolean support);

    void setBuiltInZoomControls(boolean support);

    /**
     * Read-only here, since no setter for file access is declared, unlike the DOM storage pair
     * that follows.
     */
    boolean isAllowFileAccess();

    void setDomStorageEnabled(boolean enabled);

    boolean isDomStorageEnabled();

    boolean isHardwareAccelerated();

    void setMinFontSize(int mininumFontSize);

    boolean isCookieEnabled();

    void setCookieEnabled(boolean support);

    void setSavePasswords(boolean enabled);


    String getUserAgent();

    /**
     * 设置UA
     * @param userAgent
     */
    void setUserAgent(String userAgent);

    void setTextZoom(int zoom);

    int getTextZoom();

    boolean isImageEnabled();

    void setImageEnabled(boolean enable);
    /**
     * The getter and setter names differ (isPopupBlocked vs setAllowContentAccess), so search
     * for both when changing popup handling.
     */
    boolean isPopupBlocked();
    void setAllowContentAccess(boolean popupBlocked);

    boolean isPluginsEnabled();

    void setPluginsEnabled(boolean enabled);

    /**
     * A second user-agent setter beside setUserAgent. Its argument is named mode, and the
     * interface does not say how the two differ.
     */
    void setUserAgentString(String mode);

    boolean isLoadsImagesAutomatically();

    void setDisplayZoomControls(boolean enable);

    boolean isAdBlockEnabled();

    void setSaveFormData(boolean enabled);



    String getDefaultHomePageUrl();

    /**
     * 设置默认首页
     * @param url
     */
    void setDefaultHomePageUrl(String url);



    String getDefaultTextEncoding();

    /**
     * 设置默认编码
     * @param encodingName
     */
    void setDefaultTextEncoding(String encodingName);

    String getSearchEngine();

    /**
     * 设置搜索引擎
     * @param searchEngine
     */
    void setSearchEngine(String searchEngine);

    /**
     * return if support multi window
     */
    boolean isSupportMultiWindow();

    /**
     * return if remember Password
     */
    boolean isRememberPassword();

    int getMinFontSize();

    /***
     * return font size
     *
     */
    int getFontSize();

    /***
     * set font size
     *
     */
    void setFontSize(int fontSize);

    /***
     * restore setting to default setting
     */
    void restoreSettings();

    String getHomePage();

    String getWapProfile();

    boolean isVideoEnabled();

    /**
     * Incognito has its own getter and setter, apart from isPrivateBrowsing, which has no setter.
     * Nothing here ties the two together.
     */
    boolean isIncognito();

    void setIncognito(boolean incognito);
}
