/*
 * Listens for one loading change on a tab, acts on the stored action code, and then detaches
 * itself. Code 2 clicks the btn_refresh view unless BookmarkHelper reports the tab title as
 * bookmarked in the current privacy space. Code 3 starts a SnifferRetryRunnable chain that steps
 * back through history until the tab has videos, then clicks video_sniffer_layout. Any other code
 * only removes the observer.
 */
package browser.videosniffer;

import android.view.View;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.northamerica.R;

import app.tab.BrowserTab;
import app.tab.TabObserverAdapter;
import app.ui.toolbar.BookmarkHelper;

public class VideoSnifferTask extends TabObserverAdapter {

    private int action = -1;

    private BrowserActivity activity;

    public VideoSnifferTask(int action, BrowserActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onTabLoadingChanged(BrowserTab tab, boolean loading) {
        if (action == 2) {
            if (activity != null) {
                String title = tab.getTitle();
                boolean bookmarked = BookmarkHelper.isBookmarked(activity, title, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
                if (bookmarked) {
                    // This early return skips removeObserver below, so the task stays registered
                    // and checks again on the next loading change.
                    return;
                }
                View videoSnifferLayout = activity.findViewById(R.id.btn_refresh);
                videoSnifferLayout.performClick();
            }
        } else if (action == 3) {
            // With 6, the chain can call goBack five times (in the runs with 6, 5, 4, 3 and 2)
            // before the run with 1 stops without going back.
            new SnifferRetryRunnable(tab, 6).run();
        }
        tab.removeObserver(this);
    }

    /**
     * Goes back in the tab until it has videos (at most retryCount times), then opens the video sniffer.
     */
    public class SnifferRetryRunnable implements Runnable {

        private int retryCount = 1;
        BrowserTab tab = null;

        public SnifferRetryRunnable(BrowserTab tab, int retryCount) {
            this.tab = tab;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            if (tab == null) {
                return;
            }
            View view = tab.getView();
            if (tab.hasVideos()) {
                if (view != null && activity!= null) {
                    // The click is posted to the tab view's message queue instead of being made
                    // inline.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            View videoSnifferLayout = activity.findViewById(R.id.video_sniffer_layout);
                            if (videoSnifferLayout != null) {
                                videoSnifferLayout.performClick();
                            }
                        }
                    });
                }
            } else if (retryCount > 1) {
                tab.goBack();
                SnifferRetryRunnable runnable = new SnifferRetryRunnable(tab, retryCount-1);
                // Without a view the next step is never scheduled, so the chain ends right after
                // this goBack.
                if (view != null) {
                    view.postDelayed(runnable, 500);
                }
            }
            // Clearing the tab makes each instance single-use: a second run returns at the null
            // check.
            tab = null;
        }
    }
}
