/*
 * A horizontal row that inflates the VPN home layout and reports taps to a VPNOperatorListener: a
 * tap on the row calls onServerClick, and a tap on the icon calls onConnect. The connected icon
 * drawable is built once while the views are set up and is swapped into the icon by
 * showConnectedIcon.
 */
package com.braranor.browser.homeview.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.resource.drawable.DrawableIds2;
import app.resource.drawable.LayoutIds;
import app.resource.drawable.ViewIds;
import app.resource.drawable.vpn.widget.VpnIconDrawable;

public class VPNHomeView extends LinearLayout implements View.OnClickListener {

    public Context context;
    public View rootView;
    public TextView serverText;
    public View lineView;
    public ImageView iconView;

    public VPNOperatorListener listener;
    public VpnIconDrawable connectedDrawable;
    public boolean connected, iconReady;

    public VPNHomeView(Context context) {
        this(context, null);
    }

    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.layout_vpn_home, this);
        serverText = (TextView) findViewById(ViewIds.vpn_server);
        lineView = findViewById(ViewIds.vpn_line);
        iconView = (ImageView) findViewById(ViewIds.vpn_icon);

        createDrawable();

        iconView.setEnabled(true);
        iconView.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    public final void createDrawable(){
        connectedDrawable = new VpnIconDrawable(context, DrawableIds2.icon_vpn_connected);
    }

    public final void showConnectedIcon() {
        // The swap happens only while connected is false, the drawable exists and iconReady is
        // true; otherwise the icon keeps its current image.
        if (connected || connectedDrawable == null || !iconReady) {
            return;
        }

        iconView.setImageDrawable(connectedDrawable);
        connectedDrawable.setConnected(true);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing, and the icon is not disabled either.
        if (listener == null) {
            return;
        }
        if (v == rootView) {
            listener.onServerClick();
        } else if (v == iconView) {
            // The icon disables itself after its first handled tap, so later taps return here
            // before onConnect; nothing in this class enables it again.
            if (!iconView.isEnabled()) {
                return;
            }

            showConnectedIcon();
            iconView.setEnabled(false);

            listener.onConnect();
        }
    }

    public void setVPNOperatorListener(VPNOperatorListener l) {
        listener = l;
    }

    public VPNHomeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VPNHomeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setOrientation(LinearLayout.HORIZONTAL);

        initViews();
    }

    public interface VPNOperatorListener {
        void onServerClick();

        void onConnect();
    }
}
