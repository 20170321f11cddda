/*
 * Declares, with no state or code of its own, the web-view settings the browser can change. Most
 * members are setters only. The values that can be read back are file access, app cache, the
 * user-agent string, wide view port, DOM storage, overview mode, incognito, night-mode support and
 * the font-settings lock.
 */
package com.braranor.sumebrowser.core.apis;

/**
 * The settings of one web view, as BrowserPrefs and the pages drive them. Implemented by
 * app.webview.impl.WebSettingsAdapter, whose method bodies define what each name does.
 */
public interface IKWebSettings {

    /**
     * Uses the same four names as the platform's WebSettings.LayoutAlgorithm, so this interface
     * does not expose the platform type to its callers.
     */
    enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    boolean isAllowFileAccess();

    void setDefaultFontSize(int defaultFontSize);

    void setDefaultTextEncodingName(String defaultTextEncodingName);

    boolean isAppCacheEnabled();

    void setUserAgentOverride(String userAgentOverride);

    void setAppCachePath(String appCachePath);

    void setSupportMultipleWindows(boolean supportMultipleWindows);

    void setBuiltInZoomControls(boolean builtInZoomControls);

    void setBlockNetworkImage(boolean blockNetworkImage);

    String getUserAgentString();

    void setDisplayZoomControls(boolean displayZoomControls);

    void setJavaScriptCanOpenWindowsAutomatically(boolean javaScriptCanOpenWindowsAutomatically);

    void setLoadsImagesAutomatically(boolean config);

    void setBlockNetworkLoads(boolean blockNetworkLoads);

    void setAllowContentAccess(boolean allowContentAccess);

    void setAllowFileAccessFromFileURLs(boolean allowFileAccessFromFileURLs);

    void setAllowUniversalAccessFromFileURLs(boolean allowUniversalAccessFromFileURLs);

    void setMediaPlaybackRequiresUserGesture(boolean mediaPlaybackRequiresUserGesture);

    void setSupportZoom(boolean supportZoom);

    void setNeedInitialFocus(boolean needInitialFocus);

    void setDatabaseEnabled(boolean databaseEnabled);

    void setSaveFormData(boolean saveFormData);

    void setDatabasePath(String databasePath);

    void setMinimumLogicalFontSize(int minimumLogicalFontSize);

    void setLoadWithOverviewMode(boolean loadWithOverviewMode);

    void setUseWideViewPort(boolean useWideViewPort);

    void setLayoutAlgorithm(LayoutAlgorithm algorithm);

    void setDomStorageEnabled(boolean domStorageEnabled);

    void setGeolocationDatabasePath(String geolocationDatabasePath);

    boolean isUseWideViewPort();

    /**
     * Text zoom has no getter here, so a caller that needs the current value must keep track of it
     * itself.
     */
    void setTextZoom(int textZoom);

    boolean isDomStorageEnabled();

    void setAppCacheEnabled(boolean appCacheEnabled);

    boolean isLoadWithOverviewMode();

    void setJavaScriptEnabled(boolean enabled);

    void setUserAgentString(String userAgent);

    void setMinimumFontSize(int size);

    void setAcceptCookies(boolean accept);

    boolean isIncognito();

    void setIncognito(boolean incognito);

    void setSavePassword(boolean save);

    void setGeolocationEnabled(boolean enabled);

    boolean supportsNightMode();

    void setNightMode(boolean night);

    /** Tabs whose font settings are locked keep their own text zoom and layout. */
    boolean isFontSettingsLocked();
}
