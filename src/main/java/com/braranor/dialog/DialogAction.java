package com.braranor.dialog;

/**
 * The button of a {@link MaterialDialog} that was pressed.
 */
public enum DialogAction {
    /**
     * Stored as a button view's tag so that onClick can tell which button was pressed.
     */
    POSITIVE, NEUTRAL, NEGATIVE
}
