/*
 * Supplies ScrollLayout with one newly inflated tile per website, using the grid's edit flag and
 * fixed count to choose each tile's behaviour. Outside edit mode a tap opens the address, or calls
 * the grid's skipToAdd for the ADD_URL tile, and a long press only notifies the listener. In edit
 * mode the badge removes the site from the list, posts the event and has the grid rebuild every
 * tile. The grid and this adapter work on one list, which move and removal change in place.
 */
package com.braranor.browser.homeview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.database.Website;
import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.ui.ScrollLayout;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.BrowserUtils;

import java.util.ArrayList;

/**
 * Item views for the top-site grid. A tap opens the site (the "add" tile asks the grid to go to
 * the add screen), a long press starts editing; in edit mode the sites past the fixed ones show a
 * remove badge, and removing one posts BusEvent 1033 with it.
 */
public class SiteAdapter implements ScrollLayout.SAdapter {

    /**
     * Marker address of the "add" tile; isPinned and the tap handler compare each site's URL
     * against it.
     */
    public static final String ADD_URL = "http://addtopsite_protocol";

    public interface Listener {
        void onEdit();
    }

    public Context context;
    public ArrayList<Website> websites;
    public String privacySpaceId;
    public boolean nightMode;
    public Listener listener;

    public SiteAdapter(Context context, ArrayList<Website> websites) {
        this.context = context;
        this.websites = websites;
    }

    public void setPrivacySpaceId(String privacySpaceId) {
        this.privacySpaceId = privacySpaceId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setWebsites(ArrayList<Website> websites) {
        this.websites = websites;
    }

    public ArrayList<Website> getWebsites() {
        return websites;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid builds no tiles.
        return websites == null ? 0 : websites.size();
    }

    @Override
    public boolean isPinned(int position) {
        return ADD_URL.equals(websites.get(position).getUrl());
    }

    @Override
    public void move(int from, int to) {
        // Removing first shifts later items left, so inserting at to leaves the site at final
        // index to: [A,B,C,D] with move(1,3) gives [A,C,D], then [A,C,D,B].
        Website site = websites.remove(from);
        websites.add(to, site);
    }

    @Override
    public View getView(final int position, final ScrollLayout parent) {
        // A new view is inflated on every call, and refreshLayout asks for every position after
        // clearing the grid.
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_site, parent, false);
        ImageView iconView = view.findViewById(R.id.top_site_icon);
        TextView titleView = view.findViewById(R.id.top_site_title);
        ImageView deleteView = view.findViewById(R.id.top_site_delete);
        final Website site = websites.get(position);

        titleView.setText(site.getTitle());
        titleView.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.gray_888888 : R.color.dark_333333));
        loadIcon(site.getIcon(), iconView);

        // Edit mode sets no tap or long-press handler, so a tile then reacts only through its
        // badge.
        if (parent.edit) {
            // Only sites past the fixed ones can be removed.
            deleteView.setVisibility(position >= parent.fixedCount && !isPinned(position) ? View.VISIBLE : View.GONE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The site leaves the list before the grid rebuilds, so the rebuilt grid has
                    // no tile for it; the posted event carries the removed site.
                    websites.remove(site);
                    AppBus.getInstance().post(new BusEvent(1033, site));
                    parent.refreshLayout();
                }
            });
        } else {
            deleteView.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ADD_URL.equals(site.getUrl())) {
                        parent.skipToAdd();
                    } else {
                        BrowserUtils.openUrl(context, site.getUrl(), false);
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onEdit();
                    }
                    // Returning true consumes the long press, so the tap handler does not also
                    // fire.
                    return true;
                }
            });
        }
        return view;
    }

    /**
     * Icons are resource names (the built-in sites and the "add" tile) or picture paths.
     */
    public final void loadIcon(String icon, ImageView iconView) {
        if (TextUtils.isEmpty(icon)) {
            iconView.setImageResource(R.color.gray_c0c2c3);
            return;
        }
        // A trailing ".png" is dropped, so "news.png" is looked up as resource name "news"; mipmap
        // is tried before drawable, and getIdentifier gives 0 when no such resource exists.
        String name = icon.endsWith(".png") ? icon.substring(0, icon.length() - 4) : icon;
        int res = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        if (res == 0) {
            res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        if (res != 0) {
            iconView.setImageResource(res);
        } else {
            // With no matching resource, the unchanged string goes to the image loader as a
            // picture path, with the gray placeholder.
            ImageLoader.loadImage(context, icon, R.color.gray_c0c2c3, iconView);
        }
    }
}
