/*
 * Binds a list of game entries to square tiles in a horizontal RecyclerView, each showing an icon
 * and a title. Tapping a tile logs a for_you_games_click analytics event and opens the game's URL.
 * updateGamesAdapter replaces the whole list, and the tile size is computed once from the screen
 * width so that three tiles fit across.
 */
package com.braranor.browser.homeview.news.foryou;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.config.api.wrapper.ForYouGameModel;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commonview.widget.RoundedImageView;

import app.resource.homeview.values.ColorIds;
import app.resource.homeview.values.ViewIds;
import app.resource.homeview.values.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class ForYouGamesAdapter extends RecyclerView.Adapter<ForYouGamesAdapter.GamesViewHolder> {
    public static class GamesViewHolder extends RecyclerView.ViewHolder {
        public GamesViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(ViewIds.itemGamesIcon);
            mTitleView = itemView.findViewById(ViewIds.itemGamesTitle);
            mContainerView = itemView.findViewById(ViewIds.itemGamesContainer);
        }

        public TextView mTitleView;
        public RoundedImageView mIconView;
        public FrameLayout mContainerView;
    }

    public List<ForYouGameModel> mData = new ArrayList<>();
    public Context mContext;
    /**
     * Tile edge in pixels, fixed at construction and applied to both width and height of every
     * tile.
     */
    public int mItemSize;

    public ForYouGamesAdapter(Context context) {
        mContext = context;
        // The screen width minus 72dp, split three ways; if the screen is 1080px wide and dip2px
        // turns 72dp into 216px, each tile is 288px.
        mItemSize = (DensityUtils.screenWidth(mContext) - DensityUtils.dip2px(mContext, 72)) / 3;
    }

    @NonNull
    @Override
    public GamesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(LayoutIds.item_for_you_games_view, parent, false);
        return new GamesViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void logEvent(String title, String url, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putInt("position", position);
        UmeAnalytics.logEvent(mContext, "for_you_games_click", bundle);
    }

    /**
     * A null list keeps the current items but still triggers a full rebind.
     */
    public void updateGamesAdapter(List<ForYouGameModel> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull GamesViewHolder holder, int position) {
        final ForYouGameModel model = mData.get(position);
        // A null model skips title, icon and click binding, so a recycled holder keeps what it
        // showed before.
        if (model != null) {
            final String title = model.getTitle();
            holder.mTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
            String iconUrl = model.getIcon();
            ImageLoader.loadImage(mContext, iconUrl, ColorIds.gray_c0c2c3, holder.mIconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title and position are the values captured when this item was bound.
                    logEvent(title, model.getUrl(), position);
                    BrowserUtils.openUrl(mContext, model.getUrl(), false, false);
                }
            });
        }
        // Sizing runs for every item, whether or not its model is null; the cast holds only if
        // mContainerView is laid out directly by the RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mContainerView.getLayoutParams();
        layoutParams.width = layoutParams.height = mItemSize;
        // The last tile gets no right margin so the row ends flush; every other tile is followed
        // by a 20dp gap.
        if (position == mData.size() - 1) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = DensityUtils.dip2px(mContext, 20);
        }
        holder.mContainerView.setLayoutParams(layoutParams);
    }
}
