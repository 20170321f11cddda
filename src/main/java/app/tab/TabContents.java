/*
 * Declares what a tab's page content offers: loading URLs and scripts, back navigation, snapshots
 * and the favicon, page data such as title, URL, theme color and security level, video detection,
 * pause, resume and destroy, and find and swipe settings. BrowserTab's TabStack selection listener
 * receives an implementation in onTabSelected.
 */
package app.tab;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebBackForwardList;

import androidx.annotation.Nullable;

import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;

import app.webview.api.Callback;
import app.webview.api.FindListener;

import java.util.List;

public interface TabContents {
    Bitmap captureSnapshot(Bitmap.Config config, int width, int height);

    void isLoading();

    void setCurrentIndex(int index);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void loadUrl(LoadUrlParams loadUrlParams);

    void addJavascriptInterface(Object jsObject, String name);

    void setCustomTitle(String text);

    void evaluateJavascript(String script, boolean flag, Callback<String> callback);

    void setDesktopSite(boolean desktopSite);

    void setLoadingOptions(boolean primary, boolean secondary);

    void isInitialized();

    WebBackForwardList getHistory();

    boolean canGoBack();

    void prepare();

    void destroy();

    boolean isPrivate();

    void reload();

    void stopLoading();

    Bitmap getFavicon();

    View getProviderView();

    String getRealUrl();

    int getSecurityLevel();

    int getThemeColor();

    String getTitle();

    int getType();

    String getUrl();

    String getUserAgentString();

    /**
     * Callers must handle a null result as well as an empty list.
     */
    @Nullable
    List<VideoInfo> getVideos();

    View getView();

    void goBack();

    void clearHistory();

    void clearCache();

    void pauseContent();

    boolean isIncognito();

    boolean hasVideoStream();

    void isSecure();

    boolean isCrashed();

    boolean isRestored();

    void onPause();

    void onResume();

    boolean isMuted();

    void setFindListener(FindListener findListener);

    void setForceRoom(boolean forceRoom);

    void setSwipeRefresh(boolean swipeRefresh);
}
