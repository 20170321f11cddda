/*
 * Loads the most-visited entries on a pool thread, keeps at most ten, and then shows or hides the
 * view from the main thread. setNightMode recolours the title and passes the mode to the adapter.
 */
package com.braranor.browser.mini.ui.searchinput.mix.most;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.mini.ui.searchinput.ChildLinearLayout;
import com.braranor.commontools.R;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.HandlerUtils;

import browser.search.ui.SearchEntry;
import app.home.suggest.MostVisitedProvider;
import app.home.suggest.stub.HistoryAdapterStub;

import java.util.ArrayList;
import java.util.List;

public class MostVisitedView extends ChildLinearLayout implements View.OnClickListener {
        public TextView titleView;
        public HistoryAdapterStub adapter;
        public ArrayList<SearchEntry> visitedList;
        public boolean nightMode;

        protected MostVisitedView() {
                super(null);
        }

        /**
         * Each call starts with a new list, so results from any earlier load are dropped. The view
         * stays unchanged until the posted updateVisibility runs.
         */
        public void loadMostVisited() {
                visitedList = new ArrayList<>();
                ThreadPoolManager.getInstance().executor(new Runnable() {
                        @Override
                        public void run() {
                                List<SearchEntry> visited = MostVisitedProvider.getMostVisited();
                                // With 15 entries, subList(0, 10) keeps the first ten. With 4
                                // entries, all four are kept. With none, the list stays empty and
                                // the view is hidden.
                                if (!visited.isEmpty()) {
                                        // at most the first ten entries are shown
                                        visitedList.addAll(visited.size() > 10 ? visited.subList(0, 10) : visited);
                                }
                                HandlerUtils.postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                updateVisibility();
                                        }
                                });
                        }
                });
        }

        @Override
        public void setNightMode(boolean mode) {
                this.nightMode = mode;
                applyTheme();

                if (adapter != null) {
                        adapter.setNightMode(mode);
                }
        }

        /**
         * The view is hidden when there are no entries or no adapter has been set.
         */
        public final void updateVisibility() {
                if (!visitedList.isEmpty() && adapter != null) {
                        setVisibility(VISIBLE);
                        adapter.setItems(visitedList);
                } else {
                        setVisibility(GONE);
                }
        }

        public void applyTheme() {
                titleView.setTextColor(ContextCompat.getColor(context,
                        nightMode ? R.color.gray_888888 : com.braranor.browser.dataprovider.R.color.dark_333333));
        }

        @Override
        public void onClick(View v) {

        }
}
