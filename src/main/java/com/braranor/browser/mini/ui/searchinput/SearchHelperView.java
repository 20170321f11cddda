package com.braranor.browser.mini.ui.searchinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The quick-input row shown above the keyboard ("www.", "/", ".", ".org", ".com", cursor
 * arrows). The owner tells the keys apart by their view ids.
 */
public class SearchHelperView extends LinearLayout {

    public SearchHelperView(Context context) {
        super(context);
    }

    public SearchHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the listener to every key of the row.
     */
    public void setClick(View.OnClickListener listener) {
        setKeyListener(this, listener);
    }

    /**
     * Id-less groups are searched for keys. A view with an id is one key, even if it is a group.
     * Id-less plain views get no listener.
     */
    public final void setKeyListener(ViewGroup group, View.OnClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup && child.getId() == View.NO_ID) {
                setKeyListener((ViewGroup) child, listener);
            } else if (child.getId() != View.NO_ID) {
                child.setOnClickListener(listener);
            }
        }
    }
}
