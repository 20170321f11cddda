/*
 * Keeps an ordered list of TabContents entries for one host BrowserTab, plus the index of the
 * entry on screen, and uses it like a back/forward history of whole pages. Loading a different URL
 * or opening the home page builds an entry through TabFactory and pushes it with addTab, which
 * first discards every entry after the current one. goBack prefers the current entry's own history
 * and goForward first checks its isPrivate; otherwise each moves currentIndex, pauses the old
 * entry and reports the new one to the TabSelectionListener. Most other public methods forward to
 * the entry returned by getCurrentTab, and saveState/restoreState turn titles and URLs into
 * marshalled Parcel bytes and back.
 */
package app.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;

import androidx.annotation.Nullable;

import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;

import app.resources.strings.BrowserCore;
import app.tab.manager.TabManager;
import app.webview.api.Callback;
import app.webview.api.FindListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A stack of tabs
 */
public class TabStack {

    // Tab types as classified by TabFactory.classifyUrl
    static final int TAB_TYPE_INVALID = -1;
    static final int TAB_TYPE_NEW = 1;
    static final int TAB_TYPE_WEB = 2;

    private static final String INDEX = "index";
    private static final String SIZE = "size";
    private static final String ITEM = "item";
    private static final String TITLE = "title";
    private static final String URL = "url";

    /**
     * Entries run oldest to newest, and the one at currentIndex is the one shown; entries after it
     * are the forward history.
     */
    public final ArrayList<TabContents> tabs;

    /**
     * Holds -1 while nothing is current, and getCurrentTab treats any value outside the list
     * bounds the same way.
     */
    public int currentIndex;

    public final Activity activity;

    public final BrowserTab host;

    /**
     * Notified whenever navigation or loading makes a different entry current; only goBack checks
     * it for null.
     */
    public final TabSelectionListener listener;

    public final TabManager config;

    public TabStack(Activity activity, BrowserTab host, TabManager config, TabSelectionListener listener) {
        tabs = new ArrayList<>(9);
        currentIndex = -1;
        this.activity = activity;
        this.host = host;
        this.config = config;
        this.listener = listener;
    }

