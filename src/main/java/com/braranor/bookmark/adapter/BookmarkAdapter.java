/*
 * Fills one bookmark row per BookmarkSelection for a draggable list. convert sets the check icon,
 * title, URL and long-click target, then bindFavicon picks the icon. Theme resources are resolved
 * once in the constructor from isDarkMode and kept in final fields, so a theme change needs a new
 * adapter. selectMode is the only mutable state, and it is read at bind time.
 */
package com.braranor.bookmark.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.sumebrowser.core.db.Bookmark;

import app.bookmark.BookmarkSelection;
import app.drawable.ColorRes;
import app.resource.drawable.DrawableIds2;
import app.drawable.IdRes;
import app.drawable.LayoutRes;

import java.util.List;

public class BookmarkAdapter extends BaseItemDraggableAdapter<BookmarkSelection, BookmarkAdapter.BookmarkViewHolder> {
    @DrawableRes
    public final int folderIconRes;
    @DrawableRes
    public final int selectedIconRes;
    @DrawableRes
    public final int unselectedIconRes;
    @ColorInt
    public final int titleColor;
    public int selectMode; //0:正常 1:编辑模式
    public final float itemAlpha;

    public BookmarkAdapter(Context context, List<BookmarkSelection> bookmarks, boolean isDarkMode) {
        super(LayoutRes.layout_bookmark_item, bookmarks);
        // Set here because the color lookup below already needs a Context while the adapter is
        // being built.
        mContext = context;
        selectMode = 0;
        // In dark mode 0.4 dims every row icon, folder and favicon alike.
        itemAlpha = isDarkMode ? 0.4F : 1F;
        folderIconRes = isDarkMode ? DrawableIds2.icon_folder_night : DrawableIds2.icon_folder;
        titleColor = ContextCompat.getColor(mContext, isDarkMode ? ColorRes.gray_888888 : ColorRes.dark_333333);
        selectedIconRes = isDarkMode ? DrawableIds2.icon_edit_selected_night : DrawableIds2.icon_edit_selected;
        unselectedIconRes = isDarkMode ? DrawableIds2.icon_edit_unselected_night : DrawableIds2.icon_edit_unselected;
    }


    @Override
    public void convert(BookmarkViewHolder helper, BookmarkSelection item) {
        Bookmark bookmark = item.getBookmark();
        int itemType = bookmark.getType();

        // setGone ties visibility to its flag: the check icon shows only while selectMode is 1,
        // and the URL line only for type 0, so folders get no URL line.
        helper.setImageResource(IdRes.item_selected, item.isSelected() ? selectedIconRes : unselectedIconRes)
                .setGone(IdRes.item_selected, selectMode == 1)
                .setGone(IdRes.item_url, itemType == 0)
                .setText(IdRes.item_title, bookmark.getTitle()).setTextColor(IdRes.item_title, titleColor);
        helper.setText(IdRes.item_url, bookmark.getUrl());
        bindFavicon(helper, bookmark.getFavicon(), itemType);
        helper.addOnLongClickListener(IdRes.root);
    }

    /**
     * Only stores the mode; rows already bound keep their old check-icon visibility until the
     * adapter rebinds them.
     */
    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * The earth icon is loaded even when favicon bytes exist, because it is passed to ImageLoader
     * along with them; null bytes skip the loader and show the earth icon directly.
     */
    public final void bindFavicon(BookmarkViewHolder helper, byte[] image, int itemType) {
        helper.setAlpha(IdRes.item_icon, itemAlpha);
        // type 1 is a folder
        if (itemType == 1) {
            Drawable drawable = ContextCompat.getDrawable(mContext, folderIconRes);
            helper.setImageDrawable(IdRes.item_icon, drawable);
        } else {
            Drawable defaultIcon = ContextCompat.getDrawable(mContext, DrawableIds2.ic_default_earth);
            if (image == null) {
                helper.setImageDrawable(IdRes.item_icon, defaultIcon);
            } else {
                ImageLoader.loadImage(mContext, helper.getView(IdRes.item_icon), image, defaultIcon);
            }
        }
    }


    public class BookmarkViewHolder extends BaseViewHolder {

        public BookmarkViewHolder(View view) {
            super(view);
        }
    }

}
