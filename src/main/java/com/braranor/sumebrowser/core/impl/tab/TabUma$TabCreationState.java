package com.braranor.sumebrowser.core.impl.tab;

/**
 * Indicates the type of state to create a Tab in.
 */
public enum TabUma$TabCreationState {
    // WebContents has been created and is live in the foreground.
    LIVE_IN_FOREGROUND,
    // WebContents has been created and is live, but not visible.
    LIVE_IN_BACKGROUND,
    // WebContents is frozen and was loaded from a saved state such as after session restore.
    FROZEN_ON_RESTORE,
    // WebContents is frozen and lazily loaded when selected.
    FROZEN_FOR_LAZY_LOAD,
}
