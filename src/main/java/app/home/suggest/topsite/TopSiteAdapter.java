/*
 * Holds a list of top-site bookmarks and builds one standalone View per position; it is not a
 * RecyclerView adapter. Each view shows the bookmark's title and a letter icon, and a tap reports
 * the bookmark's URL to the OnUrlClickListener. The list can be reordered and shortened in place,
 * and removeItem then notifies the OnListChangeListener.
 */
package app.home.suggest.topsite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.R;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.db.Bookmark;

import app.resource.drawable.TopSiteItemView;

import java.util.ArrayList;

public class TopSiteAdapter{
    public Context context;
    public OnUrlClickListener urlClickListener;
    public OnListChangeListener listChangeListener = null;
    public ArrayList<Bookmark> bookmarks;
    public LayoutInflater inflater;
    @ColorInt
    public int titleColor;

    public TopSiteAdapter(Context context, ArrayList<Bookmark> bookmarks) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bookmarks = bookmarks;
        titleColor = ContextCompat.getColor(context, R.color.gray_999999);
    }

    /**
     * Creates a new TopSiteItemView on every call, so views are never reused. The icon letter
     * comes from the title, falling back to the first character of the URL's domain when the title
     * gives none.
     */
    public View createItemView(int position) {
        TopSiteItemView itemView = new TopSiteItemView(inflater, com.braranor.browser.northamerica.R.layout.layout_topsite_item);
        View view = itemView.getView();
        final Bookmark bookmark = bookmarks.get(position);
        itemView.setTitle(bookmark.getTitle(), titleColor);
        itemView.setIconVisible(false);
        String firstChar = URLUtils.getTitleFirstChar(bookmark.getTitle());
        if(TextUtils.isEmpty(firstChar)){
            firstChar = URLUtils.getDomainFirstChar(bookmark.getUrl());
        }
        itemView.setIcon(firstChar, bookmark.getUrl());
        itemView.setShowBorder(false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urlClickListener != null) {
                    urlClickListener.onUrlClick(bookmark.getUrl());
                }
            }
        });
        return view;
    }

    public int getItemCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    /**
     * The target index refers to the list after the removal: moving from 0 to 2 in [A, B, C] first
     * gives [B, C] and then [B, C, A].
     */
    public void moveItem(int from, int to) {
        final Bookmark item = bookmarks.get(from);
        bookmarks.remove(from);
        bookmarks.add(to, item);
    }

    public void removeItem(int position) {
        // A position at or past the end removes nothing, yet the listener is still notified.
        if (position < getItemCount()) {
            bookmarks.remove(position);
        }
        if(listChangeListener != null){
            listChangeListener.onListChanged();
        }
    }

    public void onItemDismissed(int position) {

    }

    /**
     * Replaces the list reference without notifying anyone, so views already built keep showing
     * the old bookmarks until createItemView is called again.
     */
    public void setBookmarks(ArrayList<Bookmark> lst) {
        this.bookmarks = lst;
    }

    public void setNightMode(boolean isNightMode){

    }

    public void setUrlClickListener(OnUrlClickListener listener) {
        this.urlClickListener = listener;
    }

    public interface OnUrlClickListener{
        void onUrlClick(String url);
    }

    public interface OnListChangeListener{
        void onListChanged();
    }
}
