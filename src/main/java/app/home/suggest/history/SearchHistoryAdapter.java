/*
 * Shows past search entries as RecyclerView rows, each with a URL or keyword icon and the entry's
 * title, and reports taps and long presses to an OnHistoryClickListener. The adapter keeps its own
 * Vector and copies into it from the constructor argument and from setItems. Later changes to the
 * caller's collection do not reach the rows until setItems runs again. Night-mode styling lives in
 * two fields that onBindViewHolder reads on every bind.
 */
package app.home.suggest.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.commontools.R;
import com.braranor.commontools.utils.URLUtils;

import browser.search.ui.SearchEntry;

import java.util.Vector;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.HistoryViewHolder> {
    /**
     * Never null: it is created here and afterwards only cleared or appended to.
     */
    public Vector<SearchEntry> items = new Vector<>();
    public Context context;
    public OnHistoryClickListener clickListener;
    public float alpha;
    @ColorInt
    public int textColor;

    /**
     * Starts with day styling; setNightMode switches it afterwards.
     */
    public SearchHistoryAdapter(Context context, Vector<SearchEntry> items) {
        super();
        this.context = context;
        alpha = 1f;
        textColor = ContextCompat.getColor(context, R.color.gray_999999);
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, int position) {
        if (holder == null) return;
        SearchEntry historyItem = items.get(position);
        final String title = historyItem.getTitle();
        holder.title.setText(title);
        holder.title.setTextColor(textColor);
        holder.icon.setAlpha(alpha);
        // The icon is chosen from the title, not a separate URL field: a title that URLUtils
        // accepts as a valid URL gets the URL icon, and anything else gets the keyword icon.
        boolean isValidUrl = URLUtils.isValidUrl(historyItem.getTitle());
        holder.icon.setImageResource(isValidUrl
                ? com.braranor.browser.northamerica.R.mipmap.search_url_icon
                : com.braranor.browser.northamerica.R.mipmap.search_keyword_icon);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(title);
                }
            }
        });
        // The position is read at press time through getAdapterPosition, so it follows later
        // inserts and removals; it can be RecyclerView.NO_POSITION while the row is being removed.
        // Returning true consumes the long press, so the plain click does not also fire.
        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemLongClick(view, holder.getAdapterPosition());
                }
                return true;
            }
        });
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.braranor.browser.northamerica.R.layout.layout_search_history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    public void setItems(Vector<SearchEntry> items) {
        // A null argument is ignored, but an empty collection clears every row.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Only updates the fields; rows already bound keep their old look until they are bound again,
     * for example after setItems.
     */
    public void setNightMode(boolean isNightMode) {
        alpha = isNightMode ? 0.4f : 1f;
        textColor = ContextCompat.getColor(context, isNightMode ? R.color.gray_888888 : R.color.gray_999999);
    }

    public void setClickListener(OnHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public ImageView icon;
        public TextView title;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.braranor.browser.northamerica.R.id.item_icon);
            title = itemView.findViewById(com.braranor.browser.northamerica.R.id.item_title);
            root = itemView.findViewById(com.braranor.browser.northamerica.R.id.item_root);
        }
    }

    public interface OnHistoryClickListener {
        void onItemClick(String v);

        void onItemLongClick(View view, int position);
    }
}
