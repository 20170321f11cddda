/*
 * Shows a menu's visible items in a modal list popup anchored to a view, sized to fit the widest
 * title, and reports the chosen item's id to a listener. Each show() builds a new popup. It picks
 * a day or night background, measures the titles, sets the width, attaches a MenuAdapter, applies
 * a horizontal offset and then displays the popup. A click forwards the id and dismisses the
 * popup, even when forwarding throws.
 */
package app.menu;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import androidx.core.content.ContextCompat;

import app.res.drawable.DimenResources;
import app.resource.drawable.DrawableIds;

import com.braranor.commontools.utils.DensityUtils;

import java.util.ArrayList;

public class ActionMenuDialog implements AdapterView.OnItemClickListener {

    public Activity activity;
    public ListPopupWindow popupWindow;
    public MenuAdapter adapter;
    public OnPopupItemListener listener;
    public boolean nightMode;
    public boolean alignEnd = false;

    public ActionMenuDialog(Activity activity, boolean nightMode) {
        this.activity = activity;
        this.nightMode = nightMode;
    }

    public void show(Menu menu, View anchor) {
        popupWindow = new ListPopupWindow(activity, null, android.R.attr.popupMenuStyle);
        popupWindow.setModal(true);
        popupWindow.setAnchorView(anchor);
        popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity,
                nightMode ? DrawableIds.pop_window_bg_night : DrawableIds.pop_window_bg));

        // The background's padding is read into this rect so the width can include it; with no
        // background the rect stays all zero.
        Rect mTempRect = new Rect();
        Drawable popBg = popupWindow.getBackground();
        if (popBg != null) {
            popBg.getPadding(mTempRect);
        }

        int count = menu.size();
        // The configured menu width is the minimum, and only a wider title can raise it.
        int maxLength = activity.getResources().getDimensionPixelSize(DimenResources.pop_menu_width);
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                menuItems.add(item);
                int length = measureTextWidth(item.getTitle().toString());
                if (length > maxLength) {
                    maxLength = length;
                }
            }
        }

        int padding = mTempRect.left + mTempRect.right;
        maxLength += padding;
        popupWindow.setWidth(maxLength);

        adapter = new MenuAdapter(activity, menuItems, nightMode);
        popupWindow.setAdapter(adapter);
        // The offset is set after setWidth because the end-aligned case depends on the popup
        // width.
        updateOffset(anchor);
        popupWindow.setOnItemClickListener(this);
        popupWindow.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            MenuItem item = adapter.getItem(i);
            if (item != null && listener != null) {
                listener.onItemSelected(item.getItemId());
            }
            dismiss();
        } catch (Exception e) {
            dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Returns the title's bounds width at a 14dp font, plus a 30dp allowance converted to pixels;
     * a new Paint is made on each call.
     */
    public final int measureTextWidth(String str) {
        Paint iconTextPaint = new Paint();
        int fontSize = DensityUtils.dip2px(activity, 14);
        iconTextPaint.setTextSize(fontSize);

        Rect rect = new Rect();
        iconTextPaint.getTextBounds(str, 0, str.length(), rect);
        int width = rect.width();
        return width + DensityUtils.dip2px(activity, 30);
    }

    public void setAlignEnd(boolean alignEnd) {
        this.alignEnd = alignEnd;
    }

    public final void updateOffset(View anchor) {
        int offsetX;
        // End-aligned, the popup's right edge lines up with the anchor's right edge and is then
        // pulled a further 24dp left; otherwise it starts a third of the anchor width in. For a
        // 90px anchor and a 300px popup, end-aligned gives -210 minus 24dp, and the other case
        // gives 30.
        if (alignEnd) {
            offsetX = -popupWindow.getWidth() + anchor.getWidth() - DensityUtils.dip2px(activity, 24);
        } else {
            offsetX = anchor.getWidth()/3;
        }
        popupWindow.setHorizontalOffset(offsetX);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void setListener(OnPopupItemListener listener) {
        this.listener = listener;
    }

    public interface OnPopupItemListener {

        void onItemSelected(int itemId);
    }
}
