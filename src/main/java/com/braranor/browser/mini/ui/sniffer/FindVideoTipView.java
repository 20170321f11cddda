/*
 * Inflates the download-video tip layout into this LinearLayout. The one- and two-argument
 * constructors delegate to the three-argument one, so every construction path inflates the same
 * layout exactly once.
 */
package com.braranor.browser.mini.ui.sniffer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braranor.browser.northamerica.R;

public class FindVideoTipView extends LinearLayout {
    public FindVideoTipView(@NonNull Context context) {
        this(context, null, 0);
    }

    public FindVideoTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindVideoTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_download_video_tip, this);
    }
}
