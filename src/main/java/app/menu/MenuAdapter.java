/*
 * Turns a list of menu items into popup rows, each showing a title in one color chosen from the
 * dark flag at construction. Rows are recycled through a view holder kept in the row's tag, so
 * each inflated row looks up its title view only once. An item's id is its row position, not the
 * menu item's id.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import app.res.drawable.ColorResources;
import app.res.drawable.ToastIds;
import app.res.drawable.ToastLayouts;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<MenuItem> items;
    @ColorInt
    public int textColor;

    public MenuAdapter(Context context, ArrayList<MenuItem> menuItems, boolean dark) {
        this.context = context;
        this.items = menuItems;
        textColor = ContextCompat.getColor(context, dark ? ColorResources.gray_dedede: ColorResources.dark_333333);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MenuItem getItem(int pos) {
        return items == null ? null : items.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View i, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no view to recycle, a new row is inflated against the parent without attaching it,
        // and its holder is stored as the tag.
        if (i == null) {
            viewHolder = new ViewHolder();
            i = LayoutInflater.from(context).inflate(ToastLayouts.pop_bookmark, viewGroup, false);
            viewHolder.titleView = i.findViewById(ToastIds.title);
            i.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) i.getTag();
        }

        viewHolder.titleView.setTextColor(textColor);
        MenuItem menuItem = items.get(position);
        // A null entry leaves a recycled row showing its previous title.
        if (menuItem != null) {
            viewHolder.titleView.setText(menuItem.getTitle());
        }
        return i;
    }

    public class ViewHolder {
        public TextView titleView;
    }
}
