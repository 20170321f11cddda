/*
 * Represents one browser tab. A TabStack holds the page contents, and most methods forward to it,
 * while the tab keeps its identity (the id from TabIdManager, parent id, incognito flag, launch
 * type), flags such as hidden, pinned and attached, and an observer list. Changes are announced to
 * TabEventListener observers; show and hide notify them only when the hidden flag really changes.
 * Tabs are made through createLive or restore, and restore applies the saved state inside the
 * constructor. saveState returns a TabState only after attach has run.
 */
package app.tab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebBackForwardList;

import androidx.annotation.Nullable;

import com.braranor.commontools.utils.ColorUtils;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;
import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.tab.TabUma$TabCreationState;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.resource.drawable.StringIds;
import app.webview.api.Callback;
import app.webview.api.FindListener;
import app.web.settings.BrowserPrefs;
import app.tab.manager.TabManager;
import app.browser.core.base.model.util.ObserverList;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BrowserTab {

    /**
     * Set in the constructor by TabIdManager: a requested id is kept as given, and -1 takes the
     * next free id.
     */
    public final int id;
    public final TabStack contents;
    public final boolean incognito;
    public boolean active;
    public TabManager tabGroup;
    public int parentId;
    public boolean hidden;
    public boolean attached;
    public final TabModel.TabLaunchType launchType;
    public boolean audible;
    public boolean pinned;
    public boolean restorable;
    public boolean enabled;
    public long lastAccessTime;
    public String pendingUrl;
    public final Activity activity;
    /**
     * Filled through addObserver and removeObserver, and cleared by destroy after the close
     * notification.
     */
    public final ObserverList<TabEventListener> observers = new ObserverList<>();

    /**
     * Starts hidden, active, restorable and enabled, with lastAccessTime -1 meaning never
     * accessed. tabGroup is still null when it is passed to TabStack, because only attach sets it.
     * The selection listener reports onTabResumed for this tab to every observer.
     */
    public BrowserTab(int requestedId, int parentTabId, boolean isIncognito, Activity activity, TabModel.TabLaunchType tabLaunchType, TabUma$TabCreationState creationState, TabState tabState) {
        parentId = -1;
        hidden = true;
        lastAccessTime = -1L;
        active = true;
        restorable = true;
        enabled = true;
        id = TabIdManager.getInstance(activity.getApplicationContext()).allocateId(requestedId);
        parentId = parentTabId;
        incognito = isIncognito;
        this.activity = activity;
        launchType = tabLaunchType;
        contents = new TabStack(activity, this, tabGroup, new TabStack.TabSelectionListener() {
            @Override
            public void onTabSelected(TabContents tabContents) {
                Iterator it = BrowserTab.getObservers(BrowserTab.this).iterator();
                while (it.hasNext()) {
                    ((TabEventListener) it.next()).onTabResumed(BrowserTab.this);
                }
            }
        });
        // Runs last, so the TabStack already exists when the saved native buffer is applied.
        if (tabState != null) {
            restoreState(tabState);
        }
    }

    public static ObserverList getObservers(BrowserTab browserTab) {
        return browserTab.observers;
    }

    /**
     * -1 marks a tab with no parent.
     */
    public boolean hasParent() {
        return parentId != -1;
    }

    /**
     * Guarded by hidden, so repeated calls do nothing. A new tab starts hidden, so calling hide
     * before the first show has no effect. When the flag does change, observers receive
     * onTabDestroyed.
     */
    public final void hide() {
        if (hidden) {
            return;
        }
        hidden = true;
        contents.pauseCurrent();
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabDestroyed(this);
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isAudible() {
        return audible;
    }

    public boolean isLoading() {
        return contents.isCurrentPrivate();
    }

    public boolean hasVideos() {
        List<VideoInfo> videos = contents.getVideos();
        return videos != null && !videos.isEmpty();
    }

    public boolean hasNavigationState() {
        return contents.isCurrentSaved();
    }

    public boolean isRestorable() {
        return restorable;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean isCrashed() {
        return contents.isCurrentPlayingVideo();
    }

    public boolean isRestoring() {
        return contents.isCurrentNewTab();
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void notifyDetached() {
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabPageFinished(this);
        }
    }

    public void notifyTitleChanged() {
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabTitleChanged(this, contents.getUrl());
        }
    }

    public void notifyUpdated() {
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabCreated(this);
        }
    }

    public void notifyPageStarted() {
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabPageStarted(this);
        }
    }

    public void pauseContent() {
        contents.pauseCurrent();
    }

    public void resumeContent() {
        contents.resumeCurrent();
    }

    public void stopLoading() {
        contents.stopCurrent();
    }

    public void reload() {
        contents.detachCurrent();
    }

    public void destroyContents() {
        contents.refreshCurrent();
    }

    public boolean canGoBack() {
        return contents.isCurrentFullscreen();
    }

    public void goBack() {
        contents.stopCurrentLoading();
    }

    public void goForward() {
        contents.deactivateCurrent();
    }

    public boolean isShowing() {
        return contents.canGoBack() || hasParent();
    }

    public Bitmap captureSnapshot(Bitmap.Config config, int width, int height) {
        return contents.captureCurrent(config, width, height);
    }

    /**
     * When Do Not Track is on, DNT: 1 is added to the caller's params before loading: a new header
     * map is created if there is none, otherwise an existing DNT value is overwritten. Observers
     * then get onTabTitleChanged with the requested URL.
     */
    public void loadUrl(LoadUrlParams loadUrlParams) {
        // Add the Do Not Track header when the user turned it on
        if (BrowserPrefs.getInstance().isDoNotTrackEnabled()) {
            if (loadUrlParams.getExtraHeaders() == null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("DNT", "1");
                loadUrlParams.setExtraHeaders(map);
            } else {
                loadUrlParams.getExtraHeaders().put("DNT", "1");
            }
        }
        contents.loadUrl(loadUrlParams);
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabTitleChanged(this, loadUrlParams.getUrl());
        }
    }

    public void addJavascriptInterface(Object jsObject, String name) {
        contents.addCurrentJsInterface(jsObject, name);
    }

    public void setCustomTitle(String text) {
        contents.evaluateJavascript(text);
    }

    public void evaluateJavascript(String script, boolean flag, Callback<String> callback) {
        contents.evaluateJavascriptCallback(script, flag, callback);
    }

    /**
     * The mirror of hide: it acts only when the tab is hidden, stamps lastAccessTime with the
     * current time, resumes the contents and calls onTabFaviconReceived on each observer.
     */
    public final void show(TabModel.TabSelectionType tabSelectionType) {
        if (!hidden) {
            return;
        }
        hidden = false;
        lastAccessTime = System.currentTimeMillis();
        contents.resumeCurrent();
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabFaviconReceived(this);
        }
    }

    public void setDesktopSite(boolean desktopSite) {
        contents.setCurrentMobileMode(desktopSite);
    }

    public void setLoadingOptions(boolean primary, boolean secondary) {
        contents.setCurrentScrollFlags(primary, secondary);
    }

    public void setFindListener(FindListener findListener) {
        contents.setCurrentFindListener(findListener);
    }

    public void addObserver(TabEventListener tabObserver) {
        observers.addObserver(tabObserver);
    }

    /**
     * Keeps the saved URL in pendingUrl for the next saveState. tabState.nativeState must not be
     * null, because its buffer is read without a check.
     */
    public final void restoreState(TabState tabState) {
        pendingUrl = tabState.url;
        lastAccessTime = tabState.lastAccessTime;
        contents.restoreState(tabState.nativeState.getBuffer());
    }

    /**
     * Stamps the current time only when no access time exists yet, so a time restored from
     * TabState survives attach.
     */
    public final void attach(TabManager tabManager, boolean flag) {
        attached = true;
        if (lastAccessTime == -1) {
            lastAccessTime = System.currentTimeMillis();
        }
        tabGroup = tabManager;
    }

    public void setCurrentIndex(int index) {
        contents.setCurrentProgress(index);
    }

    /**
     * inBackground only chooses LIVE_IN_BACKGROUND or LIVE_IN_FOREGROUND. No TabState is passed,
     * so nothing is restored.
     */
    public static BrowserTab createLive(int requestedId, Activity activity, boolean isIncognito, TabModel.TabLaunchType tabLaunchType, int parentTabId, boolean inBackground) {
        BrowserTab tab;
        tab = new BrowserTab(requestedId, parentTabId, isIncognito, activity, tabLaunchType, inBackground ? TabUma$TabCreationState.LIVE_IN_BACKGROUND : TabUma$TabCreationState.LIVE_IN_FOREGROUND, null);
        return tab;
    }

    /**
     * Always uses FROM_RESTORE and FROZEN_ON_RESTORE, and the constructor applies tabState.
     */
    public static BrowserTab restore(int requestedId, Activity activity, boolean isIncognito, int parentTabId, TabState tabState) {
        return new BrowserTab(requestedId, parentTabId, isIncognito, activity, TabModel.TabLaunchType.FROM_RESTORE, TabUma$TabCreationState.FROZEN_ON_RESTORE, tabState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        contents.onCurrentActivityResult(requestCode, resultCode, intent);
    }

    public boolean isInitialized() {
        return contents.canGoForward();
    }

    /**
     * Goes through loadUrl, so the DNT header and the observer notification still apply.
     */
    public void navigateTo(String url) {
        loadUrl(new LoadUrlParams(url));
    }

    /**
     * Observers get onTabCreated from notifyUpdated first, then onTabLoadingChanged.
     */
    public void notifyStateChanged(boolean loading) {
        notifyUpdated();
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabLoadingChanged(this, loading);
        }
    }

    public void removeObserver(TabEventListener tabObserver) {
        observers.removeObserver(tabObserver);
    }

    public void notifySecurityLevelChanged(int value) {
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabProgressChanged(this, value);
        }
    }

    public boolean hasError() {
        return contents.isCurrentEditable();
    }

    public void setActive(boolean isActive) {
        active = isActive;
    }

    public void notifyProgress(int value) {
        notifyUpdated();
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabSecurityChanged(this, value);
        }
    }

    public void prepare() {
        contents.restoreCurrent();
    }

    public void setAudible(boolean isAudible) {
        audible = isAudible;
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabFullscreenChanged(this, isAudible);
        }
    }

    public void suspend() {
        contents.reloadCurrent();
    }

    public void setDesktopMode(boolean forceRoom) {
        contents.setCurrentForceRoom(forceRoom);
    }

    public void setRestorable(boolean isRestorable) {
        restorable = isRestorable;
    }

    /**
     * Observers hear onTabClosed before the list is cleared, so no observer is reached after this
     * point; the contents are destroyed last.
     */
    public void destroy() {
        for (TabEventListener tabObserver : observers) {
            tabObserver.onTabClosed(this);
        }
        observers.clear();
        contents.destroyAll();
    }

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public void setPinned(boolean isPinned) {
        pinned = isPinned;
    }

    public int getId() {
        return this.id;
    }

    public void setLocked(boolean locked) {
        contents.setCurrentSwipeRefresh(locked);
    }

    public TabModel.TabLaunchType getLaunchType() {
        return this.launchType;
    }

    public int getParentId() {
        return this.parentId;
    }

    public View getView() {
        return contents.getProviderView();
    }

    public String getUrl() {
        return contents.getRealUrl();
    }

    public int getProgress() {
        return contents.getSecurityLevel();
    }

    /**
     * Returns null for a tab that was never attached. nativeState is null when the contents have
     * nothing to save, and url comes from pendingUrl, which this class sets only in restoreState.
     */
    public TabState saveState() {
        if (!isAttached()) {
            return null;
        }
        TabState tabState = new TabState();
        tabState.nativeState = getNativeState();
        tabState.url = pendingUrl;
        tabState.parentId = parentId;
        tabState.lastAccessTime = lastAccessTime;
        return tabState;
    }

    public TabManager getTabGroup() {
        return tabGroup;
    }

    /**
     * 0 means no theme color, and any other value that ColorUtils rejects is also returned as 0.
     */
    public int getThemeColor() {
        int themeColor = contents.getThemeColor();
        if (themeColor == 0 || ColorUtils.isValidThemeColor(themeColor)) {
            return themeColor;
        }
        return 0;
    }

    public String getDisplayTitle() {
        String title = contents.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = contents.getUrl();
            if (TextUtils.isEmpty(title)) {
                return activity.getString(StringIds.title_default_loading);
            }
            return title;
        }
        return title;
    }

    public String getTitle() {
        return contents.getUrl();
    }

    public String getRealUrl() {
        return contents.getUserAgent();
    }

    @Nullable
    public List<VideoInfo> getVideos() {
        return contents.getVideos();
    }

    public View getProviderView() {
        return contents.getView();
    }

    /**
     * Wraps the buffer from contents.saveState() and returns null when there is no buffer.
     */
    public final TabState.NativeState getNativeState() {
        ByteBuffer saveState = contents.saveState();
        if (saveState != null) {
            TabState.NativeState nativeState = new TabState.NativeState(saveState);
            nativeState.setFlags(2);
            return nativeState;
        }
        return null;
    }

    /**
     * Goes back inside the contents when that is possible. Otherwise a tab with a parent is
     * closed, but only when the current model holds more than one tab, so this path never closes
     * the last tab. A tab with no parent does nothing here.
     */
    public void handleBack() {
        if (contents.canGoBack()) {
            contents.goBack();
        } else if (hasParent() && tabGroup.getCurrentModel().getCount() > 1) {
            tabGroup.closeTab(this);
        }
    }

    public void releaseMemory() {
        contents.goForward();
    }

    /**
     * Opens the home page, then tells observers through onTabCreated.
     */
    public void minimize() {
        contents.openHomePage();
        notifyUpdated();
    }

    public Bitmap getFavicon() {
        return contents.getFavicon();
    }

    public WebBackForwardList getHistory() {
        return contents.getHistory();
    }
}
