/*
 * ImageButton that recolors its image from a ColorStateList: each time its drawable state changes,
 * the color for the new state is applied as a color filter with tintMode, which is SRC_IN unless
 * changed. The list comes from the first attribute of StyleableAttrs.TintedImage when the button
 * is inflated with attributes, or from setTint later.
 */
package com.braranor.browser.mini.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.intent.StyleableAttrs;

/**
 * Tinted by tint list ImageButton.
 */
public class TintedImageButton extends ImageButton {
    public ColorStateList tintList;

    public PorterDuff.Mode tintMode  = PorterDuff.Mode.SRC_IN;

    public TintedImageButton(Context context) {
        // No attributes are read here, so no tint applies until setTint is called.
        super(context);
    }

    public TintedImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public TintedImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void setTintInternal(ColorStateList tint) {
        tintList = tint;
    }

    public final void initAttributes(Context context, final AttributeSet attrs, final int defStyleAttr) {
        final TypedArray attributes = context.obtainStyledAttributes(
                attrs, StyleableAttrs.TintedImage, defStyleAttr, 0);

        // Set the tint list if the specified in attributes.
        setTintInternal(attributes.getColorStateList(0));

        // The TypedArray must be recycled, and only after the color list has been read; a missing
        // attribute yields null, which disables tinting.
        attributes.recycle();
    }


    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        applyTint();
    }

    public void setColorFilterMode(PorterDuff.Mode mode) {
        // A call with the same mode returns early and skips a redundant filter update.
        if (tintMode == mode) return;
        this.tintMode = mode;
        applyTint();
    }



    /**
     * Set the tint list for this widget.
     *
     * @param  tint  the tint list
     */
    public void setTint(ColorStateList tint) {
        // Lists are compared by reference, so an equal but distinct list still reapplies the tint.
        if (tintList == tint) return;
        setTintInternal(tint);

        applyTint();
    }


    public final void applyTint() {
        // Don't apply color filter if no tints.
        if (tintList == null) return;

        // A state with no matching color falls back to 0, transparent black.
        int currentTintColor = tintList.getColorForState(getDrawableState(), 0);

        setColorFilter(currentTintColor, tintMode);
    }
}
