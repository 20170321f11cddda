/*
 * Hosts the current tab's provider view inside this frame and keeps it in step with the tab
 * manager and the toolbar auto-hider. init registers a tab-model listener and picks the current
 * tab. After that, each model switch, model change or tab resume calls refresh, which re-reads the
 * current tab, moves the tab observer onto it and re-parents its view here. The margin fields set
 * by init or setHorizontal are combined with the offsets the auto-hider reports, so the hosted
 * view's margins follow the bars as they slide. init must run before any refresh, because
 * updateCurrentTab reads tabModelSelector.
 */
package com.braranor.browser.mini.ui.compositor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.braranor.commontools.R;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.browser.toolbar.ToolbarAutoHider;
import app.tab.manager.TabManager;
import app.lib.engine.api.tabs.model.TabModelListener;
import app.tab.BrowserTab;
import app.tab.TabEventListener;
import app.tab.TabObserverAdapter;

public class CompositorViewHolder extends FrameLayout implements ToolbarAutoHider.ToolbarOffsetListener {

    public Context context;
    /**
     * Holds the view last taken from the current tab's getProviderView; this is the child that the
     * offset callbacks move.
     */
    public View toolbarView;
    public BrowserTab currentTab;

    /**
     * Base pixel margins; onTopOffsetChanged adds the current toolbar offset to them.
     */
    public int topMargin;
    public int bottomMargin;

    public TabManager tabModelSelector;
    /**
     * Created once, so that setTab can remove this same instance from the old tab and add it to
     * the new one.
     */
    public TabEventListener tabObserver;

    public ToolbarAutoHider fullscreenManager;

    /**
     * When true, setHorizontal uses the horizontal toolbar height and only the top margin follows
     * the offset.
     */
    public boolean horizontalToolbar;
    public CompositorViewHolder(Context context) {
        this(context, null);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompositorViewHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        tabObserver = new TabObserverAdapter() {
            @Override
            public void onTabResumed(BrowserTab tab) {
                refresh(CompositorViewHolder.this);
            }
        };
    }

    public void setHorizontal(boolean isHorizontal) {
        horizontalToolbar = isHorizontal;
        // Picks a dimension resource id and then converts it to pixels for the top margin.
        int height = isHorizontal ? R.dimen.horizontal_toolbar_height : R.dimen.toolbar_height;
        topMargin = context.getResources().getDimensionPixelSize(height);
    }

    public static void refresh(CompositorViewHolder holder) {
        holder.updateCurrentTab();
    }

    /**
     * topHeight and bottomHeight are dimension resource ids, not pixels; they are converted here.
     */
    public void init(TabManager tabModelSelector, int topHeight, int bottomHeight) {
        topMargin = context.getResources().getDimensionPixelSize(topHeight);
        bottomMargin = context.getResources().getDimensionPixelSize(bottomHeight);
        this.tabModelSelector = tabModelSelector;
        // Tab creation is ignored; only model selection and model changes trigger a refresh.
        tabModelSelector.addObserver(new TabModelListener() {
            @Override
            public void onTabModelSelected(TabModel oldModel, TabModel newModel) {
                refresh(CompositorViewHolder.this);
            }

            @Override
            public void onNewTabCreated(BrowserTab tab) {
            }

            @Override
            public void onChange() {
                refresh(CompositorViewHolder.this);
            }
        });
        // Syncs to whichever tab is current at init time, since no listener event has fired yet.
        updateCurrentTab();
    }

    private void setTab(BrowserTab tab) {
        // A null tab keeps the previous tab, observer and hosted view unchanged.
        if (tab == null) return;

        // The observer is swapped only when the tab changes, so repeated refreshes for the same
        // tab never register it twice.
        if (currentTab != tab) {
            if (currentTab != null) {
                currentTab.removeObserver(tabObserver);
            }
            tab.addObserver(tabObserver);
        }

        currentTab = tab;

        View view = tab.getProviderView();
        // A null view also takes this branch: the old view is detached, toolbarView becomes null
        // and the attach call returns early, leaving the frame empty. An unchanged view is not
        // re-parented.
        if (view == null || toolbarView != view) {
            setToolbarAttached(false);
            toolbarView = view;
            setToolbarAttached(true);
        }
    }

    public final void setToolbarAttached(boolean attach) {
        if (toolbarView == null) return;
        if (attach) {
            // A view still owned by another parent is removed from it first, because addView
            // throws IllegalStateException for a child that already has a parent.
            if (toolbarView.getParent() != this) {
                if (toolbarView.getParent() instanceof ViewGroup)
                    ((ViewGroup) toolbarView.getParent()).removeView(toolbarView);

                // FrameLayout.LayoutParams is a MarginLayoutParams, which the offset callbacks
                // rely on when they cast.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                addView(toolbarView, params);
            }
        } else if (toolbarView.getParent() == this) {
            // The holder becomes focusable before the child leaves. If focus is in this holder or
            // its child and the input method serves this view, the soft keyboard is hidden before
            // removal.
            setFocusable(true);
            setFocusableInTouchMode(true);
            if (hasFocus()) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive(this)) {
                    imm.hideSoftInputFromWindow(getWindowToken(), 0, null);
                }
            }
            removeView(toolbarView);
        }
    }

    public final void updateCurrentTab() {
        // A null current tab skips both the view swap and the bar updates.
        BrowserTab tab = tabModelSelector.getCurrentTab();
        setTab(tab);
        if (tab != null && fullscreenManager != null) {
            // A restoring tab hides the top bar; otherwise it is shown. The bottom bar is shown in
            // both cases.
            if (tab.isRestoring()) {
                fullscreenManager.hideTopBar();
            } else {
                fullscreenManager.showTopBar();
            }
            fullscreenManager.showBottomBar();
            fullscreenManager.updateLayout(tab, horizontalToolbar);
        }
    }

    public void clearFullscreenManager() {
        // Stops offset callbacks but keeps the reference, so updateCurrentTab still drives the
        // bars; it requires a prior setFullscreenManager.
        fullscreenManager.setOffsetListener(null);
    }

    public void setFullscreenManager(ToolbarAutoHider fullscreenManager) {
        this.fullscreenManager = fullscreenManager;
        fullscreenManager.setOffsetListener(this);
    }

    //==================================== 事件拦截 ======================================
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The auto-hider sees every touch before the children do, and when it reports the event
        // consumed, the gesture is intercepted here.
        if (fullscreenManager != null && fullscreenManager.onTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

//=================================== 滑动隐藏和显示 =======================================
    @Override
    public void onTopOffsetChanged(int top) {
        if (toolbarView == null) return;
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) toolbarView.getLayoutParams();
        // Example: topMargin 56 with offset -20 gives a margin of 36; in the vertical layout the
        // bottom margin shifts by the same offset.
        marginLayoutParams.topMargin = topMargin + top;
        if (!horizontalToolbar)
            marginLayoutParams.bottomMargin = bottomMargin + top;
        toolbarView.setLayoutParams(marginLayoutParams);
    }

    // The first argument is not used; the margins are taken as given.
    @Override
    public void onOffsetsChanged(int offset, int top, int bottom) {
        if (toolbarView == null)
            return;
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) toolbarView.getLayoutParams();
        marginLayoutParams.topMargin = top;
        marginLayoutParams.bottomMargin = bottom;
        toolbarView.setLayoutParams(marginLayoutParams);
        // A non-zero top margin clears any vertical translation so that the margins alone place
        // the view; with top 0, an existing translation is kept.
        if (top != 0)
            toolbarView.setTranslationY(0f);
    }
}
