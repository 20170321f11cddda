/*
 * Builds ACTION_SEND intents, either a text share (optional subject plus URL) or an image stream,
 * and always launches them through a system chooser. Image file paths are first turned into
 * content URIs with FileProvider, using the authority from FileProviderUtils, so the receiving app
 * can read them under the read grant.
 */
package com.braranor.commontools.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Opens the system share sheet for a page or an image.
 */
public class ShareUtils {

    public static void sharePage(Context context, String title, String url, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The subject is added only for a non-null, non-empty title. The URL is put in unchanged.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startChooser(context, intent, chooserTitle);
    }

    /** Shares an image file saved by the app, through the app's FileProvider. */
    public static void shareImage(Context context, String filePath, String chooserTitle) {
        Uri uri = FileProvider.getUriForFile(context, FileProviderUtils.getFileProvider(context), new File(filePath));
        shareImageUri(context, uri, chooserTitle);
    }

    /** Shares an image already named by a file: or content: URI. */
    public static void shareImageByUriPath(Context context, String uriPath, String chooserTitle) {
        Uri uri = Uri.parse(uriPath);
        // Only file: URIs are rewritten. content: and any other scheme are passed on exactly as
        // parsed.
        if ("file".equals(uri.getScheme())) {
            uri = FileProvider.getUriForFile(context, FileProviderUtils.getFileProvider(context), new File(uri.getPath()));
        }
        shareImageUri(context, uri, chooserTitle);
    }

    private static void shareImageUri(Context context, Uri uri, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the chosen app open the content URI without holding its own
        // permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, chooserTitle);
    }

    private static void startChooser(Context context, Intent intent, String chooserTitle) {
        Intent chooser = Intent.createChooser(intent, chooserTitle);
        // NEW_TASK lets a non-Activity context such as the application start the chooser, which
        // Android otherwise refuses.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
