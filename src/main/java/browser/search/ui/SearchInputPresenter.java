/*
 * Manages a search input view inside a container. show lazily creates one SearchInputView,
 * registers this presenter as its SearchCallback, and makes the container visible. A search either
 * opens a shopping URL directly or passes the text to SearchDataManager with the incognito flag;
 * it then logs a "search" analytics event and dismisses. Dismissing turns off the view's operator
 * clicks, hides the keyboard, and runs a fade-out whose end hides the container and notifies the
 * InputListener. The incognito flag and engine name are updated through setIncognito and
 * onEngineSelected.
 */
package browser.search.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.braranor.browser.dataprovider.search.SearchDataManager;
import com.braranor.browser.mini.ui.searchinput.SearchInputView;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.utils.BrowserUtils;

public class SearchInputPresenter implements SearchCallback {

    public Context context;
    public final ViewGroup container;
    public SearchDataManager searchDataManager;
    public String engineName;
    public SearchInputView inputView;
    public InputListener listener;
    public boolean incognito;

    public Animation fadeOutAnimation;

    public SearchInputPresenter(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        this.searchDataManager = SearchDataManager.getInstance(context);
        loadAnimations();
        // Runs before any setIncognito call, so the first engine name loaded is the one for
        // incognito false.
        loadEngineName();
    }

    public final void loadEngineName() {
        this.engineName = searchDataManager.getCurrEngineName(incognito);
    }

    public boolean isVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * inputView stays null until the first show, so the view is refreshed only after it exists.
     */
    public void refreshPrivacyState() {
        if (searchDataManager != null) {
            searchDataManager.onPrivacySpaceChanged();
        }
        if (inputView != null) {
            inputView.refreshMixedView();
        }
    }

    public void clearListener() {
        setListener(null);
    }

    public void show(String text, int type) {
        // Returns with no effect when the presenter was built with a null container.
        if (container == null) {
            return;
        }
        // The view is created once and reused. It receives the incognito flag only at creation;
        // later changes reach it through setIncognito.
        if (inputView == null) {
            inputView = new SearchInputView(context);
            inputView.setSearchCallback(this);
            inputView.setIncognito(incognito);
            container.addView(inputView);
        }
        inputView.updateEngineIcon();
        inputView.setSearchContent(text);
        // Turns operator clicks back on after dismiss turned them off.
        inputView.setOperatorClick(true);
        inputView.onShow();
        container.setVisibility(View.VISIBLE);
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
        // Reloads the engine name for the new mode, replacing any name set by onEngineSelected.
        engineName = searchDataManager.getCurrEngineName(incognito);
        if (inputView != null) {
            inputView.setIncognito(incognito);
        }
    }

    public void setNightMode(boolean nightMode) {
        if (inputView != null) {
            inputView.setNightView(nightMode);
        }
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEngineSelected(String name) {
        // Within this class engineName is read only for the analytics bundle; startSearch is not
        // passed it.
        engineName = name;
        if (listener != null) {
            listener.onEngineChanged();
        }
    }

    @Override
    public void dismiss() {
        if (inputView != null) {
            // Operator clicks stay off until the next show.
            inputView.setOperatorClick(false);
            inputView.hideSoftInput();
        }
        fadeOut();
    }

    public final void loadAnimations() {
        // A missing animation resource is caught so construction still finishes.
        try {
            AnimationUtils.loadAnimation(context, R.anim.alpha_enter);
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_out);
        } catch (Resources.NotFoundException ignored) {
        }
    }

    public void fadeOut() {
        // The listener is set again on each call. The container stays visible during the fade and
        // is hidden only when the animation ends.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The keyboard listener is removed and onHidden fires only after the fade
                // completes, not when dismiss is called.
                container.setVisibility(View.GONE);
                if (inputView != null) {
                    inputView.removeKeyboardListener();
                }
                if (listener != null) {
                    listener.onHidden();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(fadeOutAnimation);
    }


    @Override
    public void onSearch(String data, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("keyword", data);
        // For "shopping_click" the data is opened as a URL with no engine fields in the event.
        // Other sources search using the incognito flag and record the engine name under two keys.
        if ("shopping_click".equals(source)) {
            BrowserUtils.openUrl(context, data, false, false);
        } else {
            searchDataManager.startSearch(data, incognito);
            bundle.putString("engineName", engineName);
            bundle.putString("search_engine", engineName);
        }

        UmeAnalytics.logEvent(context, "search", bundle);

        // Recommendations are cleared before dismiss starts the fade.
        if (inputView != null) {
            inputView.clearRecommend();
        }
        dismiss();
    }

    public interface InputListener {
        void onHidden();
        void onEngineChanged();
    }
}
