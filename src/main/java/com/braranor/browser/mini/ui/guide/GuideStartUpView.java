/*
 * A frame layout that fills itself with the layout_guide_view layout; inflating with this as the
 * root attaches the inflated views as its own children.
 */
package com.braranor.browser.mini.ui.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braranor.browser.northamerica.R;

import app.browser.core.mini.ui.guide.OnDismissListener;

public class GuideStartUpView extends FrameLayout implements View.OnClickListener {
    public Context context;

    public GuideStartUpView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GuideStartUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Both constructors call this, so the content is present whether the view is made in code
        // or from XML.
        LayoutInflater.from(context).inflate(R.layout.layout_guide_view, this);
    }

    @Override
    public void onClick(View v) {

    }

    public void setOnDismissListener(OnDismissListener listener) {
    }
}
