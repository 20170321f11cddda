/*
 * Lists search engines as RecyclerView rows, each showing the engine's name, its favicon and a
 * check mark on the row whose name matches the selected name regardless of case. Night mode is
 * fixed at construction: it dims icons to 0.4 alpha and picks a different check icon and a gray
 * text color. A row tap forwards the engine's name and favicon string to the single
 * OnEngineClickListener. The list and the selected name are set from outside, and the adapter can
 * start with a null list, which counts as zero rows.
 */
package app.home.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.database.SearchEngine;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.URLUtils;

import java.util.List;

public class SearchEngineAdapter extends RecyclerView.Adapter<SearchEngineAdapter.EngineViewHolder> {
    /**
     * May be null until setEngines supplies a non-empty list; getItemCount reports 0 in that case.
     */
    public List<SearchEngine> engines;
    public Context context;
    public float alpha;
    public OnEngineClickListener engineClickListener;
    /**
     * Compared case-insensitively with each engine name while binding; while it is null every
     * check mark stays hidden.
     */
    public String selectedName;
    @DrawableRes
    public int selectedIconRes;
    @ColorInt
    public int textColor;

    /**
     * All night-mode styling is resolved once here and never changed afterwards, so switching mode
     * needs a new adapter.
     */
    public SearchEngineAdapter(Context context, List<SearchEngine> engines, boolean isNightMode) {
        super();
        this.context = context;
        this.engines = engines;
        alpha = isNightMode ? 0.4f : 1f;
        selectedIconRes = isNightMode ? R.mipmap.icon_selected_night : R.mipmap.icon_selected;
        textColor = ContextCompat.getColor(context, isNightMode
                ? com.braranor.commontools.R.color.gray_888888
                : com.braranor.browser.dataprovider.R.color.dark_333333);
    }

    @Override
    public int getItemCount() {
        return engines != null ? engines.size() : 0;
    }

    @Override
    public void onBindViewHolder(EngineViewHolder holder, int position) {
        try {
            SearchEngine engine = engines.get(position);
            final String strName = engine.getSearch_engine_name();
            holder.title.setText(strName);
            holder.title.setTextColor(textColor);
            final String favicon = engine.getFavicon_uri();
            loadFavicon(holder.icon, favicon);
            holder.selectedIcon.setImageResource(selectedIconRes);
            // equalsIgnoreCase(null) is false, so with no selection set every row hides its check
            // mark; GONE also removes the icon's space from the row layout.
            holder.selectedIcon.setVisibility(strName.equalsIgnoreCase(selectedName) ? View.VISIBLE : View.GONE);
            // The click handler captures the name and favicon from this bind, so a recycled row
            // always reports the engine it was last bound to; a listener must be set before any
            // row is tapped.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    engineClickListener.onEngineClick(strName, favicon);
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public EngineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_engine_choose_item, parent, false);
        return new EngineViewHolder(view);
    }

    /**
     * Applies the adapter's alpha first and then picks one of three sources: an empty path gives
     * the default earth icon, an http or https URL is loaded through ImageLoader with that icon as
     * placeholder, and any other string is read as a bitmap from the engine asset folder.
     */
    public final void loadFavicon(ImageView image, String path) {
        image.setAlpha(alpha);
        if (TextUtils.isEmpty(path)) {
            image.setImageResource(com.braranor.commontools.R.mipmap.ic_default_earth);
        } else if (URLUtils.isHttpOrHttpsUrl(path)) {
            ImageLoader.loadImage(context, path, com.braranor.commontools.R.mipmap.ic_default_earth, image);
        } else {
            // non-http favicons name a file in the "engine" assets after a fixed 28-character prefix
            String shortPath = path.substring(28);
            Bitmap bmp = ImageLoader.getBitmapFromAsset(context, "engine", shortPath);
            // A missing or unreadable asset yields a null bitmap, and the default icon is shown
            // instead.
            if (bmp != null) {
                image.setImageBitmap(bmp);
            } else {
                image.setImageResource(com.braranor.commontools.R.mipmap.ic_default_earth);
            }
        }
    }

    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    public void setEngines(List<SearchEngine> engines) {
        // A null or empty list is ignored and the current rows stay on screen; only a non-empty
        // list replaces the reference and triggers a full rebind.
        if (engines != null && !engines.isEmpty()) {
            this.engines = engines;
            notifyDataSetChanged();
        }
    }

    public void setEngineClickListener(OnEngineClickListener engineClickListener) {
        this.engineClickListener = engineClickListener;
    }

    public class EngineViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public ImageView icon;
        public TextView title;
        public ImageView selectedIcon;

        public EngineViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.item_root);
            icon = itemView.findViewById(R.id.item_icon);
            title = itemView.findViewById(R.id.item_title);
            selectedIcon = itemView.findViewById(R.id.item_selected);
        }
    }

    public interface OnEngineClickListener {
        void onEngineClick(String name, String favicon);
    }
}
