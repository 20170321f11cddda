/*
 * Displays a flat, recycled list of bookmarks in which each row shows a favicon, title and URL,
 * and reports row taps by position to an OnItemClickListener. setBookmarks copies the given
 * bookmarks into the adapter's own list and refreshes, and binding then reads that list by
 * position.
 */
package app.bookmark.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.sumebrowser.core.db.Bookmark;

import app.resource.drawable.DrawableIds2;
import app.drawable.IdRes;
import app.drawable.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.ItemViewHolder>
{
    public OnItemClickListener listener;
    public List<Bookmark> bookmarks = new ArrayList<>();
    public Context context;

    public BookmarkListAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        return bookmarks != null ? bookmarks.size() : 0;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the contents are copied, so
     * later changes to the caller's list are not seen until the next call.
     */
    public void setBookmarks(List<Bookmark> bookmarks)
    {
        if (bookmarks != null)
        {
            this.bookmarks.clear();
            this.bookmarks.addAll(bookmarks);
            notifyDataSetChanged();
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the adapter's context. The layout must hold a RelativeLayout with the
        // history_item id, because the holder casts that view to RelativeLayout.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(LayoutRes.history_item_least, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position)
    {
        if (holder == null)
        {
            return;
        }
        Bookmark item = bookmarks.get(position);

        // Favicon bytes are decoded into a bitmap on every bind, on the calling thread. A row
        // without bytes gets the default earth drawable.
        if (item.getFavicon() == null)
        {
            holder.favicon.setImageDrawable(ContextCompat.getDrawable(context, DrawableIds2.ic_default_earth));
        }
        else
        {
            Bitmap bitmap = BitmapFactory.decodeByteArray(item.getFavicon(), 0, item.getFavicon().length);
            BitmapDrawable iconDrawable = new BitmapDrawable(context.getResources(), bitmap);
            holder.favicon.setImageDrawable(iconDrawable);
        }
        holder.title.setText(item.getTitle());
        holder.url.setText(item.getUrl());
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public TextView url;
        public TextView title;
        public ImageView favicon;
        public RelativeLayout itemLayout;

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            url = (TextView) itemView.findViewById(IdRes.url);
            title = (TextView) itemView.findViewById(IdRes.title);
            favicon = (ImageView) itemView.findViewById(IdRes.favicon);
            itemLayout = (RelativeLayout) itemView.findViewById(IdRes.history_item);
            // The position is read at click time through getLayoutPosition, so it follows the
            // row's current place. The listener is also looked up at that moment, so setListener
            // works for rows already built.
            itemLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (listener != null)
                    {
                        listener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
