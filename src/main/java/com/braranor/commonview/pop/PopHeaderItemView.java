/*
 * Header item showing an icon beside a title, whose look comes in two variants picked by the
 * public selected flag. Every constructor ends in the three-argument one, which sets vertical
 * centring, horizontal orientation and a default background, then inflates the item layout into
 * this view and binds icon and title. applyStyle repaints from the flag as it stands, while
 * setSelectedStyle first stores a new flag and then repaints the same way.
 */
package com.braranor.commonview.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.resource.drawable.DrawableIds;
import app.res.drawable.LayoutIds;
import app.res.drawable.ViewIds;

public class PopHeaderItemView extends LinearLayout {
    public ImageView icon;
    public TextView title;

    /**
     * Starts false, so applyStyle shows the normal icon, color and background until
     * setSelectedStyle sets it true.
     */
    public boolean selected = false;

    public PopHeaderItemView(Context context) {
        this(context, null);
    }

    public PopHeaderItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopHeaderItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(DrawableIds.pop_header_item_bg);
        LayoutInflater.from(context).inflate(LayoutIds.pop_header_view, this);
        initViews();
    }

    /**
     * Must run after the inflate in the constructor, since both lookups search the children it
     * adds; before that they find nothing.
     */
    public final void initViews() {
        icon = findViewById(ViewIds.header_icon);
        title = findViewById(ViewIds.header_title);
    }

    public void applyStyle(int iconNormal, int iconSelected, int titleStringId,
                           @ColorInt int titleColorNormal, @ColorInt int titleColorSelected,
                           @DrawableRes int bgNormal, @DrawableRes int bgSelected) {
        // Each pair holds one value per state: with selected true, iconSelected,
        // titleColorSelected and bgSelected are used, otherwise the normal three; the title text
        // is the same in both states.
        this.icon.setImageResource(selected ? iconSelected : iconNormal);
        this.title.setText(titleStringId);
        this.title.setTextColor(selected ? titleColorSelected : titleColorNormal);
        this.setBackgroundResource(selected ? bgSelected : bgNormal);
    }

    public void setSelectedStyle(boolean isSelected,
                                 int iconNormal, int iconNormalSelected, int titleStringId,
                                 @ColorInt int titleColorNormal, @ColorInt int titleColorSelected,
                                 @DrawableRes int bgNormal, @DrawableRes int bgSelected) {
        // Storing the flag first means later applyStyle calls keep this state.
        this.selected = isSelected;
        this.icon.setImageResource(selected ? iconNormalSelected : iconNormal);
        this.title.setText(titleStringId);
        this.title.setTextColor(selected ? titleColorSelected : titleColorNormal);
        this.setBackgroundResource(selected ? bgSelected : bgNormal);
    }
}
