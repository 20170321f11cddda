package com.braranor.dialog;

import android.view.Gravity;

/**
 * Horizontal placement of a dialog's title or content text.
 */
public enum GravityEnum {
    START, CENTER, END;

    /**
     * Gives the Gravity flag for TextView.setGravity. START is also the fallback.
     */
    public int getGravityInt() {
        switch (this) {
            case CENTER:
                return Gravity.CENTER_HORIZONTAL;
            case END:
                return Gravity.END;
            default:
                return Gravity.START;
        }
    }
}
