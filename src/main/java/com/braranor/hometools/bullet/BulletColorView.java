/*
 * Shows one color swatch: an inflated layout whose background view displays the color shape and
 * whose icon marks the current choice. The owning screen calls updateState on every swatch
 * whenever the selection changes.
 */
package com.braranor.hometools.bullet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.Layouts;
import app.resources.ViewIds;

public class BulletColorView extends FrameLayout {

    public View background;
    public ImageView selectedIcon;

    public BulletColorView(@NonNull Context context) {
        this(context, null);
    }

    public BulletColorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletColorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(Layouts.layout_bullet_color, this);
        background = findViewById(ViewIds.bullet_colorBg);
        selectedIcon = (ImageView)findViewById(ViewIds.bullet_imageSelected);
    }

    /**
     * The shape is set on every call, so this one method both draws the swatch and toggles it.
     * GONE hides the check icon without keeping its space.
     */
    public void updateState(boolean isSelected, @DrawableRes int shapeRes){
        background.setBackgroundResource(shapeRes);
        selectedIcon.setVisibility(isSelected ? VISIBLE: GONE);
    }
}
