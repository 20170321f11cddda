/*
 * Binds a list of site shortcuts to icon-and-title cells in a RecyclerView. Tapping a cell opens
 * the site's URL and then logs a for_you_website_click event with its title, URL and position.
 * updateWebsiteData replaces the whole list and rebinds every cell.
 */
package com.braranor.browser.homeview.news.foryou;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.config.api.wrapper.ForYouTopsiteModel;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commonview.widget.CircleImageView;

import app.resource.homeview.values.ColorIds;
import app.resource.homeview.values.ViewIds;
import app.resource.homeview.values.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class ForYouWebsiteAdapter extends RecyclerView.Adapter<ForYouWebsiteAdapter.WebsiteViewHolder> {
    public static class WebsiteViewHolder extends RecyclerView.ViewHolder {
        public WebsiteViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(ViewIds.itemWebsiteIcon);
            mTitleView = itemView.findViewById(ViewIds.itemWebsiteTitle);
        }

        public CircleImageView mIconView;
        public TextView mTitleView;
    }

    public Context mContext;
    /**
     * Owned by the adapter: updateWebsiteData copies entries into it instead of keeping the
     * caller's list.
     */
    public List<ForYouTopsiteModel> mData = new ArrayList<>();

    public ForYouWebsiteAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public WebsiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(LayoutIds.item_for_you_website_view, parent, false);
        return new WebsiteViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The position is the zero-based adapter position from when the cell was bound.
     */
    public void logEvent(String title, String url, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putInt("position", position);
        UmeAnalytics.logEvent(mContext, "for_you_website_click", bundle);
    }

    /**
     * A null list leaves the old sites in place but still rebinds them.
     */
    public void updateWebsiteData(List<ForYouTopsiteModel> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull WebsiteViewHolder holder, int position) {
        final ForYouTopsiteModel model = mData.get(position);
        // A null entry is skipped, so a recycled holder keeps whatever it showed before.
        if (model != null) {
            final String title = model.getTitle();
            String iconUrl = model.getIcon();
            // Null or empty titles are shown as an empty string.
            holder.mTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
            ImageLoader.loadImage(mContext, iconUrl, ColorIds.gray_c0c2c3, holder.mIconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The URL is opened before the event is logged, the reverse of the order in
                    // the games adapter.
                    BrowserUtils.openUrl(mContext, model.getUrl(), false, false);
                    logEvent(title, model.getUrl(), position);
                }
            });
        }
    }
}
