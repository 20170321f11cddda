/*
 * Holds the page, link and image details of one long-press target and derives the two flags the
 * menu uses to choose visible groups.
 */
package app.browser.contextmenu;

import android.text.TextUtils;

public class ContextMenuParams {
    public final String pageUrl;
    public final String linkUrl;
    public final String linkText;
    public final String imageUrl;
    public final boolean linkable;
    public final boolean image;

    public ContextMenuParams(int type, String pageUrl, String linkUrl, String linkText,
                             String ignoredText, String imageUrl, String ignoredExtra) {
        this.pageUrl = pageUrl;
        this.linkUrl = linkUrl;
        this.linkText = linkText;
        this.imageUrl = imageUrl;

        // Null and empty link URLs both count as not linkable.
        linkable = !TextUtils.isEmpty(linkUrl);
        // Only type 1 marks an image target; any other value, such as 0 or 2, leaves image false.
        this.image = type == 1;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isLinkable() {
        return linkable;
    }

    public boolean isImage() {
        return image;
    }


    /**
     * Factory that forwards all seven arguments unchanged to the constructor.
     */
    public static ContextMenuParams create(int type, String pageUrl, String linkUrl, String linkText,
                                           String ignoredText, String imageUrl, String ignoredExtra) {
        return new ContextMenuParams(type, pageUrl, linkUrl, linkText, ignoredText, imageUrl, ignoredExtra);
    }
}
