/*
 * A search box that inflates its layout into itself and wires two click paths. A tap anywhere on
 * the box calls the SearchBoxListener if one is set and logs an analytics event. A tap on the scan
 * icon either shows the camera dialog or opens CaptureActivity. applyStyle sets the background,
 * the title color and one of two scan icons, and keeps the flag so the camera dialog receives it.
 */
package com.braranor.browser.homeview.home;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.browser.homeview.capture.CaptureActivity;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.permisssion.PermissionsChecker;

import app.resource.drawable.ColorIds;
import app.resource.drawable.DrawableIds;
import app.resource.drawable.DrawableIds2;
import app.resource.drawable.LayoutIds;
import app.resource.drawable.ViewIds;

public class HomeSearchBoxView extends FrameLayout {

    public TextView titleView;
    public ImageView scanIcon;

    public boolean newScanIcon = false;
    public Context context;

    public SearchBoxListener listener;


    public HomeSearchBoxView(Context context) {
        this(context, null);
    }

    public void setSearchBoxListener(SearchBoxListener listener) {
        this.listener = listener;
    }

    public HomeSearchBoxView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initViews() {
        LayoutInflater.from(context).inflate(LayoutIds.layout_home_search_view, this);

        titleView = (TextView) findViewById(ViewIds.searchBoxTitle);

        scanIcon = (ImageView) findViewById(ViewIds.home_code_scan);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSearchBoxClick();
                }

                UmeAnalytics.logEvent(context, "home_search_box_click");
            }
        });

        scanIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkCameraPermission returns true the dialog is shown and the capture
                // screen is not started; the cast requires this view's context to be an Activity.
                // The click event is logged in both branches, the enter event only when the
                // capture screen opens.
                if (PermissionsChecker.checkCameraPermission(context)) {
                    PermissionsChecker.showCameraDialog((Activity) context, newScanIcon);
                } else {
                    CaptureActivity.start(context);

                    UmeAnalytics.logEvent(context, "home_qrcode_enter");
                }

                UmeAnalytics.logEvent(context, "home_qrcode_click");
            }
        });
    }

    public HomeSearchBoxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // setOutlineSpotShadowColor exists only from API level 28, so older devices keep the
        // default shadow color.
        if (Build.VERSION.SDK_INT >= 28) {
            setOutlineSpotShadowColor(ContextCompat.getColor(context, ColorIds.gray_7B7B7B));
        }

        initViews();
    }

    public void applyStyle(boolean newScanIcon) {
        this.newScanIcon = newScanIcon;

        setBackgroundResource(DrawableIds.cover_home_search_box);

        titleView.setTextColor(ContextCompat.getColor(context, ColorIds.gray_a8aeb9));
        // The flag picks the drawable here and is also passed to the camera dialog on the next
        // scan tap.
        scanIcon.setImageResource(newScanIcon ? DrawableIds2.icon_code_scan_new : DrawableIds.home_scan_icon_normal);
    }

    public interface SearchBoxListener {
        void onSearchBoxClick();
    }
}
