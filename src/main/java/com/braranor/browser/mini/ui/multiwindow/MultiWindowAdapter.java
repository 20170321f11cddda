/*
 * Binds tab thumbnails into grid cards, each with a favicon, title, screenshot and close button,
 * styled for night and privacy modes. updateData refills items and sets the mode flags; convert
 * sizes each card and marks the card at selectedPosition. For that card it records the on-screen
 * location and size for getSelectedLocation and getSelectedSize. A tap on a card goes to the
 * FrameListener with its screenshot and screen bounds. The close button and a swipe both go
 * through removeItem, which also reports the new count to the listener.
 */
package com.braranor.browser.mini.ui.multiwindow;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commonview.widget.RoundedImageView;

import multiwindow.SwipeListener;
import multiwindow.TabThumbnail;

import view.callback.FrameListener;

import java.util.ArrayList;
import java.util.List;

public class MultiWindowAdapter extends BaseQuickAdapter<TabThumbnail, MultiWindowAdapter.ItemViewHolder> implements SwipeListener {
    public List<TabThumbnail> items = new ArrayList<>();
    public FrameListener itemClickListener;
    public int selectedPosition, itemWidth;
    /**
     * These are null until the selected card has been laid out; selectedSize holds width, height
     * and adapter position.
     */
    public int[] selectedLocation, selectedSize;
    public boolean nightMode, privacyMode;

    public MultiWindowAdapter(int layoutResId, @Nullable List<TabThumbnail> data) {
        super(layoutResId, data);
    }

    public void clearItemClickListener() {
        setItemClickListener(null);
    }

    public int[] getSelectedLocation() {
        return selectedLocation;
    }

    public int[] getSelectedSize() {
        return selectedSize;
    }

    public void updateData(List<TabThumbnail> tabList, int firstVisiblePosition, boolean nightMode, boolean privacyMode) {
        // The flags and selection are stored before setNewData so the rebind already uses them.
        if (items != null) {
            this.nightMode = nightMode;
            this.privacyMode = privacyMode;
            this.selectedPosition = firstVisiblePosition;
            items.clear();
            items.addAll(tabList);
            setNewData(items);
        }
    }

    @Override
    public void convert(ItemViewHolder holder, TabThumbnail tab) {
        if (holder == null || tab == null) return;
        // Card width is computed once from the shorter screen side, so it stays the same across
        // rotation: a 1080 px side at density 3 gives 540 - 66 = 474 px.
        if (0 == itemWidth) {
            itemWidth = Math.min(DensityUtils.screenWidth(mContext),
                    DensityUtils.screenHeight(mContext)) / 2 - DensityUtils.dip2px(mContext, 22);
        }
        ImageView icon = holder.getView(R.id.item_multi_window_icon);
        TextView title = holder.getView(R.id.item_multi_window_title);
        ImageView close = holder.getView(R.id.item_multi_window_close);
        RoundedImageView thumb = holder.getView(R.id.item_multi_window_thumb);
        LinearLayout llTitleContainer = holder.getView(R.id.ll_title_container);

        Bitmap favicon = tab.getIcon();
        String tabTitle = tab.getTitle();
        Bitmap bitmap = tab.getScreenshot();

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Cards are 1.5 times as tall as the card width, e.g. 711 px for 474 px; only the height
        // is set here.
        layoutParams.height = (int) (itemWidth * 1.5);
        holder.itemView.setLayoutParams(layoutParams);

        if (favicon != null) {
            icon.setImageBitmap(favicon);
        } else {
            // This fallback icon is replaced by the night or day icon below when there is no
            // favicon.
            icon.setImageResource(privacyMode ? R.mipmap.icon_earth_privacy_default : R.mipmap.icon_earth);
        }
        title.setText(TextUtils.isEmpty(tabTitle) ? "" : tabTitle);
        if (null != bitmap) {
            thumb.setImageBitmap(bitmap);
        } else {
            thumb.setImageResource(com.braranor.browser.dataprovider.R.color.white_ffffff);
        }
        llTitleContainer.setBackgroundResource(nightMode ? R.drawable.shape_multi_window_title_night : R.drawable.shape_multi_window_title);
        title.setTextColor(nightMode ? ContextCompat.getColor(mContext, com.braranor.commontools.R.color.public_night_mode_text) : ContextCompat.getColor(mContext, com.braranor.browser.dataprovider.R.color.dark_333333));
        if(favicon == null && nightMode) {
            icon.setImageResource(privacyMode ? R.mipmap.icon_earth_night_privacy : R.mipmap.icon_earth_night);
        } else if (favicon == null) {
            icon.setImageResource(privacyMode ? R.mipmap.icon_earth_privacy_default : R.mipmap.icon_earth);
        }
        close.setImageResource(nightMode ? R.mipmap.icon_window_close_night : R.mipmap.icon_window_close);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it stays right after
                // earlier items are removed.
                onItemClicked(holder.getAdapterPosition(), v);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(holder.getAdapterPosition());
            }
        });
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.itemView.setBackgroundResource(nightMode ? R.drawable.shape_multi_window_grid_select_night : R.drawable.shape_multi_window_grid_select);
            // Posted so it runs after layout, when the card's screen location and size are known.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    selectedLocation = new int[2];
                    holder.itemView.getLocationOnScreen(selectedLocation);
                    selectedSize = new int[3];
                    selectedSize[0] = holder.itemView.getWidth();
                    selectedSize[1] = holder.itemView.getHeight();
                    selectedSize[2] = holder.getAdapterPosition();
                }
            });
        } else {
            // Clearing is needed because a recycled holder may still carry the selection
            // background.
            holder.itemView.setBackgroundResource(0);
        }
    }

    public final void onItemClicked(int position, View view) {
        // Clicks are dropped when no listener is set; exceptions from the lookup or the listener
        // are only logged.
        if (itemClickListener != null && position < items.size()) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            try {
                itemClickListener.onFrameDecoded(items.get(position).getScreenshot(), position, loc, view.getWidth(), view.getHeight());
            } catch (Exception e) {
                UmeLogger.i("MultiWindow", "click item error");
            }
        }
    }

    @Override
    public void onProgressChanged(int position) {
        // A finished swipe removes the tab in the same way as the close button.
        removeItem(position);
    }

    public void removeItem(int position) {
        try {
            items.remove(position);
            // Selection moves to the last remaining item: removing index 1 of 4 tabs leaves 3 and
            // selects index 2, and an emptied list gives -1, which matches no card.
            selectedPosition = items.size() - 1;
            notifyItemRemoved(position);
            // Rebinding all remaining items moves the selection background to the new last item.
            notifyItemRangeChanged(0, items.size());
            if (itemClickListener != null) {
                itemClickListener.onSizeChanged(position, items.size());
            }
        } catch (Exception e) {
            // An out-of-range position throws before anything is removed and is only logged.
            UmeLogger.i("MultiWindow", "delete item error");
        }
    }

    public void setItemClickListener(FrameListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ItemViewHolder extends BaseViewHolder {

        public ItemViewHolder(View view) {
            super(view);
        }
    }
}
