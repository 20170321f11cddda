package d.p.a.util;

import android.text.TextUtils;

public class ColorUtils
{
    /**
     * Alpha is dropped, so 0x800000FF gives "#0000ff".
     */
    public static String toHexColor(int color) {
        // Convert to unsigned 32-bit integer forcing signedness to positive
        long longColor = color & 0x00000000ffffffffL;
        String hexColor = String.format("%08x", longColor); // hex version of an unsigned 32 bit integer (8 characters)
        hexColor = "#" + hexColor.substring(hexColor.length() - 6); // get last 6 characters (the first two are the alpha value)
        return hexColor;
    }

    public static String emptyIfNull(String str) {
        // Null becomes "", and other strings are returned unchanged.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }
}
