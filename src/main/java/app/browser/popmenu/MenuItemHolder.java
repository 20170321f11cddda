/*
 * Holds the icon, title and container views of one inflated menu row, looked up once so that
 * binding can reuse them.
 */
package app.browser.popmenu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.northamerica.R;

public class MenuItemHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public LinearLayout container;

    public MenuItemHolder(View itemView) {
        super(itemView);
        // Each cast assumes the row layout has these ids with these view types; a missing id
        // leaves its field null.
        icon = (ImageView) itemView.findViewById(R.id.menu_item_image);
        title = (TextView) itemView.findViewById(R.id.menu_item_name);
        container = (LinearLayout) itemView.findViewById(R.id.menu_item);
    }
}
