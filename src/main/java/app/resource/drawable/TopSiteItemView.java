/*
 * Builds a tile from a layout the caller picks, which must contain the three topsite_ ids. One
 * oval GradientDrawable serves as the letter's background, so setIcon recolours and setShowBorder
 * outlines that same badge. setIconVisible shows either the icon or the letter, never both.
 */
package app.resource.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranor.browser.northamerica.R;

/**
 * One top-site or bookmark tile: a round badge with the site's first letter (or an icon) above
 * its title. The badge colour is picked from the url, so a site keeps its colour.
 */
public class TopSiteItemView {
    public static final int[] BADGE_COLORS = {
            0xFF4C72BF, 0xFF32C575, 0xFFFFB930, 0xFFE8554E, 0xFF14A8EE, 0xFF9B59B6
    };

    public final View view;
    public final TextView titleView;
    public final TextView letterView;
    public final ImageView iconView;
    public final GradientDrawable badge;

    public TopSiteItemView(LayoutInflater inflater, int layoutRes) {
        view = inflater.inflate(layoutRes, null, false);
        titleView = view.findViewById(R.id.topsite_title);
        letterView = view.findViewById(R.id.topsite_letter);
        iconView = view.findViewById(R.id.topsite_icon);
        badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        letterView.setBackground(badge);
    }

    public View getView() {
        return view;
    }

    public void setTitle(String title, int color) {
        titleView.setText(title == null ? "" : title);
        titleView.setTextColor(color);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
        letterView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void setIcon(String firstChar, String url) {
        letterView.setText(TextUtils.isEmpty(firstChar) ? "" : firstChar.toUpperCase());
        // Masking the sign bit keeps a negative hash from giving a negative index; for a hash of
        // -7 the mask gives 2147483641, and % 6 gives 1, the second colour. A null url always
        // takes the first colour.
        int index = url == null ? 0 : (url.hashCode() & 0x7fffffff) % BADGE_COLORS.length;
        badge.setColor(BADGE_COLORS[index]);
    }

    public void setShowBorder(boolean showBorder) {
        // The stroke width is 2 raw pixels, not dp; a width of 0 removes the border.
        badge.setStroke(showBorder ? 2 : 0, Color.WHITE);
    }
}
