/*
 * Base RecyclerView adapter that keeps its rows in a public list and reports that list's size as
 * the item count.
 */
package app.browser.popmenu;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<V, T extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<T> {

    public List<V> items = new ArrayList<V>();

    @Override
    public int getItemCount() {
        // A list set to null counts as zero items.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

}
