package com.braranor.sumebrowser.core.impl.tabmodel;

import app.tab.BrowserTab;
import app.lib.engine.api.tabs.model.TabModelObserver;

public interface TabModel {
    /**
     * Tells the model why the selection changed; FROM_CLOSE and FROM_EXIT carry no index of their
     * own.
     */
    enum TabSelectionType {
        FROM_CLOSE,  // When a tab is closed.
        FROM_EXIT,
        FROM_NEW,    // Upon tab creation.
        FROM_USER    // Direct user action.
    }

    /**
     * Passed to addTab to record where a tab came from; the two long-press values differ only in
     * whether the tab opens in the foreground.
     */
    enum TabLaunchType {
        FROM_LINK,
        FROM_EXTERNAL_APP,
        FROM_MENU_OR_OVERVIEW,
        FROM_RESTORE,
        FROM_LONGPRESS_FOREGROUND,  // Long pressed link opened in foreground.
        FROM_LONGPRESS_BACKGROUND,  // Long pressed link opened in background.
        FROM_INSTANT,
        FROM_KEYBOARD,             // Opened from keyboard action.
    }

    boolean isIncognito();

    /**
     * @return The count of the model
     */
    int getCount();

    /**
     * @return The current selected index in the model
     */
    int index();

    /**
     * @param index The index to get the tab at.
     * @return The tab at the specified index in the model.
     */
    BrowserTab getTab(int index);

    /**
     * @param tab The tab to query index for.
     * @return index of a tab.
     */
    int indexOfTab(BrowserTab tab);

    /**
     * Add the given observer to this model's observer list.
     * @param observer The observer to add.
     */
    void addObserver(TabModelObserver observer);

    /**
     * Remove the given observer from this model's observer list.
     * @param observer The observer to remove.
     */
    void removeObserver(TabModelObserver observer);

    //////////////////////////////////////////////
    // Tab modification operations
    //////////////////////////////////////////////

    /**
     * Add a tab to the model at the specified index.
     * @param tab The tab to add.
     * @param index The index to add the tab at.
     * @param type The TabLaunchType representing where this tab came from.
     */
    void addTab(BrowserTab tab, int index, TabLaunchType type);

    /**
     * Moves a tab from one position to another.
     * @param curPos The current position of the tab.
     * @param newPos The position to move the tab to.
     */
    void moveTab(int curPos, int newPos);

    /**
     * @param tab The tab to close.
     * @return Whether the tab was actually closed.
     */
    boolean closeTab(BrowserTab tab);

    void closeAllTabs();

    /**
     * Select the tab at the given index.
     * @param type The type of selection.
     */
    void selectTab(int index, TabSelectionType type);

    /**
     * Releases the model; treat it as unusable afterwards and remove observers before calling
     * this.
     */
    void destroy();
}
