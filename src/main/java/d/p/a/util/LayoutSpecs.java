/*
 * Layout and package helpers: checks whether a given package is installed, renders size and
 * measure-spec values as text, and parses size strings.
 */
package d.p.a.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class LayoutSpecs
{

    /**
     * getPackageInfo throws when the package is absent, and any exception here is read as "not
     * installed".
     */
    public static boolean isMonitorInstalled(Context context){

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.cyratra.taboolasdkmonitor", PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            // Not installed.
        }
        return false;
    }

    public static String sizeToString(int size){
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return "wrap_content";
        } else if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return "match_parent";
        }
        return String.valueOf(size);
    }

    /**
     * Only bare mode constants match. A full measure spec that carries size bits falls through and
     * is printed as a number.
     */
    public static String measureSpecToString(int spec){
        if (spec == View.MeasureSpec.EXACTLY) {
            return "MeasureSpec.EXACTLY";
        } else if (spec == View.MeasureSpec.AT_MOST) {
            return "MeasureSpec.AT_MOST";
        }else if (spec == View.MeasureSpec.UNSPECIFIED) {
            return "MEASURE_SPEC_UNSPECIFIED";
        }
        return String.valueOf(spec);
    }

    /**
     * Matching of the keywords ignores case. Empty input gives 0, and any other non-numeric text
     * throws NumberFormatException from Integer.valueOf.
     */
    public static int parseSize(@NonNull String heightStr) {
        int height = 0;
        if (!TextUtils.isEmpty(heightStr)) {
            String lowerStr = heightStr.toLowerCase();
            if (TextUtils.equals("wrap_content", lowerStr)) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (TextUtils.equals("match_parent", lowerStr)) {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                height = Integer.valueOf(heightStr);
            }
            return height;
        } else {
            return height;
        }
    }

}
