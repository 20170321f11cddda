/*
 * Contract for a news view shown on the home screen: state queries, night mode, refresh, scrolling
 * back to the header, and teardown.
 */
package com.braranor.browser.homeview.news;

import android.view.View;

import androidx.annotation.Keep;

@Keep
public interface INewsViewProvider {

    boolean isEmpty();

    boolean isScrollTop();

    void nightMode(boolean nightMode);

    View getView();

    void refreshView();

    void scrollToHeader();

    void destroy();
}
