/*
 * Holds its own copy of the entries, so later changes to a caller's list show only after setItems
 * replaces the copy and redraws every row. Each row inflates one layout, shows a fixed keyword
 * icon, and takes a text colour and icon fade chosen from the night flag at bind time. A tap
 * passes the bound entry's title and type to the listener set last.
 */
package app.search.suggestion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.northamerica.R;

import java.util.ArrayList;
import java.util.List;

import browser.search.ui.SearchEntry;

/**
 * Rows of search suggestions; a tap reports the suggestion text and the entry type as the search
 * source.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionHolder> {

    public interface ItemClickListener {
        void onItemClick(String title, String engine);
    }

    public Context context;
    /**
     * Never null: the constructor and setItems copy into it and skip a null list, leaving it
     * empty.
     */
    public List<SearchEntry> items = new ArrayList<>();
    public ItemClickListener listener;
    public boolean nightMode;

    public SuggestionAdapter(Context context, List<SearchEntry> items) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setNightMode(boolean nightMode) {
        // Does not notify; rows already on screen keep their colours until they are bound again,
        // for example after setItems.
        this.nightMode = nightMode;
    }

    public void setItems(List<SearchEntry> entries) {
        items.clear();
        if (entries != null) {
            items.addAll(entries);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuggestionHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_search_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SuggestionHolder holder, int position) {
        final SearchEntry entry = items.get(position);
        holder.title.setText(entry.getTitle());
        holder.title.setTextColor(ContextCompat.getColor(context, nightMode
                ? com.braranor.commontools.R.color.gray_888888 : com.braranor.commontools.R.color.gray_999999));
        holder.icon.setImageResource(R.mipmap.search_keyword_icon);
        holder.icon.setAlpha(nightMode ? 0.4f : 1f);
        // The entry is captured when the row is bound, so a click reports that entry; the listener
        // is read at click time, so with none set the tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The type fills the engine parameter; for rows built by
                    // SuggestionManager.parse it is "recommend".
                    listener.onItemClick(entry.getTitle(), entry.getType());
                }
            }
        });
    }

    public static class SuggestionHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public SuggestionHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
        }
    }
}
