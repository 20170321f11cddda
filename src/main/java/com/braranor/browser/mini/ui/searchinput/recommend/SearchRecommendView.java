/*
 * Shows search-engine suggestions for the typed text in a vertical list and passes a tapped
 * suggestion to the search callback. search hands the text to a SuggestionManager, which reports
 * back through onResults; the results are posted to the main thread, copied into the shared
 * entries list and given to the adapter. The constructor runs init before inflating and
 * initRecyclerView after it. The adapter needs the night-mode flag read in init, and the recycler
 * view exists only once the layout is inflated. Incognito goes to the manager and night mode to
 * the adapter.
 */
package com.braranor.browser.mini.ui.searchinput.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.mini.ui.searchinput.ChildLinearLayout;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.PostPathUtils;

import app.resources.strings.BrowserCore;
import browser.search.ui.SearchCallback;
import browser.search.ui.SearchEntry;
import app.search.suggestion.SuggestionAdapter;
import app.search.suggestion.SuggestionManager;

import java.util.ArrayList;
import java.util.List;

// Show auto complete input suggestion of search engine.
public class SearchRecommendView extends ChildLinearLayout implements SuggestionManager.ResultListener,
        SuggestionAdapter.ItemClickListener {
    public Context context;
    /**
     * Backing list shared with the adapter from construction; onResults refills it in place rather
     * than replacing it.
     */
    public ArrayList<SearchEntry> entries = new ArrayList<>();
    public RecyclerView recyclerView;
    public SuggestionAdapter adapter;
    public SuggestionManager suggestionManager;
    public boolean incognito;
    public boolean nightMode;

    public SearchRecommendView(Context context, SearchCallback searchCallback) {
        super(context);
        init(context, searchCallback);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_search_recommend_view, this);
        // 16 dp converted to pixels for the left, right and bottom padding; the top gets none.
        int padding = DensityUtils.dip2px(context, 16f);
        setPadding(padding, 0, padding, padding);
        initRecyclerView();
    }

    /**
     * The null check keeps a call made before the manager exists from failing, and the flag is
     * stored either way.
     */
    @Override
    public void setIncognito(boolean enable) {
        incognito = enable;
        if (null != suggestionManager) {
            suggestionManager.setPrivateMode(incognito);
        }
    }

    @Override
    public void setNightMode(boolean enable) {
        nightMode = enable;
        // notifyDataSetChanged rebinds rows already on screen so they pick up the new colours.
        if (null != adapter) {
            adapter.setNightMode(nightMode);
            adapter.notifyDataSetChanged();
        }
    }

    public final void init(Context context, SearchCallback searchCallback) {
        this.context = context;
        listener = searchCallback;
        suggestionManager = new SuggestionManager(context);
        suggestionManager.setResultListener(this);
        // The initial theme comes from the browser web settings, so the adapter starts out
        // matching it.
        nightMode = BrowserCore.getInstance().getWebSettings().isNightMode();
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView)findViewById(R.id.recycler_search_recommend);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //只有确定的内容，会改变尺寸，提高性能
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SuggestionAdapter(context, entries);
        adapter.setListener(this);
        adapter.setNightMode(nightMode);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(String title, String engine) {
        // Without a callback the tap is ignored and no operator path is recorded.
        if (listener != null) {
            listener.onSearch(title, engine);
            PostPathUtils.updateOperatorPath(context, "51");

        }
    }

    /**
     * May be called off the UI thread, so every list change is posted to the main thread.
     */
    @Override
    public void onResults(final List<SearchEntry> results) {
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }

                entries.clear();
                // A null or empty result leaves the list cleared, so stale suggestions disappear.
                if (null != results && !results.isEmpty()) {
                    entries.addAll(results);
                }

                adapter.setItems(entries);
            }
        });
    }

    /**
     * Each call starts a new lookup, and its results arrive later through onResults.
     */
    public void search(String txt) {
        if (null == suggestionManager) {
            return;
        }
        suggestionManager.search(txt);
    }

    public void cancel() {
        suggestionManager.cancel();
    }
}
