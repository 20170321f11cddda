package com.braranor.commontools.permisssion;

/**
 * The two buttons of a {@link PermissionView}.
 */
public interface PermissionOperateListener {
    /**
     * Called when the user taps the allow button.
     */
    void onAllow();

    /**
     * Called when the user taps the cancel button.
     */
    void onCancel();
}
