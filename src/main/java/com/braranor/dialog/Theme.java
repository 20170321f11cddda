package com.braranor.dialog;

/**
 * Colour scheme of a {@link MaterialDialog}: LIGHT for the day UI, DARK for night mode.
 */
public enum Theme {
    /**
     * Declaration order fixes the ordinals: LIGHT is 0, DARK is 1.
     */
    LIGHT, DARK
}
