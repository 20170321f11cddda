/*
 * Find-in-page bar that, while shown, listens to the tab manager, every tab model and the current
 * tab, and hides itself on events such as a title change, a resume, entering full screen, a model
 * switch or a tab selection. show registers these observers and the find listener once, guarded by
 * active, and close removes the same instances, so the two calls pair up. Results from the tab
 * arrive through findListener, which enables navigation and writes the match count to the status
 * text and its accessibility description. setTabModelSelector must be called before show,
 * hasNormalTab or close.
 */
package com.braranor.browser.mini.ui.findinpage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.mini.ui.widget.TintedImageButton;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.KeyboardUtils;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import findinpage.FindToolbarObserver;
import app.webview.api.FindListener;
import app.tab.manager.TabManager;
import app.lib.engine.api.tabs.model.TabModelListener;
import app.lib.engine.api.tabs.model.TabModelObserver;
import app.lib.engine.api.tabs.model.TabModelObserverAdapter;
import app.lib.engine.api.tabs.model.TabModelSelectorObserver;
import app.tab.BrowserTab;
import app.tab.TabEventListener;
import app.tab.TabObserverAdapter;

public class FindToolbar extends LinearLayout implements View.OnClickListener {

    /**
     * These are final so that close removes exactly the instances that show added.
     */
    public final TabEventListener tabObserver;
    public final TabModelSelectorObserver tabModelObserver;
    public final TabModelObserver tabSelectionObserver;
    public final FindListener findListener;

    public FindQuery queryInput;
    public TextView statusText;
    public TintedImageButton closeButton, nextButton, prevButton;

    public Resources resources;

    public BrowserTab currentTab;
    public TabManager tabModelSelector;
    public FindToolbarObserver observer;
    /**
     * True from a completed show until close. It blocks double registration, and close does
     * nothing while it is false.
     */
    public boolean active = false;
    public Handler handler = new Handler();
    /**
     * Set when the keyboard was requested before the window had focus; onWindowFocusChanged
     * consumes it.
     */
    public boolean pendingKeyboard = false;

    public FindToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();

        tabObserver = new TabObserverAdapter() {
            @Override
            public void onTabTitleChanged(BrowserTab tab, String title) {
                hideToolbar();
            }

            @Override
            public void onTabFullscreenChanged(BrowserTab tab, boolean fullscreen) {
                if (fullscreen)
                    hideToolbar();
            }

            @Override
            public void onTabResumed(BrowserTab tab) {
                hideToolbar();
            }
        };

        tabModelObserver = new TabModelListener() {
            @Override
            public void onTabModelSelected(TabModel oldModel, TabModel newModel) {
                hideToolbar();
                applyIncognitoTheme(oldModel.isIncognito());
            }
        };


        tabSelectionObserver = new TabModelObserverAdapter() {
            @Override
            public void didSelectTab(BrowserTab tab, TabModel.TabSelectionType type, int position) {
                hideToolbar();
            }
        };

