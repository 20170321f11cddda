/*
 * Lists the user's saved search keywords for the current privacy space and lets the user search
 * again, delete one keyword, or clear them all. reloadHistoryAsync reads the database on a pool
 * thread and builds SearchEntryData items. It then posts to the main thread, which replaces the
 * contents of historyList and shows or hides the view. historyList is the same list handed to the
 * adapter, so changes to it show up once updateVisibility or setItems runs. privacySpaceId scopes
 * every read and delete, so refreshPrivacySpaceId must run before a reload when the space changes.
 * A long press opens a one-item delete menu, and the header delete button opens a clear-all dialog
 * whose onDelete callback wipes the list and the database.
 */
package com.braranor.browser.mini.ui.searchinput.mix.history;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.SearchHistory;
import com.braranor.browser.mini.ui.searchinput.ChildLinearLayout;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.PostPathUtils;

import browser.search.ui.SearchCallback;
import browser.search.ui.SearchEntry;
import browser.search.ui.SearchEntryData;
import app.home.suggest.history.SearchHistoryAdapter;
import app.resources.strings.BrowserCore;
import app.dialog.ClearAllDialog;
import app.menu.ActionMenuDialog;

import java.util.ArrayList;
import java.util.Vector;

public class SearchHistoryView extends ChildLinearLayout implements View.OnClickListener,
        SearchHistoryAdapter.OnHistoryClickListener, ClearAllDialog.ActionCallback {
        /**
         * The privacy space used for loading, single deletes and clear-all. It is set in initState
         * and changed only by refreshPrivacySpaceId.
         */
        public String privacySpaceId;
        /**
         * Shared with the adapter from initViews onward. Load results replace its contents rather
         * than the object, so the adapter keeps pointing at the live list.
         */
        public Vector<SearchEntry> historyList = new Vector<>();
        public TextView titleView;
        public ImageView deleteButton;
        public RecyclerView recyclerView;
        public SearchHistoryAdapter adapter;
        public LinearLayoutManager layoutManager;
        public boolean nightMode;

        /**
         * Stores the callback in the inherited listener field, which onItemClick uses. Padding is
         * 20dp on the left (28 minus 8) and right, and 8dp on the top and bottom. initState runs
         * before initViews because the adapter and applyTheme read nightMode.
         */
        public SearchHistoryView(Context context, SearchCallback listener) {
                super(context);
                this.listener = listener;

                LayoutInflater.from(context).inflate(R.layout.layout_search_history, this);
                setOrientation(LinearLayout.VERTICAL);
                int vertical = DensityUtils.dip2px(context, 8);
                int horizontal = DensityUtils.dip2px(context, 20);
                setPadding(DensityUtils.dip2px(context, 28 - 8), vertical, horizontal, vertical);
                initState();
                initViews();
        }

        /**
         * The database read and entry building happen on the pool thread. Only the swap of
         * historyList contents and the visibility change happen on the main thread. A null or
         * empty result still posts, which clears the list and hides the view. Each entry carries
         * the keyword as its title and the type "history".
         */
        public void reloadHistoryAsync() {
                ThreadPoolManager.getInstance().executor(new Runnable() {
                        @Override
                        public void run() {
                                final ArrayList<SearchEntry> loaded = new ArrayList<>();

                                ArrayList<SearchHistory> histories = DataProvider.getInstance()
                                        .getAppDatabase().getAllSearchHistory(privacySpaceId);
                                if (histories != null && !histories.isEmpty()) {
                                        SearchEntryData entry;
                                        for (SearchHistory history : histories) {
                                                entry = new SearchEntryData();
                                                entry.setTitle(history.getKeyword());
                                                entry.setType("history");
                                                loaded.add(entry);
                                        }
                                }
                                HandlerUtils.postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                historyList.clear();
                                                historyList.addAll(loaded);
                                                updateVisibility();
                                        }
                                });
                        }
                });
        }

        /**
         * Call this before reloadHistoryAsync after the user switches privacy space, or the old
         * space's history will be read.
         */
        public void refreshPrivacySpaceId() {
                privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider()
                        .getCurrentPrivacySpaceId();
        }

        /**
         * Here the night-mode flag comes from the browser web settings, and the privacy space
         * comes from the data provider.
         */
        public final void initState() {
                nightMode = BrowserCore.getInstance().getWebSettings().isNightMode();
                privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider()
                        .getCurrentPrivacySpaceId();
        }

        public final void initViews() {
                // Starts hidden and stays so until a load or update finds at least one entry.
                setVisibility(GONE);
				
                titleView = findViewById(com.braranor.commontools.R.id.header_title);
                deleteButton = findViewById(R.id.header_delete);
                titleView.setText(getResources().getString(R.string.search_history));
                deleteButton.setOnClickListener(this);

                deleteButton.setVisibility(VISIBLE);

                recyclerView = findViewById(R.id.recycler_history);

                // Turns off vertical scrolling of the list through its layout manager, so the
                // RecyclerView does not scroll its rows itself.
                layoutManager = new LinearLayoutManager(context) {
                        @Override
                        public boolean canScrollVertically() {
                                return false;
                        }
                };
                recyclerView.setLayoutManager(layoutManager);
                adapter = new SearchHistoryAdapter(context, historyList);
                adapter.setNightMode(nightMode);
                adapter.setClickListener(this);

                recyclerView.setAdapter(adapter);

                applyTheme();
        }

        /**
         * Shows the view and pushes the list to the adapter only when there are entries and an
         * adapter exists. Otherwise the whole section is hidden.
         */
        public final void updateVisibility() {
                if (!historyList.isEmpty() && adapter != null) {
                        setVisibility(VISIBLE);
                        adapter.setItems(historyList);
                } else {
                        setVisibility(GONE);
                }
        }

        /**
         * Updates the header colours and icon, then passes the mode to the adapter and redraws
         * every row.
         */
        @Override
        public void setNightMode(boolean mode) {
                this.nightMode = mode;

                applyTheme();

                if (adapter != null) {
                        adapter.setNightMode(mode);
                        adapter.notifyDataSetChanged();
                }
        }

        public final void applyTheme() {
                titleView.setTextColor(ContextCompat.getColor(context,
                        nightMode ? com.braranor.commontools.R.color.gray_888888
                                : com.braranor.browser.dataprovider.R.color.dark_333333));
                deleteButton.setImageResource(nightMode ? com.braranor.commontools.R.mipmap.ic_delete_night :
                        com.braranor.commontools.R.mipmap.ic_delete);
        }

        /**
         * Runs the keyword as a new search tagged "history". The operator path is recorded only
         * when a callback exists.
         */
        @Override
        public void onItemClick(String text) {
                if (listener != null) {
                        listener.onSearch(text, "history");
                        PostPathUtils.updateOperatorPath(context, "48");
                }
        }

        /**
         * The position check skips presses on rows that no longer exist in historyList. The
         * PopupMenu is never shown. It is inflated only to get a Menu that ActionMenuDialog
         * displays. Casting context to Activity requires this view to have been built with an
         * Activity context.
         */
        @Override
        public void onItemLongClick(View itemView, final int position) {
                if (position < historyList.size()) {
                        PopupMenu popupMenu = new PopupMenu(context, itemView);
                        popupMenu.inflate(R.menu.most_visited);
                        Menu menu = popupMenu.getMenu();
                        ActionMenuDialog dialog = new ActionMenuDialog((Activity) context,
                                nightMode);
                        dialog.setListener(new ActionMenuDialog.OnPopupItemListener() {
                                @Override
                                public void onItemSelected(int resId) {
                                        switch (resId) {
                                                case R.id.most_visited_delete:
                                                        // The row is deleted from the database by its
                                                        // keyword within the current privacy space, then
                                                        // removed from the in-memory list at the same
                                                        // position, so both stay in step.
                                                        DataProvider.getInstance().getAppDatabase()
                                                                .deleteSearchHistoryItem(
                                                                        historyList.get(position).getTitle(),
                                                                        privacySpaceId);
                                                        historyList.remove(position);
                                                        updateVisibility();
                                                        break;
                                        }
                                }
                        });
                        dialog.show(menu, itemView);

                        PostPathUtils.updateOperatorPath(context, "49");
                }
        }

        /**
         * Only the header delete button is handled. The dialog calls back into onDelete or
         * onCancel through this view.
         */
        @Override
        public void onClick(View v) {
                if (v == deleteButton) {
                        ClearAllDialog dialog = new ClearAllDialog(context, nightMode);
                        dialog.setCallback(this);
                        dialog.show();
                        PostPathUtils.updateOperatorPath(context, "50");
                }
        }

        /**
         * Clear-all empties the in-memory list, removes all stored keywords for the current
         * privacy space, refreshes the adapter and hides the section.
         */
        @Override
        public void onDelete() {
                historyList.clear();
                DataProvider.getInstance().getAppDatabase()
                        .deleteAllSearchHistory(privacySpaceId);

                if (adapter != null) {
                        adapter.setItems(historyList);
                }

                setVisibility(GONE);
        }

        @Override
        public void onCancel() {

        }
}
