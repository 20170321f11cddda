/*
 * Shows a padded horizontal panel with a progress bar between two icons that reports a volume or
 * brightness level. Every constructor runs initView, which styles the panel, inflates its
 * children, caches the bar and icons in public fields and hides the panel. show then swaps the
 * icons for the chosen type, fills the bar and makes the panel visible, and hide takes it out of
 * layout again.
 */
package com.braranor.browser.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braranor.commontools.utils.DensityUtils;

import app.resource.drawable.DrawableIds;
import app.video.player.module.IdIds;
import app.video.player.module.LayoutIds;
import app.resource.drawable.DrawableIds2;

public class JsVideoSystemOverlay extends LinearLayout {
    public enum SystemType {
        VOLUME,
        BRIGHTNESS
    }

    public ProgressBar seekBar;
    public ImageView subIcon;
    public ImageView addIcon;

    public JsVideoSystemOverlay(Context context) {
        super(context);
        initView(context);
    }

    public JsVideoSystemOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JsVideoSystemOverlay(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化view
     */
    public final void initView(Context context) {
        // 8dp is converted to pixels for the current screen density and used as the padding on all
        // four sides.
        int padding = DensityUtils.dip2px(context, 8.0F);

        setBackgroundResource(DrawableIds.shape_voice_light_bg);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        setPadding(padding, padding, padding, padding);

        // Passing this as the root attaches the inflated children directly to this panel, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutIds.video_overlay_system, this);
        seekBar = (ProgressBar) findViewById(IdIds.system_ui_seek_bar);
        subIcon = (ImageView) findViewById(IdIds.iv_system_sub);
        addIcon = (ImageView) findViewById(IdIds.iv_system_add);

        // The panel starts GONE, so it takes no space until show is called.
        hide();
    }

    /**
     * 更新系统UI
     * @param type              系统UI类型
     * @param max               最大值
     * @param current           当前值
     */
    public void show(SystemType type, int max, int current) {
        // A null type matches neither branch, so the icons from the previous call stay in place
        // and only the bar is updated.
        if (type == SystemType.BRIGHTNESS) {
            addIcon.setImageResource(DrawableIds2.system_ui_brightness_add);
            subIcon.setImageResource(DrawableIds2.system_ui_brightness_sub);
        } else if (type == SystemType.VOLUME) {
            addIcon.setImageResource(DrawableIds2.system_ui_volume_add);
            // At volume 0 the minus icon is swapped for the scroll_no_volume drawable.
            int subIconRequire = current == 0 ?
                    DrawableIds2.system_ui_scroll_no_volume :
                    DrawableIds2.system_ui_volume_sub;
            subIcon.setImageResource(subIconRequire);
        }
        // The maximum is set before the progress because ProgressBar clamps progress to its
        // current maximum; raising the maximum from 10 to 15 and showing 12 would otherwise clamp
        // the progress to 10.
        seekBar.setMax(max);
        seekBar.setProgress(current);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
