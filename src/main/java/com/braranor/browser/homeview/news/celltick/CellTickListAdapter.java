/*
 * Shows CellTick news items in a RecyclerView using a single row type. Each row binds the title,
 * publisher, publish time and thumbnail from an IContent and colors them for day or night mode. A
 * click opens the item's URL in the browser and logs an analytics event. The adapter owns its
 * list: setContentData replaces it, addMoreData appends a page, and both refresh every row, as
 * does a night mode change.
 */
package com.braranor.browser.homeview.news.celltick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.homeview.news.IContent;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commonview.widget.RoundedImageView;

import app.resource.drawable.ColorIds;
import app.resource.drawable.DrawableIds;
import app.resource.drawable.ViewIds;
import app.resource.drawable.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class CellTickListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created empty in the constructor; it accepts CellTickContent lists, so CellTickContent is an
     * IContent.
     */
    public List<IContent> mData;
    public Context mContext;
    public boolean mNightMode;
    /**
     * Extra top margin in pixels, converted once from 10dp by DensityUtils and applied only to the
     * first row.
     */
    public int topMargin;

    public CellTickListAdapter(Context context, boolean nightMode) {
        this.mContext = context;
        mData = new ArrayList<>();
        topMargin = DensityUtils.dip2px(mContext, 10);

        mNightMode = nightMode;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view01 = null;
        // getItemViewType always returns 1, so this branch is the only one reached; any other type
        // would return a null holder.
        if (viewType == 1) {
            view01 = LayoutInflater.from(mContext).inflate(LayoutIds.item_list_celltick_01, parent, false);
            holder = new CellTickViewHolder(view01);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IContent iContent = mData.get(position);
        if (holder instanceof CellTickViewHolder)
            showItemType1(iContent, (CellTickViewHolder) holder);
    }

    private void showItemType1(final IContent iContent, final CellTickViewHolder holder) {
        holder.mTitle.setText(iContent.getTitle());
        holder.mPublisher.setText(iContent.getPublisher());
        holder.mPublishTime.setText(iContent.getPublishTime());
        ImageLoader.loadImage(mContext, iContent.getThumbnailImageUrl(), ColorIds.dark_eeeeee, holder.mThumb);

        holder.mTitle.setTextColor(mNightMode ? ContextCompat.getColor(mContext, ColorIds.public_night_mode_text) : ContextCompat.getColor(mContext, ColorIds.dark_333333));
        holder.mPublisher.setTextColor(mNightMode ? ContextCompat.getColor(mContext, ColorIds.public_night_mode_text) : ContextCompat.getColor(mContext, ColorIds.gray_999999));
        holder.mPublisher.setBackgroundResource(mNightMode ? DrawableIds.shape_celltick_origin_night_bg : DrawableIds.shape_celltick_origin_bg);
        // Night mode dims the thumbnail to 40% opacity rather than swapping the image.
        holder.mThumb.setAlpha(mNightMode ? 0.4f : 1.0f);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserUtils.openUrl(mContext, iContent.getUrl(), false);
                postClickEvent();
            }
        });
        // Holders are recycled, so the margin is set both ways; without the reset to 0, a holder
        // first used at position 0 would keep its gap when reused further down.
        int position = holder.getAdapterPosition();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mContainerView.getLayoutParams();
        if (position == 0) {
            layoutParams.topMargin = topMargin;
        } else {
            layoutParams.topMargin = 0;
        }
        holder.mContainerView.setLayoutParams(layoutParams);
    }

    private void postClickEvent() {
        UmeAnalytics.logEvent(mContext, "cell_tick_click");
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Night mode is updated before notifyDataSetChanged so the rebind picks up the new colors; the
     * previous items are discarded.
     */
    public void setContentData(List<CellTickContent> list, boolean nightMode) {
        mNightMode = nightMode;
        if (mData != null) {
            mData.clear();
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page without clearing the list; duplicates are kept as they are.
     */
    public void addMoreData(List<CellTickContent> moreData) {
        if (mData != null) {
            mData.addAll(moreData);
            notifyDataSetChanged();
        }
    }

    /**
     * Only flips the flag and rebinds every row; showItemType1 reads mNightMode for all of its
     * colors, the publisher background and the thumbnail alpha.
     */
    public void onNightModeChange(boolean mode) {
        mNightMode = mode;
        notifyDataSetChanged();
    }

    public class CellTickViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView mThumb;
        public TextView mTitle;
        public TextView mPublisher;
        public TextView mPublishTime;
        public RelativeLayout mContainerView;

        public CellTickViewHolder(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(ViewIds.item_celltick_thumb);
            mTitle = itemView.findViewById(ViewIds.item_celltick_title);
            mPublisher = itemView.findViewById(ViewIds.item_celltick_origin);
            mPublishTime = itemView.findViewById(ViewIds.item_celltick_time);
            mContainerView = itemView.findViewById(ViewIds.rl_celltick_news_item_container);
        }
    }


}
