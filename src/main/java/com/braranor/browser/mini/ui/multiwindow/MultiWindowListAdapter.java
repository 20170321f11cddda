/*
 * Backs the list-mode tab switcher. Each row shows either a globe icon or the URL's first letter,
 * along with the URL and title. Rows are tinted by night and privacy flags held on the adapter.
 * setData copies the caller's thumbnails into items and stores the selected position that convert
 * checks. A tap on the close icon runs onProgressChanged, which drops the row and reports the new
 * count through the FrameListener's onSizeChanged. A tap on the row goes through performItemClick
 * and onItemClicked to the listener's onFrameDecoded.
 */
package com.braranor.browser.mini.ui.multiwindow;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.logger.UmeLogger;

import multiwindow.TabThumbnail;
import multiwindow.SwipeListener;
import view.callback.FrameListener;

import java.util.ArrayList;
import java.util.List;

public class MultiWindowListAdapter extends BaseQuickAdapter<TabThumbnail, MultiWindowListAdapter.ViewHolder> implements SwipeListener {
    /**
     * Adapter-owned copy of the thumbnails: setData refills it with addAll and hands it to
     * setNewData, and onProgressChanged removes from it, so the caller's list is not changed here.
     */
    public List<TabThumbnail> items = new ArrayList<>();
    public FrameListener listener;
    public int selectedPosition;
    public boolean nightMode;
    public boolean privacyMode;

    public MultiWindowListAdapter(int layoutResId, @Nullable List<TabThumbnail> data) {
        super(layoutResId, data);
    }

    public void setData(List<TabThumbnail> tabThumbnails, int selectedPosition, boolean isNightMode, boolean privacyMode) {
        if (null != items) {
            nightMode = isNightMode;
            this.privacyMode = privacyMode;
            this.selectedPosition = selectedPosition;
            items.clear();
            items.addAll(tabThumbnails);
            setNewData(items);
        }
    }

    @Override
    public void convert(ViewHolder holder, TabThumbnail item) {
        if (holder == null || item == null) {
            return;
        }

        final TextView tvFirstLetter = (TextView) holder.getView(R.id.tv_website_first_letter);
        final ImageView ivWebsiteDefault = (ImageView) holder.getView(R.id.iv_website_icon_default);
        final TextView tvWebsiteTile = (TextView) holder.getView(R.id.tv_website_title);
        final TextView tvWebsiteLink = (TextView) holder.getView(R.id.tv_website_link);
        ImageView ivWebsiteClose = (ImageView) holder.getView(R.id.iv_website_close);
        RelativeLayout tabItem = (RelativeLayout) holder.getView(R.id.rl_item_list_container);

        String url = item.getUrl();
        String title = item.getTitle();

        // Pinned tabs and tabs with no URL get the globe image; INVISIBLE rather than GONE keeps
        // the letter view's space in the layout.
        if (item.isPinned() || TextUtils.isEmpty(url)) {
            ivWebsiteDefault.setVisibility(View.VISIBLE);
            tvFirstLetter.setVisibility(View.INVISIBLE);

            ivWebsiteDefault.setImageResource(privacyMode?R.mipmap.icon_earth_white_privacy:R.mipmap.icon_earth_white);
        } else {
            ivWebsiteDefault.setVisibility(View.GONE);
            // This branch only runs with a non-empty URL, so substring(0, 1) always has one
            // character; for example a URL starting with "https" shows "H".
            tvFirstLetter.setVisibility(View.VISIBLE);
            // 设置标题显示第一个字符，可以为英文、数字、标点符号 或其他特殊符号
            tvFirstLetter.setText(url.substring(0, 1).toUpperCase());
            tvFirstLetter.setBackgroundResource(privacyMode?R.mipmap.icon_multi_window_privacy_letter:R.drawable.shape_multi_window_website_red);
        }
        tvWebsiteTile.setText(TextUtils.isEmpty(url) ? "" : url);
        tvWebsiteLink.setText(TextUtils.isEmpty(title) ? "" : title);

        tabItem.setBackgroundResource(nightMode ? R.drawable.selector_multi_window_list_night : R.drawable.selector_multi_window_list);

        tvWebsiteTile.setTextColor(nightMode ? ContextCompat.getColor(mContext, com.braranor.commontools.R.color.public_night_mode_text) :
                ContextCompat.getColor(mContext, com.braranor.browser.dataprovider.R.color.dark_333333));
        tvWebsiteLink.setTextColor(nightMode ? ContextCompat.getColor(mContext, com.braranor.commontools.R.color.dark_5D5F5E) :
                ContextCompat.getColor(mContext, com.braranor.commontools.R.color.gray_999999));

        if (selectedPosition == holder.getAdapterPosition()) {
            tabItem.setSelected(true);
        } else {
            tabItem.setSelected(false);
        }
        // Both click handlers read getAdapterPosition when tapped rather than capturing the bound
        // position, so they follow rows that shift after a removal.
        ivWebsiteClose.setOnClickListener(arg -> {
            onProgressChanged(holder.getAdapterPosition());
        });

        tabItem.setOnClickListener(arg -> {
            performItemClick(this, holder.getAdapterPosition());
        });
    }

    public class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static void performItemClick(MultiWindowListAdapter adapter, int position) {
        adapter.onItemClicked(position);
    }

    /**
     * Forwards the click with a null bitmap, a null frame array and zero sizes, so only the
     * position carries information. Positions at or beyond items.size() are dropped, and any
     * exception from the listener is logged instead of propagating.
     */
    public final void onItemClicked(int position) {
        if (listener != null && position < items.size()) {
            try {
                listener.onFrameDecoded(null, position, null, 0, 0);
            } catch (Exception e) {
                UmeLogger.i("MultiWindow", "+++++++++click item error+++++++++");
            }
        }
    }

    /**
     * Serves as the delete path for the close icon. For example, with 4 rows and position 1, the
     * row is removed, selectedPosition becomes 2, rows 0 to 2 are rebound, and the listener
     * receives (1, 3).
     */
    @Override
    public void onProgressChanged(int position) {
        // An out-of-range position makes remove throw; the catch logs it, and the listener is then
        // not called.
        try {
            items.remove(position);
            selectedPosition = items.size() - 1;
            notifyItemRemoved(position);
            // Rebinding every remaining row refreshes its selected state, since selectedPosition
            // has just moved to the last index.
            notifyItemRangeChanged(0, items.size());
            if (listener != null) {
                listener.onSizeChanged(position, items.size());
            }
        } catch (Exception e) {
            UmeLogger.i("MultiWindow", "++++++++delete item error+++++++");
        }
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        setListener(null);
    }
}
