/*
 * Builds a title bar with an exit icon and a title text. Both values are read from XML attributes
 * at construction and then pushed into an inflated child layout. A click on the icon is forwarded
 * to whatever ExitListener is registered at that moment, and the setters change the icon or title
 * afterwards.
 */
package com.braranor.hometools;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.resource.drawable.DrawableIds2;
import app.resources.Layouts;
import app.resources.Styleables;
import app.resources.ViewIds;

public class CommonToolsBar extends RelativeLayout {

    public int exitImage;
    public String title;

    public ExitListener listener;

    public ImageView exitView;
    public TextView titleView;

    public CommonToolsBar(Context context) {
        this(context, null);
    }

    public CommonToolsBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonToolsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When an attribute is not set in XML, the icon falls back to the default exit drawable
        // and the title is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.CommonToolsBar);
        exitImage = typedArray.getResourceId(Styleables.CommonToolsBar_tools_exit_image, DrawableIds2.icon_tools_exit);
        title = typedArray.getString(Styleables.CommonToolsBar_tools_title);
        // Recycled before initView, because initView only needs the two values already copied into
        // fields.
        typedArray.recycle();
        initView(context);

    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(Layouts.layout_common_toolsbar, this);
        this.exitView = (ImageView) findViewById(ViewIds.toolsBar_exit);
        this.titleView = (TextView) findViewById(ViewIds.toolsBar_title);

        this.exitView.setImageResource(exitImage);
        this.titleView.setText(title);

        this.exitView.setOnClickListener(view -> {
            // The listener is checked at click time, so setToolsBarListener may be called at any
            // point after construction.
            if(listener !=null)
                listener.onExit();
        });
    }

    public void setExitImage(@DrawableRes int imageRes){
        if(exitView !=null)
            exitView.setImageResource(imageRes);
    }

    /**
     * Null or empty titles are ignored, so the bar keeps its previous text. Like setExitImage,
     * this changes only the shown view and leaves the stored field unchanged.
     */
    public void setTitle(String title){
        if(titleView != null && !TextUtils.isEmpty(title))
            titleView.setText(title);
    }

    public void setToolsBarListener(ExitListener listener) {
        this.listener = listener;
    }

    public interface ExitListener {
        void onExit();
    }
}
