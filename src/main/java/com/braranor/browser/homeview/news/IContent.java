/*
 * Read-only view of one news item: its title, publish time, publisher, thumbnail image and link.
 */
package com.braranor.browser.homeview.news;

import androidx.annotation.Keep;

@Keep
public interface IContent {
    String getTitle();
    String getPublishTime();
    String getPublisher();
    String getThumbnailImageUrl();
    String getUrl();
}
