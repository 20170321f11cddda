/*
 * Keeps a normal and an incognito TabModelImpl plus a flag for which one is current. Nearly every
 * query goes through getModelSelector(incognitoSelected), so that flag decides which model the
 * current-tab calls answer for. New tabs flow through createTab, which builds, attaches, inserts
 * and loads the tab, tells observers, and selects it unless it opens in the background. saveState
 * flattens both models into one Bundle under "tabs", and restoreState reads that layout back,
 * appending tabs in saved order and then selecting the saved positions.
 */
package app.tab.manager;

import android.app.Activity;
import android.os.Bundle;

import com.braranor.sumebrowser.core.impl.tab.LoadUrlParams;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModelImpl;

import java.nio.ByteBuffer;

import app.browser.core.base.model.util.ObserverList;
import app.lib.engine.api.tabs.model.TabModelSelectorObserver;
import app.tab.BrowserTab;
import app.tab.TabState;

/**
 * The tabs of one browser activity: a normal and an incognito TabModel, which of them is
 * selected, and the opening, closing, saving and restoring of tabs. BrowserCore.initActivity
 * creates it; every screen part reaches it through BrowserCore.getActivityHelper().
 */
public class TabManager {

    public final Activity activity;
    public final int mode;
    public final TabModelImpl normalModel;
    public final TabModelImpl incognitoModel;
    public final ObserverList<TabModelSelectorObserver> observers = new ObserverList<>();
    public boolean incognitoSelected;

    public TabManager(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        // The incognito flag each model is built with is what saveState and restoreState read
        // through isIncognito to choose the "normal" or "incognito" key prefix.
        normalModel = new TabModelImpl(false, this);
        incognitoModel = new TabModelImpl(true, this);
    }

    public BrowserTab getCurrentTab() {
        return getModelSelector(incognitoSelected).getCurrentTab();
    }

    public TabModel getCurrentModel() {
        return getModelSelector(incognitoSelected);
    }

    public TabModel getCurrentTabModel() {
        return getCurrentModel();
    }

    public TabModel[] getModels() {
        return new TabModel[]{normalModel, incognitoModel};
    }

    public TabModel getTabModel(boolean incognito) {
        return getModelSelector(incognito);
    }

    public TabModelImpl getModelSelector(boolean incognito) {
        return incognito ? incognitoModel : normalModel;
    }

    public boolean isIncognitoSelected() {
        return incognitoSelected;
    }

    public int getCurrentTabIndex() {
        return getCurrentModel().index();
    }

    /**
     * Switches between the normal and the incognito tabs; the current tab of the old model is
     * hidden and that of the new one shown.
     */
    public void selectModel(boolean incognito) {
        // A repeat call for the model already shown does nothing: no hide, no show and no
        // notification.
        if (incognito == incognitoSelected) {
            return;
        }
        TabModelImpl oldModel = getModelSelector(incognitoSelected);
        TabModelImpl newModel = getModelSelector(incognito);
        // The old tab is fetched and hidden before the flag flips, since afterwards getCurrentTab
        // would answer for the new model.
        BrowserTab oldTab = oldModel.getCurrentTab();
        if (oldTab != null) {
            oldTab.hide();
        }
        incognitoSelected = incognito;
        BrowserTab newTab = newModel.getCurrentTab();
        if (newTab != null) {
            newTab.show(TabModel.TabSelectionType.FROM_USER);
        }
        for (TabModelSelectorObserver observer : observers) {
            // Observers get the new model first and the old one second, after the new tab is
            // already shown.
            observer.onTabModelSelected(newModel, oldModel);
        }
        notifyChanged();
    }

    public void addObserver(TabModelSelectorObserver observer) {
        observers.addObserver(observer);
    }

    public void removeObserver(TabModelSelectorObserver observer) {
        observers.removeObserver(observer);
    }

    public void notifyChanged() {
        for (TabModelSelectorObserver observer : observers) {
            observer.onChange();
        }
    }

    public boolean closeTab(BrowserTab tab) {
        // The incognito model is asked only when the normal one returns false; false overall means
        // neither model closed the tab.
        return normalModel.closeTab(tab) || incognitoModel.closeTab(tab);
    }

    /**
     * Opens url in a new tab placed after its parent (or last). A tab launched in the background
     * is added without being selected.
     */
    public BrowserTab openInNewTab(String url, TabModel.TabLaunchType type, BrowserTab parent, boolean incognito) {
        TabModelImpl model = getModelSelector(incognito);
        // Example: a parent at position 2 gives index 3, right behind it; a null parent or one not
        // in this model gives getCount, so in a model of 5 tabs the new tab goes to 5, the end.
        int index = parent != null && model.indexOfTab(parent) >= 0 ? model.indexOfTab(parent) + 1 : model.getCount();
        return createTab(url, type, parent, incognito, index);
    }

    public BrowserTab launchUrl(String url, TabModel.TabLaunchType type, BrowserTab parent, boolean incognito) {
        return openInNewTab(url, type, parent, incognito);
    }