    /**
     * These current-entry methods do nothing, or return false, null, "" or another default, when
     * getCurrentTab finds no entry.
     */
    public void pauseCurrent() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.onPause();
    }

    public void resumeCurrent() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.onResume();
    }

    public void stopCurrent() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.clearHistory();
    }

    public void detachCurrent() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.isInitialized();
    }

    public void refreshCurrent() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.stopLoading();
    }

    public boolean isCurrentFullscreen() {
        final TabContents contents = getCurrentTab();
        return contents != null && contents.isIncognito();
    }

    public void stopCurrentLoading() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.pauseContent();
    }

    public void deactivateCurrent() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.reload();
    }

    /**
     * An empty or null URL is ignored. The same URL as the current entry is loaded into that
     * entry; any other URL gets a fresh entry that replaces the forward history.
     */
    public void loadUrl(LoadUrlParams params) {
        final String url = params.getUrl();
        if (TextUtils.isEmpty(url)) return;
        TabContents contents = getCurrentTab();
        if (contents != null && url.equals(contents.getUrl())) {
            contents.loadUrl(params);
        } else {
            contents = TabFactory.createTabFromParams(params, host, config, activity);
            if (contents != null) {
                addTab(contents);
                listener.onTabSelected(contents);
            }
        }
    }

    /**
     * Forward entries are removed from the end downwards so the indices still to be visited do not
     * shift. For example, with 5 entries and currentIndex 1, indices 4, 3 and 2 are removed, the
     * new tab lands at index 2 and currentIndex becomes 2. Only web entries are destroyed; removed
     * new-tab views are just dropped.
     */
    public final void addTab(TabContents tab) {
        int length = tabs.size() - 1;
        if (currentIndex >= 0 && currentIndex < length) {
            int i = length;
            while (i >= currentIndex + 1) {
                TabContents c = tabs.remove(i);
                if (c.getType() == TAB_TYPE_WEB) {
                    c.destroy();
                }
                i--;
            }
        }
        tabs.add(tab);
        currentIndex++;
    }

    /**
     * True when a later entry exists; otherwise the answer comes from the current entry's
     * isPrivate.
     */
    public boolean canGoForward() {
        if (currentIndex < tabs.size() - 1) {
            return true;
        }
        TabContents contents = getCurrentTab();
        return contents != null && contents.isPrivate();
    }

    public void setCurrentSwipeRefresh(boolean enabled) {
        TabContents contents = getCurrentTab();
        if (contents != null) contents.setSwipeRefresh(enabled);
    }

    public boolean isCurrentPrivate() {
        final TabContents contents = getCurrentTab();
        return contents != null && contents.isCrashed();
    }

    public void restoreCurrent() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.clearCache();
    }

    public void reloadCurrent() {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.isLoading();
    }

    public WebBackForwardList getHistory() {
        final TabContents contents = getCurrentTab();
        if (contents == null) return null;
        return contents.getHistory();
    }

    public boolean isCurrentSaved() {
        final TabContents contents = getCurrentTab();
        return contents != null && contents.isRestored();
    }

    public boolean isCurrentPlayingVideo() {
        final TabContents contents = getCurrentTab();
        return contents != null && contents.isMuted();
    }

    public boolean isCurrentNewTab() {
        final TabContents contents = getCurrentTab();
        return contents != null && contents.getType() == TAB_TYPE_NEW;
    }

    public boolean isCurrentEditable() {
        final TabContents contents = getCurrentTab();
        return contents != null && contents.hasVideoStream();
    }

    /**
     * True when an earlier entry exists; otherwise the answer comes from the current entry's own
     * history.
     */
    public boolean canGoBack() {
        if (currentIndex > 0) {
            return true;
        }
        final TabContents contents = getCurrentTab();
        return contents != null && contents.canGoBack();
    }

    public void setCurrentForceRoom(boolean forceRoom) {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.setForceRoom(forceRoom);
    }

    public void setCurrentProgress(int p0) {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.setCurrentIndex(p0);
    }

    public Bitmap captureCurrent(Bitmap.Config config, int width, int height) {
        final TabContents contents = getCurrentTab();
        if (contents != null) {
            return contents.captureSnapshot(config, width, height);
        }
        return null;
    }

    public void setCurrentFindListener(FindListener listener) {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.setFindListener(listener);
    }

    public void evaluateJavascript(String str) {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.setCustomTitle(str);
    }

    public void evaluateJavascriptCallback(String script, boolean autoRetry, Callback<String> cb) {
        final TabContents contents = getCurrentTab();
        if (contents != null) {
            contents.evaluateJavascript(script, autoRetry, cb);
        }
    }

    /**
     * New-tab views are destroyed here as well. currentIndex keeps its value, but getCurrentTab
     * returns null afterwards because its range check fails on the empty list.
     */
    public void destroyAll() {
        for (int i = 0, size = tabs.size(); i < size; i++) {
            TabContents contents = tabs.get(i);
            contents.destroy();
        }
        tabs.clear();
    }

    public void addCurrentJsInterface(Object js, String id) {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.addJavascriptInterface(js, id);
    }

    public void onCurrentActivityResult(int requestCode, int resultCode, Intent data) {
        final TabContents contents = getCurrentTab();
        if (contents != null) contents.onActivityResult(requestCode, resultCode, data);
    }

    public Bitmap getFavicon() {
        final TabContents contents = getCurrentTab();
        if (contents != null) return contents.getFavicon();
        return null;
    }

    public View getProviderView() {
        final TabContents contents = getCurrentTab();
        if (contents != null) return contents.getProviderView();
        return null;
    }

    public String getRealUrl() {
        final TabContents contents = getCurrentTab();
        if (contents != null) return contents.getRealUrl();
        return "";
    }

    public int getSecurityLevel() {
        final TabContents contents = getCurrentTab();
        if (contents != null) {
            return contents.getSecurityLevel();
        }
        return -1;
    }

    public int getThemeColor() {
        final TabContents contents = getCurrentTab();
        if (contents == null) return 0;
        return contents.getThemeColor();
    }

    public String getTitle() {
        final TabContents contents = getCurrentTab();
        if (contents != null) {
            return contents.getTitle();
        }
        return "";
    }

    public String getUrl() {
        final TabContents contents = getCurrentTab();
        if (contents != null) return contents.getUrl();
        return "";
    }

    public String getUserAgent() {
        final TabContents contents = getCurrentTab();
        if (contents == null) return "";
        return contents.getUserAgentString();
    }

    @Nullable
    public List<VideoInfo> getVideos() {
        final TabContents contents = getCurrentTab();
        if (contents == null) return null;
        return contents.getVideos();
    }

    public View getView() {
        final TabContents contents = getCurrentTab();
        if (contents != null) return contents.getView();
        return null;
    }

    /**
     * The entry's own history is used first. Only when it cannot go back does the stack step to
     * the previous entry, and that entry is resumed and reported only if a listener is set.
     */
    public void goBack() {
        TabContents contents = getCurrentTab();
        if (contents == null) return;
        if (contents.canGoBack()) {
            contents.goBack();
        } else if (currentIndex > 0) {
            contents.onPause();
            currentIndex--;
            if (listener != null) {
                TabContents previous = getCurrentTab();
                if (previous != null) {
                    previous.onResume();
                    listener.onTabSelected(previous);
                }
            }
        }
        // The check reads the entry that is now current, but isSecure is called on the entry
        // captured at the start.
        if (isCurrentNewTab()) {
            contents.isSecure();
        }
    }

    /**
     * Returns null for -1 or any index at or past the list size, so callers never index out of
     * range.
     */
    public final TabContents getCurrentTab() {
        if (currentIndex >= 0 && currentIndex < tabs.size()) {
            return tabs.get(currentIndex);
        }
        return null;
    }

    /**
     * Unlike goBack, this reports to the listener without a null check. When moving on, the old
     * entry is paused and reloaded before the index advances.
     */
    public void goForward() {
        TabContents contents = getCurrentTab();
        if (contents == null) return;
        if (contents.isPrivate()) {
            contents.prepare();
        } else if (currentIndex < tabs.size() - 1) {
            contents.onPause();
            contents.reload();
            currentIndex++;
            contents = getCurrentTab();
            if (contents != null) {
                contents.onResume();
                listener.onTabSelected(contents);
            }
        }
    }

    /**
     * Does nothing when the current entry is a new-tab view or already shows the home URL.
     * Otherwise the current entry is paused and the home page becomes a new entry after it. With
     * no current entry, the home page becomes the first entry.
     */
    public void openHomePage() {
        final String url = BrowserCore.getInstance().getWebSettings().getHomePage();
        TabContents contents = getCurrentTab();
        if (contents != null) {
            if (contents.getType() == TAB_TYPE_NEW || url.equals(contents.getUrl())) return;
            contents.onPause();
            contents.reload();
            contents.isSecure();
        }
        contents = TabFactory.createTabForUrl(url, host, config, activity);
        addTab(contents);
        listener.onTabSelected(contents);
    }

    public void setCurrentMobileMode(boolean setAsDesktop) {
        TabContents contents = getCurrentTab();
        if (contents != null) contents.setDesktopSite(setAsDesktop);
    }

    public void setCurrentScrollFlags(boolean p0, boolean p1) {
        TabContents contents = getCurrentTab();
        if (contents != null) {
            contents.setLoadingOptions(p0, p1);
        }
    }

    /**
     * The layout is flat: "index", "size" and one bundle per entry under "item0", "item1" and so
     * on, each holding title and url. Two tabs give keys index, size, item0 and item1. Page
     * history inside an entry is not kept.
     */
    public ByteBuffer saveState() {
        Bundle data = new Bundle();
        final int size = tabs.size();
        data.putInt(INDEX, currentIndex);
        data.putInt(SIZE, size);
        for (int i = 0; i < size; i++) {
            TabContents contents = tabs.get(i);
            Bundle item = new Bundle();
            item.putString(TITLE, contents.getTitle());
            item.putString(URL, contents.getUrl());
            data.putBundle(ITEM + i, item);
        }
        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        // The marshalled bytes are copied into a fresh array, so the Parcel can be recycled before
        // the buffer is returned.
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Entries are appended to whatever the list already holds, and currentIndex is taken as saved.
     * A null buffer, empty data, or any exception while reading leaves the stack as it was up to
     * that point.
     */
    public void restoreState(ByteBuffer buffer) {
        if (buffer == null) return;
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            // Reads capacity() bytes from the current position, so the buffer must be positioned
            // at 0 with capacity equal to the data length, as saveState's wrap produces; otherwise
            // get throws and the catch below swallows it.
            final int capacity = buffer.capacity();
            byte[] bytes = new byte[capacity];
            buffer.get(bytes);
            parcel.unmarshall(bytes, 0, capacity);
            // unmarshall leaves the data position at the end of the bytes; without rewinding,
            // readBundle would find nothing.
            parcel.setDataPosition(0);
            Bundle data = parcel.readBundle();
            if (data == null || data.isEmpty()) return;
            currentIndex = data.getInt(INDEX);
            int size = data.getInt(SIZE);
            for (int i = 0; i < size; i++) {
                Bundle item = data.getBundle(ITEM + i);
                if (item == null) continue;
                String title = item.getString(TITLE);
                String url = item.getString(URL);
                int type = TabFactory.classifyUrl(url);
                TabContents tab = null;
                if (type == TAB_TYPE_NEW) {
                    // New-tab entries are rebuilt from the fixed new-tab URL rather than the saved
                    // one, so any path or query in the saved URL is dropped.
                    tab = TabFactory.createTabForUrl("ume://newtab/", host, config, activity);
                } else if (type == TAB_TYPE_WEB) {
                    tab = TabFactory.createRestoredPage(title, url, activity, host);
                }
                // Items with no bundle or an empty URL are skipped, which moves every later entry
                // down one place relative to the saved index.
                if (tab != null) tabs.add(tab);
            }
        } catch (Exception e) {
            // Unreadable saved state is ignored.
        } finally {
            // Runs on every path, including the early return, so the obtained Parcel is always
            // recycled.
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }

    /**
     * Implemented by the owner of the stack to show whichever entry loadUrl, goBack, goForward or
     * openHomePage has just made current.
     */
    public interface TabSelectionListener {

        void onTabSelected(TabContents contents);
    }

}
