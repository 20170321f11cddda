package app.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.braranor.bookmark.EditActivity;
import com.braranor.commontools.R;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.URLUtils;

import app.bookmark.BookmarkManager;
import ui.toast.ActionSnackbar;
import ui.toast.SnackbarFactory;

import java.io.ByteArrayOutputStream;

/**
 * Centralized bookmark helper.
 *
 */
public class BookmarkHelper {

    /**
     * Checks if a URL is currently bookmarked.
     *
     * @param context Context
     * @param url     URL to check
     * @return true if bookmarked
     */
    public static boolean isBookmarked(Context context, String url, String privacyId) {
        return BookmarkManager.getInstance(context).hasBookmarkUrl(url, privacyId);
    }

    /**
     * Saves or deletes a bookmark (toggle behavior).
     *
     * @param context Context
     * @param title    Bookmark title
     * @param url      Bookmark URL
     * @param isPrivate Flag passed on to the edit screen
     * @return true if the bookmark was added or removed, false if title or URL is invalid
     */
    public static boolean saveBookmark(Context context, String title, String url, Bitmap favicon, String privacyId, boolean isPrivate) {
        // Empty or malformed input shows the edit_empty message and returns false without touching
        // storage.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || !URLUtils.isValidUrl(url)) {
            showMsgText(context, R.string.edit_empty);
            return false;
        }

        // Toggle rule: an existing bookmark for this URL and privacyId is removed rather than
        // duplicated.
        if (isBookmarked(context, url, privacyId)) { // Delete bookmark
            return deleteBookmark(context, url, privacyId);
        } else {                        // Add bookmark
            return addBookmark(context, title, url, favicon, privacyId, isPrivate);
        }
    }

    /**
     * Explicitly adds a bookmark.
     *
     * @param context Context
     * @param title    Bookmark title
     * @param url      Bookmark URL
     * @param isPrivate Flag passed on to the edit screen
     * @return always true
     */
    public static boolean addBookmark(Context context, String title, String url, Bitmap favicon, String privacyId, boolean isPrivate) {
        byte[] iconBytes = null;
        // The favicon is stored as lossless PNG, and the quality argument is ignored for PNG.
        if(favicon != null){
            ByteArrayOutputStream streamIcon = new ByteArrayOutputStream();
            favicon.compress(Bitmap.CompressFormat.PNG, 100, streamIcon);
            iconBytes = streamIcon.toByteArray();
        }

        // Fallback to a bundled asset icon keyed by the top domain; if both sources fail, null
        // bytes are stored.
        if(iconBytes == null){
            Bitmap bitmap = ImageLoader.getBitmapFromAsset(context, null, URLUtils.getTopDomainName(url));
            if(bitmap != null){
                ByteArrayOutputStream streamIcon = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,streamIcon);
                iconBytes = streamIcon.toByteArray();
            }
        }

        BookmarkManager.getInstance(context).addBookmarkWithFavicon(title, url, iconBytes, 0L, privacyId);
        showEditSnackbar(context, R.string.page_add, title, url, isPrivate);
        return true;
    }

    /**
     * Explicitly deletes a bookmark.
     *
     * @param context Context
     * @param url      Bookmark URL to delete
     * @return always true
     */
    public static boolean deleteBookmark(Context context, String url, String userid) {
        BookmarkManager.getInstance(context).deleteBookmarkByUrl(url, userid);
        showMsgText(context, R.string.page_delete);
        return true;
    }

    /**
     * Shows only when the context is a live Activity; any other context shows nothing. Exceptions
     * are swallowed so a display failure never changes the bookmark result.
     */
    public static void showMsgText(Context context, int resId) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    SnackbarFactory.create(context, context.getString(resId), 0, 0).show();
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Same guards as showMsgText, plus an Edit button that opens the edit screen for this title
     * and URL and dismisses the snackbar.
     */
    public static void showEditSnackbar(Context context, int resId, String title, String url, boolean isPrivate) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ActionSnackbar snackbar = SnackbarFactory.create(context, context.getString(resId), 5000, 2);
                    snackbar.addButton(context.getString(R.string.edit), v -> {
                        EditActivity.start(context, title, url, 0L, false, isPrivate);
                        snackbar.cancel();
                    });
                    snackbar.show();
                }
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
