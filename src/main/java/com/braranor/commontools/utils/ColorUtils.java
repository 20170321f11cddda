package com.braranor.commontools.utils;

import android.graphics.Color;

import java.util.Locale;

/**
 * Theme colours that pages report for the toolbar.
 */
public class ColorUtils {

    /**
     * Parses "#rgb", "#rrggbb", "#aarrggbb", a colour name, "rgb(r, g, b)" or "rgba(r, g, b, a)";
     * throws IllegalArgumentException for anything else.
     */
    public static int parseThemeColor(String color) {
        String c = color.trim().toLowerCase(Locale.ROOT);
        // Both "rgb(" and "rgba(" match this prefix. The number of parts, not the name, decides
        // whether alpha is read.
        if (c.startsWith("rgb")) {
            int open = c.indexOf('(');
            int close = c.lastIndexOf(')');
            if (open < 0 || close < open) {
                throw new IllegalArgumentException("Unknown color: " + color);
            }
            String[] parts = c.substring(open + 1, close).split(",");
            if (parts.length < 3 || parts.length > 4) {
                throw new IllegalArgumentException("Unknown color: " + color);
            }
            int alpha = 255;
            if (parts.length == 4) {
                // CSS alpha runs from 0 to 1 and is scaled to 0..255. For example, 0.5 gives
                // 127.5, which rounds to 128.
                alpha = Math.round(Float.parseFloat(parts[3].trim()) * 255);
            }
            return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        }
        // Color.parseColor has no short "#rgb" form, so each digit is doubled: "#f0a" becomes
        // "#ff00aa".
        if (c.length() == 4 && c.charAt(0) == '#') {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        return Color.parseColor(c);
    }

    /** Only a fully opaque colour may paint the toolbar. */
    public static boolean isValidThemeColor(int color) {
        return Color.alpha(color) == 255;
    }
}
