/*
 * Binds the native tool list to grid cells that show a title and an icon. A click opens the screen
 * matched to the tool's url, logs the click and asks the ad provider to show an ad.
 * updateToolsListData replaces the list and the night flag, setNightMode changes only the flag,
 * and both rebind every cell.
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

import com.braranor.browser.dataprovider.config.api.tools.ToolsNativeBean;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commonview.widget.RoundedImageView;
import com.braranor.hometools.bullet.BulletScreenActivity;
import com.braranor.hometools.counter.CounterActivity;
import com.braranor.hometools.flashlight.FlashlightActivity;
import com.braranor.hometools.random.RandomNumberActivity;
import com.braranor.hometools.timer.TimerActivity;

import ads.admob.AdToolsProvider;
import app.core.browser.res.R;
import app.resources.ActivityLauncher;

import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolsViewHolder> {

    public Context mContext;
    public List<ToolsNativeBean> mData;
    public boolean isNightMode = false;

    public ToolsAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_tools_view,parent,false);
        return new ToolsViewHolder(view);
    }



    /**
     * Maps a tool url to the screen to launch by exact string match, so case or spacing
     * differences match nothing.
     */
    private Class<?> getCls(String url){
        if ("ume://tools/holding-barrage".equals(url)){
            return BulletScreenActivity.class;
        }else if ("ume://tools/flashlight".equals(url)){
            return FlashlightActivity.class;
        }else if("ume://tools/counter".equals(url)){
            return CounterActivity.class;
        }else if("ume://tools/timer".equals(url)){
            return TimerActivity.class;
        }else if("ume://tools/random-number".equals(url)){
            return RandomNumberActivity.class;
        }

        // Any url not listed above, null included, opens BulletScreenActivity, the same screen as
        // the holding-barrage url.
        return BulletScreenActivity.class;
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsViewHolder holder, int position) {

        // Only called while mData is non-null, since getItemCount reports zero for a null list.
        ToolsNativeBean bean = mData.get(position);
        if(bean != null){
            String text = bean.getTitle();
            // An empty or null title shows as blank text, but the raw value, which may be null, is
            // what logEvent receives.
            holder.mTitleView.setText(TextUtils.isEmpty(text) ? "" : text);

            String icon = bean.getIcon();
            ImageLoader.loadImage(mContext,
                    icon,
                    R.color.gray_c0c2c3,
                    holder.mIconView);

            // The listener captures this bean and the position it was bound at, so the logged
            // position is the one from the most recent bind of this holder.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order is fixed: launch the screen first, then log the click, then
                    // request the ad.
                    ActivityLauncher.startActivity(mContext,getCls(bean.getUrl()));
                    logEvent(text,bean.getUrl(),position);

                    AdToolsProvider.getInstance(mContext).show();
                }
            });

            // Set on every bind so a rebind after setNightMode recolors titles that are already on
            // screen.
            holder.mTitleView.setTextColor(isNightMode ? ContextCompat.getColor(mContext,R.color.public_night_mode_text) : ContextCompat.getColor(mContext,R.color.dark_333333));
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Rebinds every item because only the title color depends on the flag.
     */
    public void setNightMode(boolean nightMode){
        isNightMode = nightMode;
        notifyDataSetChanged();
    }

    /**
     * Sends the title, url and zero-based position under the event name home_tools_click.
     */
    public void logEvent(String title,String url,int position){
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url",url);
        bundle.putInt("position",position);
        UmeAnalytics.logEvent(mContext,"home_tools_click",bundle);
    }

    /**
     * Keeps the given list object itself, so later changes to it show up only after the next
     * notify.
     */
    public void updateToolsListData(List<ToolsNativeBean> list, boolean nightMode){
        mData = list;
        isNightMode = nightMode;
        notifyDataSetChanged();
    }

    public static class ToolsViewHolder extends RecyclerView.ViewHolder{
        public RoundedImageView mIconView;
        public TextView mTitleView;
        public ToolsViewHolder(@NonNull View itemView) {
            super(itemView);
            mIconView = itemView.findViewById(R.id.toolsItemImage);
            mTitleView = itemView.findViewById(R.id.toolsItemTitle);
        }
    }
}
