/*
 * An ItemTouchHelper callback that lets tab rows be swiped left or right but not dragged. It
 * reports each finished swipe's adapter position to SwipeListener.onProgressChanged and fades the
 * row as it moves.
 */
package multiwindow;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe handling for multi window tab items
 */
public class TabSwipeCallback extends ItemTouchHelper.Callback {

    public SwipeListener listener;

    public TabSwipeCallback(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0, so rows can't be reordered; swipes are allowed in both horizontal
        // directions.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the holder is no longer
        // bound.
        listener.onProgressChanged(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with swipe distance. Example: width 1000 and dX -250 give 0.75;
            // a full-width swipe gives 0.
            float alpha = (viewHolder.itemView.getWidth() - Math.abs(dX)) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }
    }
}
