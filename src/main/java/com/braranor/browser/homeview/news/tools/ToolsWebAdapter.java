/*
 * Binds the web tool list to grid cells that show a title and an icon. A click opens the tool's
 * url in the browser, logs the click under its own event name and asks the ad provider to show an
 * ad. Night mode and data updates work as in the native tools adapter, and each one triggers a
 * full rebind.
 */
package com.braranor.browser.homeview.news.tools;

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

import com.braranor.browser.dataprovider.config.api.tools.ToolsWebBean;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commonview.widget.RoundedImageView;

import ads.admob.AdToolsProvider;
import app.core.browser.res.R;

import java.util.List;

public class ToolsWebAdapter extends RecyclerView.Adapter<ToolsWebAdapter.WebToolsHolder> {

    public Context mContext;
    public List<ToolsWebBean> mData;
    public boolean isNightMode = false;

    public ToolsWebAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public WebToolsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_tools_web_view,parent,false);
        return new WebToolsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WebToolsHolder holder, int position) {
        // Reached only with a non-null list, because getItemCount returns zero while mData is
        // null.
        ToolsWebBean bean = mData.get(position);
        if(bean != null){
            String text = bean.getTitle();
            // Blank text is used for an empty or null title, while the unchanged title is what
            // gets logged.
            holder.mTitleView.setText(TextUtils.isEmpty(text) ? "" : text);

            String icon = bean.getIcon();
            ImageLoader.loadImage(mContext,
                    icon,
                    R.color.gray_c0c2c3,
                    holder.mIconView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url is passed on unchecked, and the two false flags are handed to
                    // BrowserUtils.openUrl as they stand.
                    BrowserUtils.openUrl(mContext,bean.getUrl(),false,false);

                    // The position logged is the one captured at bind time, not one looked up
                    // again on click.
                    logEvent(text,bean.getUrl(),position);

                    AdToolsProvider.getInstance(mContext).show();

                }
            });

            // Reapplied on every bind so setNightMode and updateWebToolsListData take effect on
            // visible cells.
            holder.mTitleView.setTextColor(isNightMode ? ContextCompat.getColor(mContext,R.color.public_night_mode_text) : ContextCompat.getColor(mContext,R.color.dark_333333));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Uses the event name home_tools_web_click, which keeps web clicks apart from native tool
     * clicks.
     */
    public void logEvent(String title,String url,int position){
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url",url);
        bundle.putInt("position",position);
        UmeAnalytics.logEvent(mContext,"home_tools_web_click",bundle);

    }

    public void setNightMode(boolean nightMode){
        isNightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * The list is stored by reference and the whole grid is rebound.
     */
    public void updateWebToolsListData(List<ToolsWebBean> list, boolean nightMode){
        mData = list;
        isNightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Looks up the icon and title views once per inflated cell, so onBindViewHolder avoids
     * repeated searches.
     */
    public static class WebToolsHolder extends RecyclerView.ViewHolder{
        public RoundedImageView mIconView;
        public TextView mTitleView;
        public WebToolsHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.toolsWeb_icon);
            mTitleView = itemView.findViewById(R.id.toolsWeb_title);
        }
    }
}
