/*
 * Holds the items for a flow layout and leaves building each item's view to subclasses. Replacing
 * the list through setItems tells the single registered listener to refresh, and a null list
 * counts as zero items.
 */
package app.flow;

import android.view.View;

import com.braranor.commonview.flow.FlowLayout;

import java.util.HashSet;
import java.util.List;

public abstract class FlowAdapter<T> {

    public DataChangedListener listener;
    public List<T> items;

    public FlowAdapter(List<T> target) {
        new HashSet<>();
        items = target;
    }

    public void setListener(DataChangedListener changedListener) {
        this.listener = changedListener;
    }

    public void notifyDataChanged(){
        if (listener != null){
            listener.onChanged();
        }
    }

    public int getCount(){
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        // Throws on a null list or an index outside 0 to getCount() - 1.
        return items.get(position);
    }

    public void setItems(List<T> array) {
        items = array;
        notifyDataChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public interface DataChangedListener {

        void onChanged();
    }
}
