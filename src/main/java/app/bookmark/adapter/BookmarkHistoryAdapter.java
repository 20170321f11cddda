/*
 * Shows bookmarks in an expandable list split into day groups. setBookmarks rebuilds the groups
 * list through groupByDate and then notifies the list, which calls back into the count getters,
 * item getters and view builders. Groups is the shared state, and every view builder reads it by
 * position. Rows and group headers are recycled through holders stored as view tags. Taps on a
 * row's delete button go to an OnChildClickListener with that row's group and child positions, and
 * text colors come from the night-mode flag given to the constructor.
 */
package app.bookmark.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.glide.ImageLoader;
import com.braranor.sumebrowser.core.db.Bookmark;

import app.bookmark.BookmarkGroup;
import app.drawable.ColorRes;
import app.resource.drawable.DrawableIds2;
import app.drawable.IdRes;
import app.drawable.LayoutRes;
import app.resource.drawable.StringIds;

import java.util.ArrayList;
import java.util.Calendar;

public class BookmarkHistoryAdapter
    extends BaseExpandableListAdapter
{
    public ArrayList<BookmarkGroup> groups = new ArrayList<>();
    /**
     * Titles are indexed like the buckets in groupByDate: index 0 is today, 1 is yesterday and 2
     * is everything older. The array's length sets how many groups are built.
     */
    public static int[] groupTitles = {
        StringIds.history_group_today,
        StringIds.history_group_yesterday,
        StringIds.history_group_twodaysago
    };

    public OnChildClickListener listener;
    public LayoutInflater inflater;
    public Context context;
    public final float alpha;
    @ColorInt
    public final int groupTextColor;
    @ColorInt
    public final int childTextColor;
    public boolean nightMode;

    public BookmarkHistoryAdapter(Context context, boolean isNightMode)
    {
        this.context = context;
        this.nightMode = isNightMode;
        inflater = LayoutInflater.from(context);
        alpha = nightMode ? 1.0f : 1.0f;
        // Both text colors are resolved once from isNightMode, so a later change to the public
        // nightMode field does not recolor any rows.
        groupTextColor = ContextCompat.getColor(this.context, nightMode ? ColorRes.gray_999999
            : ColorRes.gray_757575);
        childTextColor = ContextCompat.getColor(this.context, nightMode ? ColorRes.gray_dedede
            : ColorRes.dark_414141);
    }

    /**
     * Rebuilds every group, then notifies the list so it queries counts and views again. Null or
     * empty input leaves no groups at all.
     */
    public void setBookmarks(ArrayList<Bookmark> bookmarks)
    {
        groupByDate(bookmarks);
        notifyDataSetChanged();
    }

    /**
     * Returns null when the group's bookmark list is null or empty. A group or child position out
     * of range throws from ArrayList.get.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        if (groups != null)
        {
            ArrayList<Bookmark> children = groups.get(groupPosition).getBookmarks();
            if (children != null && !children.isEmpty())
            {
                return children.get(childPosition);
            }
        }
        return null;
    }

    /**
     * The child's position inside its group serves as its id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ChildViewHolder vh;
        final View clickedView;
        // A new row is inflated only when the list offers no recycled view. Its holder is stored
        // as the tag so later binds skip the findViewById lookups.
        if (convertView == null)
        {
            convertView = inflater.inflate(LayoutRes.history_item_least, parent, false);
            vh = new ChildViewHolder();
            vh.favicon = (ImageView) convertView.findViewById(IdRes.favicon);
            vh.visits = (TextView) convertView.findViewById(IdRes.visits);
            View wrapper = convertView.findViewById(IdRes.innerWrapper);
            vh.title = (TextView) wrapper.findViewById(IdRes.title);
            vh.url = (TextView) wrapper.findViewById(IdRes.url);
            vh.deleteButton = (ImageView) convertView.findViewById(IdRes.history_item_delete);
            convertView.setTag(vh);
            clickedView = convertView;
        }
        else
        {
            vh = (ChildViewHolder) convertView.getTag();
            clickedView = convertView;
        }
        // The click listener is set again on every bind because a recycled row may now show a
        // different group and child position. The listener field is read at tap time, so
        // setListener can be called after rows exist.
        vh.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onChildClick2(clickedView, groupPosition, childPosition);
                }
            }
        });
        Bookmark item = groups.get(groupPosition).getBookmarks().get(childPosition);

        // Rows without favicon bytes show the default earth drawable directly. Otherwise the bytes
        // go to ImageLoader together with that same drawable.
        byte[] faviconBytes = item.getFavicon();
        Drawable faviconDrawable = ContextCompat.getDrawable(context, DrawableIds2.ic_default_earth);
        if (faviconBytes == null)
        {
            vh.favicon.setImageDrawable(faviconDrawable);
        }
        else
        {
            ImageLoader.loadImage(context, vh.favicon, faviconBytes, faviconDrawable);
        }
        vh.favicon.setAlpha(alpha);
        vh.title.setText(item.getTitle());
        vh.url.setText(item.getUrl());
        vh.title.setTextColor(childTextColor);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Returns zero when the group's bookmark list is null, but a group must exist at that
        // position.
        return (groups != null && groups.get(groupPosition).getBookmarks() != null)
            ? groups.get(groupPosition).getBookmarks().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        if (groups != null)
        {
            return groups.get(groupPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount()
    {
        return (groups != null && !groups.isEmpty()) ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        GroupViewHolder holder;
        if (convertView == null)
        {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(LayoutRes.history_group_least, parent, false);
            holder.content = (TextView) convertView.findViewById(IdRes.history_group_content);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.content.setTextColor(groupTextColor);
        holder.content.setText(groups.get(groupPosition).getTitle());
        Drawable drawable;
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded)
        {
           drawable = ContextCompat.getDrawable(context, DrawableIds2.common_arrow_top_white);
        }
        else
        {
            drawable = ContextCompat.getDrawable(context, DrawableIds2.common_arrow_btm_white);
        }

        // setCompoundDrawables draws with the drawable's current bounds, so they are first set to
        // its minimum size. Without this the arrow would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
            drawable.getMinimumHeight());
        holder.content.setCompoundDrawables(null, null, drawable, null);

        return convertView;
    }

    // Splits the bookmarks into today, yesterday and older by their date
    public final void groupByDate(ArrayList<Bookmark> bookmarks)
    {
        // The list is cleared first so each call replaces the previous grouping instead of adding
        // to it.
        groups.clear();
        if (bookmarks == null || bookmarks.isEmpty())
        {
            return;
        }
        // This raw array holds one bucket per title. All three groups are added even when a bucket
        // stays empty.
        ArrayList[] children = new ArrayList[groupTitles.length];
        for (int i = 0; i < groupTitles.length; i++)
        {
            children[i] = new ArrayList<>();
        }
        for (Bookmark bookmark : bookmarks)
        {
            // The boundaries are strict. With today's midnight at T, a date of T+1 lands in today,
            // a date of exactly T lands in yesterday, and T-86400000 (one full day of 86,400,000
            // ms before midnight) lands in the last bucket. Midnight is recomputed for every
            // comparison.
            if (bookmark.getDate() > getTodayStartMillis())
            {
                children[0].add(bookmark);
            }
            else if (bookmark.getDate() > (getTodayStartMillis() - 86400000L))
            {
                children[1].add(bookmark);
            }
            else
            {
                children[2].add(bookmark);
            }
        }
        for (int i = 0; i < groupTitles.length; i++)
        {
            BookmarkGroup bookmarkGroup = new BookmarkGroup(context.getString(groupTitles[i]), children[i]);
            groups.add(bookmarkGroup);
        }
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Returns true before any non-empty setBookmarks call, or after a call with null or empty
     * input. Otherwise groupByDate has added all three groups.
     */
    public boolean hasNoGroups()
    {
        return groups == null || groups.isEmpty();
    }

    /**
     * Returns midnight at the start of the current day, as epoch milliseconds, in the device's
     * default time zone. Called at 15:42:10.500, for example, it returns that day's 00:00:00.000.
     */
    public long getTodayStartMillis()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Receives taps on a row's delete button, along with the row view and its group and child
     * positions.
     */
    public interface OnChildClickListener
    {
        void onChildClick2(View view, int groupPosition, int childPosition);
    }

    public void setListener(OnChildClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Holds a row's views so a recycled row can be rebound without new lookups. Title and url are
     * found inside the row's inner wrapper view.
     */
    public class ChildViewHolder
    {
        public TextView title;
        public ImageView favicon;
        public TextView visits;
        public TextView url;
        public ImageView deleteButton;
    }

    public class GroupViewHolder
    {
        public TextView content;
    }
}
