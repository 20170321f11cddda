/*
 * A tappable tile for one download category that shows an icon, a title and a count taken from XML
 * attributes. The constructor chain reads the title, the count and the day and night icons from
 * the SortItemView styleable, and onFinishInflate applies them. Both icons fall back to the same
 * drawable when unset. A click or long click opens SortActivity with the tile's title and then
 * notifies the optional ItemClickListener.
 */
package com.braranor.browser.downloadprovider.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.browser.downloadprovider.SortActivity;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds2;
import app.download.IdRes;
import app.download.LayoutRes;
import com.braranor.browser.northamerica.R;

public class SortItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    public ImageView iconView;
    public TextView titleView, countView;
    public String title;
    public int count = 0;
    public int iconRes, nightIconRes;
    public ItemClickListener itemClickListener;
    public Context context;

    public SortItemView(Context context) {
        this(context, null);
    }

    public SortItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.layout_sort_item, this);
        // defStyleAttr is passed through as the default style attribute, with no default style
        // resource.
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.SortItemView, defStyleAttr, 0);
        title = styles.getString(R.styleable.SortItemView_sort_title);
        count = styles.getInteger(R.styleable.SortItemView_sort_count, 0);
        iconRes = styles.getResourceId(R.styleable.SortItemView_sort_image, DrawableIds2.icon_sort_others);
        nightIconRes = styles.getResourceId(R.styleable.SortItemView_sort_image_night, DrawableIds2.icon_sort_others);
        // All values are copied into fields first, because the TypedArray must not be read after
        // recycle.
        styles.recycle();
        initViews();
    }

    public final void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = findViewById(IdRes.sort_icon);
        titleView = findViewById(IdRes.sort_title);
        countView = findViewById(IdRes.sort_count);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // A tile without a sort_title attribute gets a null title, which shows empty text and is
        // also what the clicks pass to SortActivity.
        titleView.setText(title);
        iconView.setImageResource(iconRes);
        // The count field keeps the XML value; setSortCount changes only the shown text.
        countView.setText(String.valueOf(count));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Switches the icon and both text colours together; a later setSortIcon replaces the icon
     * whatever the mode.
     */
    public void setSortNightMode(boolean nightMode) {
        iconView.setImageResource(nightMode ? nightIconRes : iconRes);
        titleView.setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.gray_dedede : ColorRes.dark_333333));
        countView.setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.gray_4d : ColorRes.gray_757575));
    }

    public void setSortIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
    }

    public void setSortCount(int count) {
        countView.setText(String.valueOf(count));
    }

    public void setSortTitle(String title) {
        // Stored as well as shown, because both click handlers pass this title to SortActivity.
        this.title = title;
        titleView.setText(title);
    }

    @Override
    public boolean onLongClick(View v) {
        SortActivity.start(context, title);
        if (itemClickListener != null) {
            itemClickListener.onItemClicked();
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    @Override
    public void onClick(View v) {
        SortActivity.start(context, title);
        if (itemClickListener != null) {
            itemClickListener.onItemClicked();
        }
    }

    public interface ItemClickListener {
        void onItemClicked();
    }
}
