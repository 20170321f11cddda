/*
 * Builds the row views for a folder-path list on top of BookmarkAdapter2, which supplies the
 * inflater and calls createItemView for each node. Rows are recycled through a FolderViewHolder
 * kept as the view tag. Every title uses one text color, chosen from the night-mode flag at
 * construction.
 */
package app.bookmark.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.braranor.sumebrowser.core.db.Bookmark;

import app.bookmark.tree.BookmarkAdapter2;
import app.bookmark.tree.BookmarkNode;
import app.drawable.ColorRes;
import app.drawable.IdRes;
import app.drawable.LayoutRes;

import java.util.List;

public class FolderPathAdapter
    extends BookmarkAdapter2
{
    @ColorInt
    public final int textColor;

    public FolderPathAdapter(ListView defView, Context context, List<Bookmark> mData, int style, boolean isNightMode)
    {
        super(defView, context, mData, style);

        this.textColor = ContextCompat.getColor(context, isNightMode ? ColorRes.gray_888888 : ColorRes.dark_333333);
    }

    /**
     * Binds one node into a recycled or newly inflated row. The node's getPosition value is
     * applied as the drawable resource of the open/close icon, and its title is set in the fixed
     * text color.
     */
    @Override
    public View createItemView(BookmarkNode node, int position, View convertView, ViewGroup parent)
    {
        FolderViewHolder holder;
        if (convertView == null)
        {
            holder = new FolderViewHolder();
            convertView = inflater.inflate(LayoutRes.layout_folder_path, parent, false);
            holder.icon = convertView
                .findViewById(IdRes.bm_choose_folder_icon);
            holder.openCloseIcon = convertView
                .findViewById(IdRes.bm_choose_folder_openorclose);
            holder.title = convertView
                .findViewById(IdRes.bm_choose_folder_icon_title);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row reuses the holder stored in its tag, so all three child views are
            // rebound below.
            holder = (FolderViewHolder) convertView.getTag();
        }
        // The folder icon stays hidden whether or not the node has one
        if (node.getIndex() == -1)
        {
            holder.icon.setVisibility(View.GONE);
        }
        else
        {
            holder.icon.setVisibility(View.GONE);
            holder.icon.setImageResource(node.getIndex());
        }
        holder.openCloseIcon.setImageResource(node.getPosition());
        holder.title.setText(node.getTitle());
        holder.title.setTextColor(textColor);
        return convertView;
    }

    public final class FolderViewHolder
    {
        public ImageView icon;
        public TextView title;
        public ImageView openCloseIcon;
    }
}