    /**
     * Adds a tab right after the tab at position index of the chosen model.
     */
    public BrowserTab addTab(String url, TabModel.TabLaunchType type, int index, boolean incognito) {
        // index names the tab to follow, so 4 inserts the new tab at 5, with no parent recorded.
        return createTab(url, type, null, incognito, index + 1);
    }

    public final BrowserTab createTab(String url, TabModel.TabLaunchType type, BrowserTab parent, boolean incognito, int index) {
        // Only FROM_LONGPRESS_BACKGROUND counts as background; any other launch type ends with the
        // new tab selected.
        boolean background = type == TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND;
        TabModelImpl model = getModelSelector(incognito);
        BrowserTab tab = BrowserTab.createLive(-1, activity, incognito, type,
                parent != null ? parent.getId() : -1, background);
        // The tab is attached before it enters the model, and its URL starts loading only once it
        // is in place.
        tab.attach(this, false);
        model.addTab(tab, index, type);
        tab.loadUrl(new LoadUrlParams(url));
        for (TabModelSelectorObserver observer : observers) {
            observer.onNewTabCreated(tab);
        }
        if (!background) {
            // A tab for the model not shown switches models first, so the FROM_NEW selection
            // happens in the model now on screen.
            if (incognito != incognitoSelected) {
                selectModel(incognito);
            }
            model.selectTab(model.indexOfTab(tab), TabModel.TabSelectionType.FROM_NEW);
        }
        return tab;
    }

    /**
     * Puts every attached tab of both models into outState, so restoreState can rebuild them
     * after the activity is recreated.
     */
    public void saveState(Bundle outState) {
        Bundle state = new Bundle();
        state.putBoolean("incognitoSelected", incognitoSelected);
        for (TabModelImpl model : new TabModelImpl[]{normalModel, incognitoModel}) {
            String prefix = model.isIncognito() ? "incognito" : "normal";
            int count = 0;
            for (int i = 0; i < model.getCount(); i++) {
                BrowserTab tab = model.getTab(i);
                TabState tabState = tab.saveState();
                // Skipped tabs leave no gap, because keys count saved tabs rather than i. Example:
                // tabs 0 to 2, with tab 1 lacking native state and tab 2 selected, give normal0,
                // normal1, normalIndex 1 and normalCount 2.
                if (tabState == null || tabState.nativeState == null) {
                    continue;
                }
                Bundle item = new Bundle();
                item.putInt("id", tab.getId());
                item.putString("url", tabState.url);
                item.putInt("parentId", tabState.parentId);
                item.putLong("lastAccessTime", tabState.lastAccessTime);
                // ByteBuffer.array needs a buffer backed by an accessible array.
                item.putByteArray("contents", tabState.nativeState.getBuffer().array());
                state.putBundle(prefix + count, item);
                // If the selected tab is itself skipped, no Index key is written and restoreState
                // selects the last tab instead.
                if (i == model.index()) {
                    state.putInt(prefix + "Index", count);
                }
                count++;
            }
            state.putInt(prefix + "Count", count);
        }
        outState.putBundle("tabs", state);
    }

    /**
     * Rebuilds the tabs saved by saveState; returns false when savedState holds none.
     */
    public boolean restoreState(Bundle savedState) {
        // A null savedState or one without "tabs" returns false and leaves both models untouched.
        Bundle state = savedState != null ? savedState.getBundle("tabs") : null;
        if (state == null) {
            return false;
        }
        boolean restored = false;
        for (TabModelImpl model : new TabModelImpl[]{normalModel, incognitoModel}) {
            String prefix = model.isIncognito() ? "incognito" : "normal";
            // A missing Count reads as 0, so that model restores nothing.
            int count = state.getInt(prefix + "Count");
            for (int i = 0; i < count; i++) {
                Bundle item = state.getBundle(prefix + i);
                TabState tabState = new TabState();
                tabState.url = item.getString("url");
                tabState.parentId = item.getInt("parentId", -1);
                tabState.lastAccessTime = item.getLong("lastAccessTime");
                tabState.nativeState = new TabState.NativeState(ByteBuffer.wrap(item.getByteArray("contents")));
                BrowserTab tab = BrowserTab.restore(item.getInt("id"), activity, model.isIncognito(), tabState.parentId, tabState);
                tab.attach(this, true);
                model.addTab(tab, model.getCount(), TabModel.TabLaunchType.FROM_RESTORE);
                restored = true;
            }
        }
        // The flag is set directly, so none of selectModel's hide, show or observer calls run.
        incognitoSelected = state.getBoolean("incognitoSelected");
        // Without an Index key the last tab is chosen: with 4 restored tabs the index falls back
        // to 3.
        normalModel.selectTab(state.getInt("normalIndex", normalModel.getCount() - 1), TabModel.TabSelectionType.FROM_EXIT);
        incognitoModel.selectTab(state.getInt("incognitoIndex", incognitoModel.getCount() - 1), TabModel.TabSelectionType.FROM_EXIT);
        return restored;
    }

    public void destroy() {
        // Observers are dropped before the models are destroyed, so nothing in this list hears of
        // the teardown.
        observers.clear();
        normalModel.destroy();
        incognitoModel.destroy();
    }
}
