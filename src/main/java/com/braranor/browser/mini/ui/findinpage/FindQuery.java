/*
 * Query field for the find toolbar that turns key presses into toolbar actions. Enter, F3 or
 * Ctrl+G call navigate, going forward unless Shift is held. A complete Back press, caught before
 * the input method sees it, hides the toolbar. setFindToolbar must be called before any of these
 * keys arrive, because toolbar is used without a null check.
 */
package com.braranor.browser.mini.ui.findinpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class FindQuery extends AppCompatEditText {

    public FindToolbar toolbar;

    public FindQuery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_F3:
            case KeyEvent.KEYCODE_G:
                // G without Ctrl breaks out of the switch and reaches super, so it is typed as
                // normal text.
                if (keyCode == KeyEvent.KEYCODE_G && !event.isCtrlPressed()) {
                    break;
                }
                toolbar.navigate(!event.isShiftPressed());

                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                // The first Back down is consumed and tracked, so only a complete, uncancelled
                // press hides the toolbar on release; repeated downs go to super.
                getKeyDispatcherState().startTracking(event, this);
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                getKeyDispatcherState().handleUpEvent(event);
                if (event.isTracking() && !event.isCanceled()) {
                    toolbar.hideToolbar();
                    return true;
                }
            }
        }


        return super.onKeyPreIme(keyCode, event);
    }

    public void setFindToolbar(FindToolbar toolbar) {
        this.toolbar = toolbar;
    }
}
