/*
 * Declares an abstract RecyclerView adapter base whose setItems and setNightMode throw
 * NullPointerException unless a subclass overrides them.
 */
package app.home.suggest.stub;

import androidx.recyclerview.widget.RecyclerView;

import browser.search.ui.SearchEntry;

import java.util.List;

public abstract class HistoryAdapterStub extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public void setItems(List<SearchEntry> items) {
        throw null;
    }

    public void setNightMode(boolean isNightMode) {
        throw null;
    }
}
