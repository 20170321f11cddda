/*
 * Bottom bar for an edit mode, with a select-all button, a delete button and a divider, all
 * inflated from a layout into this RelativeLayout. Clicks on either button go to a single
 * BottombarClickListener, if one is set. The owner calls updateDeleteAndSelect whenever the
 * selection changes. That call swaps the select-all icon by selection state and night mode, and it
 * sets the delete button's clickability, color and, for source 0, its counted label. setNightMode
 * should come first, because both updates read the nightMode flag.
 */
package com.braranor.browser.downloadprovider.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds2;
import app.download.IdRes;
import app.download.LayoutRes;
import app.resource.drawable.StringIds;

public class BottombarView extends RelativeLayout implements View.OnClickListener {
    public Context context;
    /**
     * With source 0, setDeleteText writes the count into the delete label. With source 1,
     * setSource gives it a fixed label. Any other value leaves the label text untouched.
     */
    public int source;
    public View dividerView;
    public TextView deleteView,selectAllView;
    public BottombarClickListener bottomClickListener;
    public boolean nightMode;

    public BottombarView(Context context) {
        super(context);
        initView(context);
    }

    public BottombarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottombarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this. It must finish before any setter is called, since all of them
     * dereference the three child views found here.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.layout_download_bottombar, this);

        dividerView = findViewById(IdRes.bottom_divider);
        deleteView = findViewById(IdRes.download_edit_delete);
        selectAllView = findViewById(IdRes.download_edit_selected_all);

        deleteView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on both buttons are ignored.
        if (bottomClickListener == null) {
            return;
        }
        if (v == selectAllView) {
            bottomClickListener.onSelectAllClick();
        } else if (v == deleteView) {
            bottomClickListener.onDeleteClick();
        }
    }

    public void updateDeleteAndSelect(int count, boolean isAllSelected) {
        setSelectedText(isAllSelected);
        setDeleteText(count);
    }

    public void setDeleteText(int count) {
        // A count of zero makes the delete button unclickable, so onDeleteClick only fires when at
        // least one item is selected.
        deleteView.setClickable(count == 0 ? false : true);
        // Night mode uses one gray whatever the count. In day mode, a nonzero count gets the
        // darker text color and zero gets the lighter gray.
        deleteView.setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.gray_888888 : (count != 0 ? ColorRes.black_1F272B : ColorRes.gray_999999)));
        if (source == 0) {
            String delete = getResources().getString(StringIds.edit_delete);
            // The edit_delete string is used as a format with the count as its only argument, so a
            // count of 3 fills its placeholder with 3.
            String temp = String.format(delete, count);
            deleteView.setText(temp);
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // This resets both button colors to a neutral pair. A later setDeleteText call overrides
        // the delete color again, based on the count.
        dividerView.setBackgroundColor(ContextCompat.getColor(context, nightMode ? ColorRes.black_1d1d1d : ColorRes.white_e1e1e2));
        deleteView.setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.gray_888888 : ColorRes.dark_333333));
        selectAllView.setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.gray_888888 : ColorRes.dark_333333));
    }

    public void setOnBottomClickListener(BottombarClickListener listener) {
        this.bottomClickListener = listener;
    }

    public void setSelectedText(boolean isAllSelected) {
        int drawableId = isAllSelected ? (nightMode ? DrawableIds2.icon_edit_selected_night : DrawableIds2.icon_edit_selected) : (nightMode ? DrawableIds2.icon_edit_unselected_night : DrawableIds2.icon_edit_unselected) ;
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // setCompoundDrawables needs explicit bounds, so the drawable's minimum width and height
        // are used to draw it at its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectAllView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setSource(int source) {
        this.source = source;
        // Source 1 fixes the label here. setDeleteText then leaves the text alone, because source
        // is not 0.
        if (source == 1) {
            deleteView.setText(StringIds.delete);
        }
    }

    public interface BottombarClickListener {
        void onSelectAllClick();
        void onDeleteClick();
    }
}
