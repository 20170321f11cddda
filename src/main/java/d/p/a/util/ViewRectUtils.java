/*
 * Measures views and the screen in dp and reports them as JSON rectangles.
 */
package d.p.a.util;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewRectUtils
{
    public static final String tag = "n";

    /**
     * x and y repeat left and top, and width and height are taken from the rect. A JSONException
     * yields an empty object.
     */
    public static JSONObject rectToJson(Rect rect) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("bottom", rect.bottom);
            jSONObject.put("height", rect.height());
            jSONObject.put("left", rect.left);
            jSONObject.put("right", rect.right);
            jSONObject.put("top", rect.top);
            jSONObject.put("width", rect.width());
            jSONObject.put("x", rect.left);
            jSONObject.put("y", rect.top);
            return jSONObject;
        } catch (JSONException e) {
            Logger.error(tag, "createRectJSON :: " + e.toString());
            return new JSONObject();
        }
    }

    /**
     * Top and left stay 0, so the rect spans from the origin to the screen size in dp.
     */
    public static JSONObject getScreenRect() {
        int height = pxToDp(Resources.getSystem().getDisplayMetrics().heightPixels);
        int width = pxToDp(Resources.getSystem().getDisplayMetrics().widthPixels);
        Rect rect = new Rect();
        rect.bottom = height;
        rect.right = width;
        return rectToJson(rect);
    }

    /**
     * Each edge is converted separately from on-screen pixels, so integer truncation can make
     * width differ from the view's width by 1 dp.
     */
    public static JSONObject getViewRect(View view) {

        Rect rect = new Rect();
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);

        rect.right = pxToDp(view.getWidth() + iArr[0]);
        rect.left = pxToDp(iArr[0]);
        rect.top = pxToDp(iArr[1]);
        rect.bottom = pxToDp(iArr[1] + view.getHeight());
        return rectToJson(rect);
    }

    /**
     * Returns -1 when the view isn't shown or has no visible part.
     */
    public static int getVisiblePercent(View view) {
        int percent = -1;
        if (view.isShown()) {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                // A 100x200 px view with a visible 100x50 px rect gives 5000 * 100 / 20000 = 25.
                // The cast truncates, so the result is never rounded up.
                percent = (int) ((100.0d * ((double) (rect.width() * rect.height()))) / ((double) (view.getWidth() * view.getHeight())));
                Logger.debug(tag, "getVisiblePercent :: " + percent);
            }
        }
        return percent;
    }

    /**
     * Integer math truncates. For example, 300 px at densityDpi 480 gives 300 * 160 / 480 = 100
     * dp. It uses the system display metrics, not a specific window's.
     */
    public static int pxToDp(int pixelVal) {
        return (pixelVal * 160) / Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static int dpToPx(int dpVal) {
        return (dpVal * Resources.getSystem().getDisplayMetrics().densityDpi) / 160;
    }
}
