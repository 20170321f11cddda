/*
 * Inflates the find-in-page toolbar from its view stub on the first showToolbar call, wires it to
 * the tab manager and the text-edit action mode callback, and then shows it. The toolbar's single
 * observer passes each shown and hidden event on to every entry in observers, so listeners belong
 * in that list rather than on the toolbar.
 */
package findinpage;

import android.app.Activity;
import android.view.ActionMode;
import android.view.ViewStub;

import com.braranor.browser.mini.ui.findinpage.FindToolbar;
import com.braranor.browser.northamerica.R;

import app.tab.manager.TabManager;
import app.browser.core.base.model.util.ObserverList;

public class FindToolbarController {

    protected final Activity activity;
    protected final ObserverList<FindToolbarObserver> observers;
    protected FindToolbar findToolbar;
    private final ActionMode.Callback actionModeCallback;
    final TabManager tabModelSelector;

    public FindToolbarController(Activity activity, TabManager tabModelSelector, ActionMode.Callback actionModeCallback) {
        this.activity = activity;
        this.tabModelSelector = tabModelSelector;
        this.actionModeCallback = actionModeCallback;
        observers = new ObserverList<>();
    }

    public void showToolbar() {
        // A ViewStub replaces itself when inflated, so later calls must reuse the cached toolbar
        // instead of looking the stub up again.
        if (findToolbar == null) {

            ViewStub stub = activity.findViewById(R.id.find_toolbar_stub);
            findToolbar = (FindToolbar) stub.inflate();
            findToolbar.setTabModelSelector(tabModelSelector);
            findToolbar.setActionModeCallbackForTextEdit(actionModeCallback);
            findToolbar.setObserver(new FindToolbarObserver() {
                @Override
                public void onShown() {
                    for (FindToolbarObserver observer : observers) {
                        observer.onShown();
                    }
                }

                @Override
                public void onHidden() {
                    for (FindToolbarObserver observer : observers) {
                        observer.onHidden();
                    }
                }
            });
        }

        findToolbar.show();
    }
}
