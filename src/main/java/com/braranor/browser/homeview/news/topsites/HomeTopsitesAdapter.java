/*
 * Binds a list of HomeTopsitesBean shortcuts into grid cells, each showing a title and a remote
 * icon. Tapping a cell opens the bean's URL in the browser and logs an analytics event. The owner
 * supplies data and day/night state through updateHomeTopsitesListData or setNight, and both
 * redraw every cell. onBindViewHolder reads mData and isNight at bind time, so each rebind picks
 * up the current list and text colour.
 */
package com.braranor.browser.homeview.news.topsites;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.config.api.tools.HomeTopsitesBean;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commonview.widget.RoundedImageView;

import app.base.browser.home.ColorIds;
import app.base.browser.home.LayoutIds;
import app.base.browser.home.ViewIds;

import java.util.List;

public class HomeTopsitesAdapter extends RecyclerView.Adapter<HomeTopsitesAdapter.HomeTopsitesHolder> {
    public Context mContext;
    /**
     * Null until updateHomeTopsitesListData runs, and getItemCount then reports zero so no bind
     * reads it. The caller's list is stored as given, so later changes to that list show up on the
     * next rebind.
     */
    public List<HomeTopsitesBean> mData;
    /**
     * Read on every bind, so a mode change only shows once cells are rebound; both setters trigger
     * that.
     */
    public boolean isNight = false;

    public HomeTopsitesAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public HomeTopsitesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(LayoutIds.item_list_home_topsies_view, parent, false);
        return new HomeTopsitesHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeTopsitesHolder holder, final int position) {
        final HomeTopsitesBean homeTopsitesBean = mData.get(position);
        if (homeTopsitesBean != null) {
            final String title = homeTopsitesBean.getTitle();
            // A null or empty title is shown as empty text rather than the literal "null".
            holder.mTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
            String url = homeTopsitesBean.getIcon();
            ImageLoader.loadImage(mContext,
                    url,
                    ColorIds.gray_c0c2c3,
                    holder.mIconView);
            // The listener captures this bean and the bind-time position, so a click logs the
            // index the cell had when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserUtils.openUrl(mContext, homeTopsitesBean.getUrl(), false, false);
                    logEvent(title, homeTopsitesBean.getUrl(), position);
                }
            });

            // Colour is set on every bind, so a recycled cell never keeps the colour of the mode
            // it was last drawn in.
            int mNightColor =
                    isNight ? ContextCompat.getColor(mContext, ColorIds.public_night_mode_text) :
                            ContextCompat.getColor(mContext, ColorIds.dark_333333);
            holder.mTitleView.setTextColor(mNightColor);
        }
    }

    /**
     * Sends the "home_topsites_click" event with the raw bean title, which may be null even though
     * the cell shows empty text.
     */
    public void logEvent(String title, String url, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putInt("position", position);
        UmeAnalytics.logEvent(mContext,"home_topsites_click", bundle);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setNight(boolean isNight){
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list and the mode together, then rebinds all cells once instead of twice.
     */
    public void updateHomeTopsitesListData(List<HomeTopsitesBean> lists, boolean isNight) {
        mData = lists;
        this.isNight = isNight;
        notifyDataSetChanged();
    }

    public static class HomeTopsitesHolder extends RecyclerView.ViewHolder {
        public RoundedImageView mIconView;
        public TextView mTitleView;

        public HomeTopsitesHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = (RoundedImageView) itemView.findViewById(ViewIds.topsitesItemImage);
            mTitleView = (TextView) itemView.findViewById(ViewIds.topsitesItemTitle);
        }
    }
}
