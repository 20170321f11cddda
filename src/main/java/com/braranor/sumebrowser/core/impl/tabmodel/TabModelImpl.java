/*
 * Holds an ordered list of BrowserTab objects and an index pointing at the selected one. The index
 * is -1 whenever nothing is selected or the list is empty. Add, move and close each adjust index
 * so that it still points at the same tab; after a close, it points at a chosen successor instead.
 * Every change except destroy tells the registered observers where the method does so, and ends
 * with manager.notifyChanged(). closeTab reuses selectTab to pick the next tab, so the hide-old,
 * show-new and notify steps live in a single place.
 */
package com.braranor.sumebrowser.core.impl.tabmodel;

import java.util.ArrayList;
import java.util.List;

import app.browser.core.base.model.util.ObserverList;
import app.lib.engine.api.tabs.model.TabModelObserver;
import app.tab.BrowserTab;
import app.tab.manager.TabManager;

/**
 * The ordered tabs of one kind (normal or incognito) and which of them is selected. Selecting a
 * tab hides the one selected before and shows the new one; the TabManager hears of every change.
 */
public class TabModelImpl implements TabModel {

    public final boolean incognito;
    public final TabManager manager;
    public final List<BrowserTab> tabs = new ArrayList<>();
    public final ObserverList<TabModelObserver> observers = new ObserverList<>();
    /**
     * -1 means no selection; otherwise it lies in 0..tabs.size()-1. getTab's range check turns -1
     * into a null current tab.
     */
    public int index = -1;

    public TabModelImpl(boolean incognito, TabManager manager) {
        this.incognito = incognito;
        this.manager = manager;
    }

    @Override
    public boolean isIncognito() {
        return incognito;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int index() {
        return index;
    }

    @Override
    public BrowserTab getTab(int index) {
        // Any out-of-range value, including -1, returns null rather than throwing; getCurrentTab
        // and selectTab rely on this.
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        return tabs.get(index);
    }

    public BrowserTab getCurrentTab() {
        return getTab(index);
    }

    @Override
    public int indexOfTab(BrowserTab tab) {
        return tabs.indexOf(tab);
    }

    @Override
    public void addObserver(TabModelObserver observer) {
        observers.addObserver(observer);
    }

    @Override
    public void removeObserver(TabModelObserver observer) {
        observers.removeObserver(observer);
    }

    /**
     * An index outside 0..count appends the tab. The selection stays on the same tab; callers
     * select the new tab themselves.
     */
    @Override
    public void addTab(BrowserTab tab, int index, TabLaunchType type) {
        // Example: with 3 tabs, both 7 and -2 become 3, so the tab goes last.
        if (index < 0 || index > tabs.size()) {
            index = tabs.size();
        }
        tabs.add(index, tab);
        // The selected tab keeps its identity. Example: selected at 2, new tab inserted at 1 or 2,
        // so the old selection shifts right and index becomes 3. Inserting at 3 leaves index at 2.
        if (this.index >= index) {
            this.index++;
        }
        for (TabModelObserver observer : observers) {
            observer.onTabAdded(tab, type);
        }
        manager.notifyChanged();
    }

    @Override
    public void moveTab(int curPos, int newPos) {
        // newPos is not checked here; it is clamped after the removal below.
        if (curPos < 0 || curPos >= tabs.size() || curPos == newPos) {
            return;
        }
        // Saves the selected tab object and finds it again after the reorder, instead of adjusting
        // index arithmetically. Example: A B C with C selected (2), moving 0 to 2 gives B C A and
        // index 1.
        BrowserTab current = getCurrentTab();
        BrowserTab tab = tabs.remove(curPos);
        // Clamped against the shortened list, so a newPos past the end puts the tab last and a
        // negative one puts it first.
        newPos = Math.max(0, Math.min(newPos, tabs.size()));
        tabs.add(newPos, tab);
        index = tabs.indexOf(current);
        manager.notifyChanged();
    }

    /**
     * Closing the selected tab selects its parent when it is in this model, else the tab before
     * it (or the new first tab).
     */
    @Override
    public boolean closeTab(BrowserTab tab) {
        int closing = tabs.indexOf(tab);
        if (closing < 0) {
            return false;
        }
        boolean wasSelected = closing == index;
        int parentIndex = -1;
        // The parent is looked up only when the selected tab closes. If several tabs match the
        // parent id, the loop keeps the last one.
        if (wasSelected && tab.hasParent()) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i).getId() == tab.getParentId()) {
                    parentIndex = i;
                }
            }
        }
        // The tab leaves the list before hide and the observer calls. destroy runs only after
        // every observer has seen it.
        tabs.remove(closing);
        tab.hide();
        for (TabModelObserver observer : observers) {
            observer.onTabClosed(tab);
        }
        tab.destroy();
        if (tabs.isEmpty()) {
            index = -1;
        } else if (wasSelected) {
            // parentIndex was found before the removal, so a parent after the closed tab shifts
            // down one. Example: closing at 1 with the parent at 3 selects 2. With no parent,
            // closing at 0 selects the new first tab, and closing at 4 selects 3.
            int next = parentIndex >= 0 ? (parentIndex > closing ? parentIndex - 1 : parentIndex)
                    : Math.max(0, closing - 1);
            // Reset so that selectTab's getCurrentTab sees no previous tab. Otherwise it would
            // hide whichever tab now sits at the old position. The closed tab's id is passed as
            // the last id instead.
            index = -1;
            selectTab(next, TabSelectionType.FROM_CLOSE, tab.getId());
        } else if (closing < index) {
            // A tab before the selection closed, so the selected tab moved down one place.
            index--;
        }
        manager.notifyChanged();
        return true;
    }

    @Override
    public void closeAllTabs() {
        while (!tabs.isEmpty()) {
            // Removing from the end avoids shifting the remaining elements; each tab is hidden,
            // reported to observers, then destroyed, as in closeTab.
            BrowserTab tab = tabs.remove(tabs.size() - 1);
            tab.hide();
            for (TabModelObserver observer : observers) {
                observer.onTabClosed(tab);
            }
            tab.destroy();
        }
        index = -1;
        manager.notifyChanged();
    }

    @Override
    public void selectTab(int index, TabSelectionType type) {
        BrowserTab last = getCurrentTab();
        // -1 stands for "no previous tab" when nothing is selected.
        selectTab(index, type, last == null ? -1 : last.getId());
    }

    public final void selectTab(int index, TabSelectionType type, int lastId) {
        BrowserTab tab = getTab(index);
        // An out-of-range index leaves the selection, visibility and observers untouched.
        if (tab == null) {
            return;
        }
        BrowserTab last = getCurrentTab();
        this.index = index;
        // Reselecting the current tab skips hide but still shows it and notifies observers.
        if (last != null && last != tab) {
            last.hide();
        }
        // When this model is not the manager's current one, only the index changes; the tab is not
        // shown.
        if (manager.getCurrentModel() == this) {
            tab.show(type);
        }
        for (TabModelObserver observer : observers) {
            observer.didSelectTab(tab, type, lastId);
        }
        manager.notifyChanged();
    }

    @Override
    public void destroy() {
        // Unlike closeAllTabs, tabs are destroyed without hide, observer calls or notifyChanged.
        // The observers are also cleared, so later changes notify no one.
        for (BrowserTab tab : tabs) {
            tab.destroy();
        }
        tabs.clear();
        index = -1;
        observers.clear();
    }
}
