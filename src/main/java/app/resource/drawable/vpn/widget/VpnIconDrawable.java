/*
 * Wraps one loaded drawable and forwards bounds, size, drawing, alpha and colour filter to it, so
 * the wrapper takes the icon's size and looks like the icon apart from the fade.
 */
package app.resource.drawable.vpn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The VPN icon: the given picture, full strength while connected and faded otherwise.
 */
public class VpnIconDrawable extends Drawable {

    public Drawable icon;
    public boolean connected;

    public VpnIconDrawable(Context context, int iconRes) {
        icon = ContextCompat.getDrawable(context, iconRes);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        // 102 of 255 is 40% opacity; invalidateSelf asks the host view to redraw with the new
        // alpha.
        icon.setAlpha(connected ? 255 : 102);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Without passing the bounds on, the inner icon keeps its own bounds and draws at the
        // wrong size or not at all.
        icon.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        // An outside setAlpha replaces the connected fade until the next setConnected call.
        icon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
