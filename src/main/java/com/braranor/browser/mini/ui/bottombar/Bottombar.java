/*
 * Inflates the bottom bar layout into itself, wires its five controls to one click handler and
 * acts on the tab that the TabProvider currently returns. Each click runs the matching tab or
 * delegate call, logs an analytics event and posts its own operator-path code, then refreshes the
 * enabled state of back and forward. setToolbarDataProvider must be called before clicks or
 * refreshes do anything, since both read the tab from it; menu and multi-tab clicks also need
 * setDelegate.
 */
package com.braranor.browser.mini.ui.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braranor.browser.northamerica.R;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.utils.PostPathUtils;

import app.resource.drawable.WindowCloseListener;
import app.tab.BrowserTab;
import app.ui.toolbar.TabProvider;

/**
 * The portrait navigation bar under the page: back, forward, home, menu and the tab count.
 * Its buttons act like those of the HorizontalToolbar.
 */
public class Bottombar extends FrameLayout implements View.OnClickListener {

    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton homeButton;
    public ImageButton menuButton;
    public View multiTabsView;
    public TextView multiTabsTitle;

    /**
     * Source of the current tab; it is asked again on each click and refresh instead of the tab
     * being kept.
     */
    public TabProvider toolbarDataProvider;
    public WindowCloseListener delegate;

    public Bottombar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bottombar, this);
        backButton = findViewById(R.id.bottombar_back);
        forwardButton = findViewById(R.id.bottombar_forward);
        homeButton = findViewById(R.id.bottombar_home);
        menuButton = findViewById(R.id.bottombar_menu);
        multiTabsView = findViewById(R.id.bottombar_multitabs);
        multiTabsTitle = findViewById(R.id.bottombar_multitabs_title);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        multiTabsView.setOnClickListener(this);
    }

    public void setToolbarDataProvider(TabProvider provider) {
        this.toolbarDataProvider = provider;
    }

    public void setDelegate(WindowCloseListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Back is enabled while the tab can go back (or close back to its parent), forward while it
     * can go forward.
     */
    public void refreshNavigationState() {
        // With no provider or no tab both buttons are disabled; otherwise back follows
        // tab.isShowing() and forward follows tab.isInitialized().
        BrowserTab tab = toolbarDataProvider != null ? toolbarDataProvider.getTab() : null;
        backButton.setEnabled(tab != null && tab.isShowing());
        forwardButton.setEnabled(tab != null && tab.isInitialized());
    }

    public void onNavigationChanged() {
        refreshNavigationState();
    }

    public void onTabSelected(BrowserTab tab) {
        refreshNavigationState();
    }

    public void onTabUpdated(BrowserTab tab) {
        refreshNavigationState();
    }

    /**
     * Shows the count as plain digits, so 3 becomes "3"; nothing limits or shortens large values.
     */
    public void setTabCount(int count) {
        multiTabsTitle.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View v) {
        BrowserTab tab = toolbarDataProvider != null ? toolbarDataProvider.getTab() : null;
        // Without a tab every click is ignored, including menu and multi-tab, which do not use the
        // tab themselves.
        if (tab == null) {
            return;
        }
        // Buttons are told apart by identity against the stored fields, so a view not among them
        // only triggers the final refresh.
        if (v == backButton) {
            tab.handleBack();
            UmeAnalytics.logEvent(getContext(), "bottombar_back");
            PostPathUtils.updateOperatorPath(getContext(), "13");
        } else if (v == forwardButton) {
            tab.releaseMemory();
            UmeAnalytics.logEvent(getContext(), "bottombar_forward");
            PostPathUtils.updateOperatorPath(getContext(), "12");
        } else if (v == homeButton) {
            tab.minimize();
            UmeAnalytics.logEvent(getContext(), "bottombar_home");
            PostPathUtils.updateOperatorPath(getContext(), "14");
        } else if (v == menuButton) {
            // Menu and multi-tab are handed to the delegate; without one the click is still logged
            // and its path still posted.
            if (delegate != null) {
                delegate.onMenuClick();
            }
            UmeAnalytics.logEvent(getContext(), "bottombar_menu");
            PostPathUtils.updateOperatorPath(getContext(), "15");
        } else if (v == multiTabsView) {
            if (delegate != null) {
                delegate.onMultiTabsClick();
            }
            UmeAnalytics.logEvent(getContext(), "bottombar_multi_tab");
            PostPathUtils.updateOperatorPath(getContext(), "16");
        }
        // Runs after every handled click so the buttons reflect the tab state the action has just
        // changed.
        refreshNavigationState();
    }
}