        findListener = new FindListener() {
            @Override
            public void onFindResultReceived(int activeOrdinal, int matches, boolean isDoneCounting) {
                // One is added to the ordinal only when matches exist: ordinal 2 with 5 matches
                // displays as 3 of 5. With 0 matches the ordinal is shown as received, with
                // negatives clamped to 0 below.
                activeOrdinal = matches > 0 ? activeOrdinal + 1 : activeOrdinal;

                setPrevNextEnabled(true);

                String status = resourcesOf(FindToolbar.this)
                        .getString(R.string.find_in_page_count, Math.max(activeOrdinal, 0), matches);
                // Zero matches give the status the failed colour.
                setStatus(FindToolbar.this, status, matches == 0);

                String accessibilityText = accessibilityCountText(FindToolbar.this, Math.max(activeOrdinal, 0), matches);
                // This runs after setStatus, because setStatusText clears the content description;
                // in the reverse order the count would be lost.
                statusText.setContentDescription(accessibilityText);
            }
        };
    }

    public boolean hasNormalTab() {
        BrowserTab tab = tabModelSelector.getCurrentTab();

        // Requires tabModelSelector; a missing or restoring tab counts as no normal tab.
        return tab != null && !tab.isRestoring();
    }

    public final void showKeyboardIfFocused() {
        // Without window focus the keyboard is not shown now; the request is deferred to
        // onWindowFocusChanged.
        if (!queryInput.hasWindowFocus()) {
            pendingKeyboard = true;
        } else {
            KeyboardUtils.showKeyboard(queryInput);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            hideToolbar();
        } else if (v == nextButton) {
            navigate(true);
        } else if (v == prevButton) {
            navigate(false);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // This must come before the listener setup below, since the view fields are null until
        // then.
        findViews();

        // Disable the prev next buttons until we get # of matches.
        setPrevNextEnabled(false);

        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        queryInput.setFindToolbar(this);

        queryInput.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
        // Selecting all on focus lets typing replace the previous query when the bar is shown
        // again.
        queryInput.setSelectAllOnFocus(true);

        queryInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int length = queryInput.getText().length();
                    KeyboardUtils.hideKeyboard(queryInput);
                }
            }
        });
        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence newText, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence newText, int start, int before,
                                      int count) {
                // The buttons are enabled only while there is text. Clearing the text resets the
                // status and calls prepare on the captured tab.
                setPrevNextEnabled(newText.length() > 0);
                if (currentTabOf(FindToolbar.this) != null) {
                    if (newText.length() > 0) {
                        currentTabOf(FindToolbar.this).setCustomTitle(newText.toString());
                    } else {
                        setStatus(FindToolbar.this, "", false);
                        currentTabOf(FindToolbar.this).prepare();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves editor actions to the default handling.
                return false;
            }
        });

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (pendingKeyboard) {
            // The flag is cleared before posting, so a later focus change does not schedule a
            // second keyboard request. The zero-delay post runs after the current focus dispatch,
            // and the two accessibility events move accessibility focus to the query.
            pendingKeyboard = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboardFor(FindToolbar.this);
                    queryInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                    queryInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
            }, 0);
        }
    }

    public void setActionModeCallbackForTextEdit(ActionMode.Callback callback) {
        queryInput.setCustomSelectionActionModeCallback(callback);
    }

    public void setObserver(FindToolbarObserver observer) {
        this.observer = observer;
    }

    public void setPrevNextEnabled(boolean enabled) {
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
    }

    public void setTabModelSelector(TabManager tabModelSelector) {
        this.tabModelSelector = tabModelSelector;
        // A null selector gives the non-incognito theme.
        boolean incognito = tabModelSelector != null && tabModelSelector.isIncognitoSelected();
        applyIncognitoTheme(incognito);
    }

    public void hideToolbar() {
        // close returns early when inactive, so repeated calls from the observer callbacks only
        // set visibility.
        close(true);
        setVisibility(View.GONE);
    }

    public final void findViews() {
        statusText = (TextView) findViewById(R.id.find_status);
        queryInput = (FindQuery) findViewById(R.id.find_query);
        prevButton = (TintedImageButton) findViewById(R.id.find_prev_button);
        nextButton = (TintedImageButton) findViewById(R.id.find_next_button);
        closeButton = (TintedImageButton) findViewById(R.id.close_find_button);
    }

    public void show() {
        setVisibility(View.VISIBLE);

        // Visibility is set first, so with no tab or a restoring tab the bar appears but registers
        // nothing and active stays false.
        if (!hasNormalTab()) return;

        // When already active, the bar only refocuses the query and asks for the keyboard, without
        // registering anything again.
        if (active) {
            queryInput.requestFocus();
            showKeyboardIfFocused();
            return;
        }

        tabModelSelector.addObserver(tabModelObserver);
        for (TabModel model : tabModelSelector.getModels()) {
            model.addObserver(tabSelectionObserver);
        }

        // currentTab is captured once; when another tab is selected, the selection observer hides
        // the bar instead of retargeting it.
        currentTab = tabModelSelector.getCurrentTab();
        currentTab.addObserver(tabObserver);

        currentTab.setFindListener(findListener);

        // Clears any status left from an earlier session.
        setStatusText("", false);

        queryInput.requestFocus();

        showKeyboardIfFocused();
        active = true;

        applyIncognitoTheme(tabModelSelector.isIncognitoSelected());

        if (observer != null)
            observer.onShown();
    }

    public void navigate(boolean forward) {
        // 如果输入非空就去查找
        if (queryInput.getText().toString().length() > 0) {
            // Acts only with non-empty text and a captured tab, and hides the keyboard before
            // calling the tab.
            if (currentTab != null) {
                KeyboardUtils.hideKeyboard(queryInput);
                currentTab.setDesktopSite(forward);
            }
        }
    }

    public void applyIncognitoTheme(boolean isIncognito) {
        // Incognito uses the white query text colour, and the normal theme uses the regular one.
        int color = isIncognito ? R.color.find_in_page_query_white_color
                : R.color.find_in_page_query_color;

        if (isIncognito) {
            setBackgroundResource(R.color.incognito_primary_color);
            // Keep the buttons in the white color for the various states of enabled and disabled.
            ColorStateList list = ContextCompat.getColorStateList(getContext(),R.color.light_mode_tint);
            nextButton.setTint(list);
            prevButton.setTint(list);
            closeButton.setTint(list);
        } else {
            setBackgroundColor(Color.WHITE);
            ColorStateList list = ContextCompat.getColorStateList(getContext(),R.color.dark_mode_tint);
            nextButton.setTint(list);
            prevButton.setTint(list);
            closeButton.setTint(list);
        }
        int id;
        id = color;
        queryInput.setTextColor(ContextCompat.getColorStateList(getContext(), id));
    }

    public void close(boolean isFinishing) {
        if (!active)
            return;

        // The observer is told before teardown. The same instances added in show are then removed
        // from the manager, from each model and from the tab captured in show.
        if (observer != null)
            observer.onHidden();

        tabModelSelector.removeObserver(tabModelObserver);
        for (TabModel model : tabModelSelector.getModels()) {
            model.removeObserver(tabSelectionObserver);
        }

        currentTab.removeObserver(tabObserver);
        currentTab.setFindListener(null);

        KeyboardUtils.hideKeyboard(queryInput);

        // prepare is called only when text was entered, which matches the reset done when the
        // query is cleared.
        if (queryInput.getText().length() > 0) {
            currentTab.prepare();
        }

        active = false;
    }

    public final void setStatusText(String status, boolean failed) {
        statusText.setText(status);
        // Clearing the description stops an earlier accessibility count from staying attached to
        // new text.
        statusText.setContentDescription(null);
        boolean isIncognito = tabModelSelector != null && tabModelSelector.isIncognitoSelected();
        statusText.setTextColor(statusColor(failed, isIncognito));
    }

    public final String accessibleResultText(int ordinal, int matches) {
        // Zero or negative matches give the no-results text instead of a count.
        if (matches > 0) {
            return resources
                    .getString(R.string.accessible_find_in_page_count, ordinal, matches);
        } else {
            return resources.getString(R.string.accessible_find_in_page_no_results);
        }
    }

    public int statusColor(boolean failed, boolean isIncognito) {
        return ContextCompat.getColor(getContext(), failed ? R.color.find_in_page_failed_results_status_color
                : R.color.find_in_page_results_status_color);
    }

    /**
     * These static helpers let the anonymous listeners above reach the toolbar's members through
     * an explicit instance.
     */
    public static void setStatus(FindToolbar toolbar, String status, boolean failed) {
        toolbar.setStatusText(status, failed);
    }

    public static Resources resourcesOf(FindToolbar toolbar) {
        return toolbar.resources;
    }

    public static String accessibilityCountText(FindToolbar toolbar, int ordinal, int matches) {
        return toolbar.accessibleResultText(ordinal, matches);
    }

    public static BrowserTab currentTabOf(FindToolbar toolbar) {
        return toolbar.currentTab;
    }


    public static void showKeyboardFor(FindToolbar toolbar) {
        toolbar.showKeyboardIfFocused();
    }

}
