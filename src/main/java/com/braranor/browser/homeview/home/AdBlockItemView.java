/*
 * A compound row that inflates an icon, a value, a unit and a hint into itself, reads their
 * starting values from the AdBlockItemView styled attributes, and keeps each value in a field
 * beside the child view that shows it. The three-argument constructor inflates the children first,
 * so the lookups succeed, and then reads the attributes. Those values reach the children only when
 * onFinishInflate replays them through the setters. Each setter stores its value and updates its
 * view, and the getters return the stored field.
 */
package com.braranor.browser.homeview.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resource.drawable.ColorIds;
import app.resource.drawable.LayoutIds;
import app.resource.drawable.StyleIds;
import app.resource.drawable.ViewIds;

public class AdBlockItemView extends RelativeLayout {

    public Context context;
    public ImageView iconView;
    public int iconResId;

    public TextView contentView;
    public String content;

    public TextView unitView;
    public String unit;

    public TextView hintView;
    public String hint;

    public AdBlockItemView(Context context) {
        this(context, null);
    }

    // Resolves the text colors; the results are not used.
    public final void initColors() {
        ContextCompat.getColor(context, ColorIds.dark_333333);
        ContextCompat.getColor(context, ColorIds.public_night_mode_text);
        ContextCompat.getColor(context, ColorIds.gray_999999);
        ContextCompat.getColor(context, ColorIds.public_night_mode_assist_text);
    }

    /**
     * Adds the layout's children to this view itself, with this as parent, so the four lookups
     * below search this view's own hierarchy; every setter depends on these fields being non-null.
     */
    public final void inflateViews() {
        LayoutInflater.from(context).inflate(LayoutIds.item_home_adblock_view, this);

        iconView = findViewById(ViewIds.home_adblock_icon);
        contentView = findViewById(ViewIds.home_adblock_data);
        unitView = findViewById(ViewIds.home_adblock_unit);
        hintView = findViewById(ViewIds.home_adblock_hint);
    }

    public String getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The constructor stored the attribute values without touching the views; these calls push
        // them to the children. A missing icon attribute gives resource id 0.
        setIconResId(iconResId);
        setContent(content);
        setUnit(unit);
        setHint(hint);
    }

    public void setContent(String content) {
        this.content = content;

        // Null and empty both fall back here: no content shows "0.0", while no unit or no hint
        // shows an empty string.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setText("0.0");
        }
    }

    public void setHint(String hint) {
        this.hint = hint;

        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        } else {
            hintView.setText("");
        }
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        iconView.setImageResource(iconResId);
    }

    public void setUnit(String unit) {
        this.unit = unit;

        if (!TextUtils.isEmpty(unit)) {
            unitView.setText(unit);
        } else {
            unitView.setText("");
        }
    }

    public AdBlockItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBlockItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initColors();
        inflateViews();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleIds.AdBlockItemView, defStyleAttr, 0);

        iconResId = typedArray.getResourceId(StyleIds.AdBlockItemView_ad_block_icon, 0);
        content = typedArray.getString(StyleIds.AdBlockItemView_ad_block_content);
        unit = typedArray.getString(StyleIds.AdBlockItemView_ad_block_unit);
        hint = typedArray.getString(StyleIds.AdBlockItemView_ad_block_hint);

        // Releases the TypedArray after the four values are copied into fields; it must not be
        // read after this.
        typedArray.recycle();
    }
}
