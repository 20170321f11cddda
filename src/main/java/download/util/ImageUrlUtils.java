/*
 * parse takes the text after the last dot of a file name and looks up its MIME type in Android's
 * MimeTypeMap. categoryOf then maps that type to one of six int categories by prefix or exact
 * match. toImageUrl chains both steps and turns the category into a drawable id, falling back to
 * the generic icon for no extension or the other category. The isX helpers only compare a category
 * with its constant.
 */
package download.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

import app.resource.drawable.DrawableIds2;

/**
 * Sorts a file name into the download centre's categories (music, video, photo, apps, documents,
 * others) by the MIME type of its extension, and picks the matching file icon.
 */
public class ImageUrlUtils {

    /**
     * Plain int values, stored in FileInfo.category and compared by the isX helpers and the switch
     * in toImageUrl.
     */
    public static final int CATEGORY_OTHER = 0;
    public static final int CATEGORY_MUSIC = 1;
    public static final int CATEGORY_VIDEO = 2;
    public static final int CATEGORY_PHOTO = 3;
    public static final int CATEGORY_APPS = 4;
    public static final int CATEGORY_DOCUMENT = 5;

    /**
     * Pairs the category with the MIME type found; mimeType is null when the extension is unknown
     * and not forced.
     */
    public static class FileInfo {
        public int category;
        public String mimeType;

        public FileInfo(int category, String mimeType) {
            this.category = category;
            this.mimeType = mimeType;
        }
    }

    /**
     * Returns null for a name without an extension; an extension with no known MIME type gives
     * the "other" category.
     */
    public static FileInfo parse(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        // A name ending in a dot, such as "report.", counts as having no extension. A leading dot,
        // as in ".bashrc", gives the extension "bashrc".
        if (dot < 0 || dot == fileName.length() - 1) {
            return null;
        }
        // Locale.ENGLISH keeps lowercasing independent of the device locale, so "PHOTO.JPG" looks
        // up "jpg".
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // Playlist and transport-stream extensions are overridden after the lookup, so they land
        // in the video category whatever MimeTypeMap returned.
        if ("m3u8".equals(ext) || "m3u".equals(ext) || "ts".equals(ext)) {
            mime = "video/mp2t";
        }
        return new FileInfo(categoryOf(mime), mime);
    }

    public static int categoryOf(String mime) {
        // Checks run in order and the first match wins. For example, "video/mp4" returns at the
        // video prefix, and "application/zip" fails every test and ends as other.
        if (mime == null) {
            return CATEGORY_OTHER;
        }
        if (mime.startsWith("audio/")) {
            return CATEGORY_MUSIC;
        }
        if (mime.startsWith("video/")) {
            return CATEGORY_VIDEO;
        }
        if (mime.startsWith("image/")) {
            return CATEGORY_PHOTO;
        }
        if ("application/vnd.android.package-archive".equals(mime)) {
            return CATEGORY_APPS;
        }
        // Documents are any text/ type, PDF, the older Word type, and the vnd.ms- and Office Open
        // XML families; a .docx type matches the last prefix.
        if (mime.startsWith("text/") || mime.equals("application/pdf") || mime.equals("application/msword")
                || mime.startsWith("application/vnd.ms-") || mime.startsWith("application/vnd.openxmlformats-officedocument")) {
            return CATEGORY_DOCUMENT;
        }
        return CATEGORY_OTHER;
    }

    public static boolean isMusic(int category) {
        return category == CATEGORY_MUSIC;
    }

    public static boolean isVideo(int category) {
        return category == CATEGORY_VIDEO;
    }

    public static boolean isPhoto(int category) {
        return category == CATEGORY_PHOTO;
    }

    public static boolean isApps(int category) {
        return category == CATEGORY_APPS;
    }

    public static boolean isDocument(int category) {
        return category == CATEGORY_DOCUMENT;
    }

    /**
     * The file-type icon shown for a name (used as the placeholder of its thumbnail).
     */
    public static int toImageUrl(String fileName) {
        FileInfo info = parse(fileName);
        // A null FileInfo, from an empty name or one with no extension, gets the same icon as the
        // other category.
        if (info == null) {
            return DrawableIds2.ic_file_other;
        }
        switch (info.category) {
            case CATEGORY_MUSIC:
                return DrawableIds2.ic_file_music;
            case CATEGORY_VIDEO:
                return DrawableIds2.ic_file_video;
            case CATEGORY_PHOTO:
                return DrawableIds2.ic_file_picture;
            case CATEGORY_APPS:
                return DrawableIds2.ic_file_apk;
            case CATEGORY_DOCUMENT:
                return DrawableIds2.ic_file_document;
            default:
                return DrawableIds2.ic_file_other;
        }
    }
}
