/*
 * Reports the server cover picked, passing its mode string.
 */
package com.braranor.browser.homeview.cover.adapter;

public interface CoverServerListener {
    void onServerCoverSelected(String mode);
}
