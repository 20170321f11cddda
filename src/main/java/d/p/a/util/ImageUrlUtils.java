/*
 * Rewrites the height and width markers in the path part of an image URL, leaving the file name
 * after the last "/" untouched.
 */
package d.p.a.util;

import android.text.TextUtils;

public class ImageUrlUtils
{
    public static final String tag = "m";

    public static String replaceImageSize(String imageUrl, int heightParam, int widthParam) {
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        int lastUrlSegmentIndex = imageUrl.lastIndexOf("/");
        if (lastUrlSegmentIndex != -1) {
            boolean isHeightPressent = false;
            boolean isWidthPresent = false;
            String onlyUrl = imageUrl.substring(0, lastUrlSegmentIndex);
            String imageName = imageUrl.substring(lastUrlSegmentIndex + 1);
            String heightAspect = "%2Ch_";
            String widthAspect = "%2Cw_";
            if (!onlyUrl.contains(heightAspect)) {
                onlyUrl += heightAspect + heightParam;
                isHeightPressent = true;
            }
            if (!onlyUrl.contains(widthAspect)) {
                onlyUrl += widthAspect + widthParam;
                isWidthPresent = true;
            }
            // Each flag is true only when its marker was just appended with the new value, so the
            // regex replacement is needed only when the marker was already there.
            if (!isWidthPresent) {
                //Replace only one occurrence of w_ , Only the first
                onlyUrl = onlyUrl.replaceFirst(widthAspect + "\\d*", widthAspect + widthParam);
            }
            if (!isHeightPressent) {
                //Replace only one occurrence of h_ , Only the first
                onlyUrl = onlyUrl.replaceFirst(heightAspect + "\\d*", heightAspect + heightParam);
            }
            try {
                imageUrl = String.format("%s/%s", onlyUrl, imageName);
            } catch (Exception e) {
                Logger.error(tag, "replaceImageSizeInUrl() : Unable to format final Url. Returning original image url: " + imageUrl);
            }
        }
        return imageUrl;
    }
}
