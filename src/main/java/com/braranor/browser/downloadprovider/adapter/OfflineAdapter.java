/*
 * Binds saved offline pages to list rows, each showing a fixed page icon, the file name, and one
 * line with the size and creation date. The title colour and icon are chosen once in the
 * constructor from the night flag.
 */
package com.braranor.browser.downloadprovider.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.browser.dataprovider.database.OfflinePage;
import com.braranor.commontools.utils.DateUtils;

import app.download.ColorRes;
import app.download.IdRes;
import app.download.LayoutRes;
import app.resource.drawable.DrawableIds2;
import download.util.DownloadNotifier;

import java.util.List;

/**
 * 离线页面适配器
 */
public class OfflineAdapter extends BaseQuickAdapter<OfflinePage, OfflineAdapter.OfflineViewHolder> {

    @ColorInt
    public int titleColor;
    @DrawableRes
    public int defaultIcon;

    public OfflineAdapter(Context context, @Nullable List<OfflinePage> data, boolean night) {
        super(LayoutRes.layout_offline_list_item, data);
        titleColor = ContextCompat.getColor(context, night ? ColorRes.gray_dedede : ColorRes.dark_333333);
        defaultIcon = night ? DrawableIds2.offline_page_default_night : DrawableIds2.offline_page_default;
    }

    @Override
    public void convert(OfflineViewHolder helper, OfflinePage item) {
        if (helper == null)
            return;
        helper.setImageResource(IdRes.item_icon, defaultIcon);
        helper.setText(IdRes.item_title, item.getFileName()).setTextColor(IdRes.item_title, titleColor);
        // Size and creation date are joined with four spaces into one description line.
        helper.setText(IdRes.item_description, DownloadNotifier.formatSize(item.getFileSize()) + "    " + DateUtils.longToString(item.getCreated()));
        // The whole row reports both taps and long presses through BaseQuickAdapter's child-click
        // listeners.
        helper.addOnClickListener(IdRes.item_root);
        helper.addOnLongClickListener(IdRes.item_root);
    }

    /**
     * Adds nothing to BaseViewHolder; convert reaches views by id through its setters.
     */
    public class OfflineViewHolder extends BaseViewHolder {

        public OfflineViewHolder(View view) {
            super(view);
        }
    }
}
