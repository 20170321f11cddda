/*
 * Callbacks from the local cover row: a cover removed, add tapped.
 */
package com.braranor.browser.homeview.cover.adapter;

public interface CoverLocalListener {
    void onLocalCoverRemoved();

    void onAddClick();
}
