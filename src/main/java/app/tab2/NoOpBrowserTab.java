/*
 * Implements TabContents with no behaviour: each void method does nothing, and each query returns
 * null, false, 0 or an empty string. A subclass such as TabView overrides only the members it
 * needs and inherits harmless defaults for the rest.
 */
package app.tab2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebBackForwardList;

import androidx.annotation.Nullable;

import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;

import app.webview.api.Callback;
import app.webview.api.FindListener;
import app.tab.TabContents;

import java.util.List;

public class NoOpBrowserTab implements TabContents {
    @Override
    public WebBackForwardList getHistory() {
        // Returns null rather than an empty list, so callers must check for null before walking
        // the history.
        return null;
    }

    @Override
    public void setCurrentIndex(int index) {
    }

    @Override
    public boolean canGoBack() {
        // Reports that there is nothing to go back to, which matches goBack doing nothing.
        return false;
    }

    @Override
    public boolean isPrivate() {
        return false;
    }

    @Override
    public void prepare() {
    }

    @Override
    public void reload() {
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public int getThemeColor() {
        // 0 is the colour int for fully transparent, so the tab offers no colour of its own.
        return 0;
    }

    @Override
    public String getRealUrl() {
        // Returns an empty string rather than null, as getUrl, getTitle and getUserAgentString
        // also do, so callers can treat the result as text.
        return "";
    }

    @Nullable
    @Override
    public List<VideoInfo> getVideos() {
        // Null is marked @Nullable here, so callers must check for it and not expect an empty
        // list.
        return null;
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void clearHistory() {
    }

    @Override
    public void clearCache() {
    }

    @Override
    public String getUserAgentString() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void evaluateJavascript(String script, boolean useApplicationContext, Callback<String> callback) {
    }

    @Override
    public View getProviderView() {
        // With no provider view, callers get null and must not attach or measure it.
        return null;
    }

    @Override
    public void setDesktopSite(boolean desktopSite) {
    }

    @Override
    public void pauseContent() {
    }

    @Override
    public void isLoading() {
    }

    @Override
    public boolean isIncognito() {
        return false;
    }

    @Override
    public boolean hasVideoStream() {
        // A plain tab reports no video stream.
        return false;
    }

    @Override
    public void isSecure() {
    }

    @Override
    public void loadUrl(LoadUrlParams params) {
    }

    @Override
    public void isInitialized() {
    }

    @Override
    public void setFindListener(FindListener findListener) {
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
    }

    @Override
    public void setCustomTitle(String title) {
    }

    @Override
    public void setLoadingOptions(boolean urls, boolean images) {
    }

    @Override
    public void setForceRoom(boolean forceRoom) {
    }

    @Override
    public void setSwipeRefresh(boolean swipeRefresh) {
    }

    @Override
    public boolean isCrashed() {
        return false;
    }

    @Override
    public int getSecurityLevel() {
        return 0;
    }

    @Override
    public boolean isRestored() {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public Bitmap captureSnapshot(Bitmap.Config config, int width, int height) {
        // Ignores the config and size and yields no bitmap; TabView overrides this to hand back
        // its cached or newly captured thumbnails.
        return null;
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getType() {
        // 0 marks the plain no-op tab; TabView returns 1 so callers can tell the two apart.
        return 0;
    }

    @Override
    public String getUrl() {
        return "";
    }

    @Override
    public View getView() {
        // A null view means there is nothing to show in the tab's place.
        return null;
    }
}
