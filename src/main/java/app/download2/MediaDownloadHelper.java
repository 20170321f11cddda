/*
 * Decides how a web download is handled: startDownload sends media MIME types to a
 * play-or-download choice dialog and every other type straight to DownloadLauncher. In the dialog,
 * play hands the URL to any installed viewer app through an ACTION_VIEW intent, and download
 * passes all the original arguments through unchanged to DownloadLauncher. The MIME type is the
 * only input that decides the path, and nothing is stored between calls.
 */
package app.download2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.braranor.dialog.GravityEnum;
import com.braranor.dialog.MaterialDialog;

import app.download.DownloadLauncher;
import app.resources.strings.LayoutIds;
import app.resource.drawable.StringIds;
import app.resources.strings.ViewIds;

public class MediaDownloadHelper {

    /**
     * Both buttons live in the custom layout rather than the dialog's button bar, so their clicks
     * are wired by hand; only the cancel button uses the builder's negative action.
     */
    public static void showDownloadChoiceDialog(final Activity activity, final String url, final String userAgent,
                                                final String contentDisposition, final String mimeType,
                                                final long contentLength, final String originalUrl, final String title) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(StringIds.web_download_titile);
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(LayoutIds.dlg_download_choice, false);
        builder.negativeText(StringIds.cancel);
        final MaterialDialog dialog = builder.build();
        // The custom view exists only after build(), so the play and download views must be looked
        // up from the built dialog and not from the builder.
        final View downloadDialog = dialog.getCustomView();
        final TextView play = downloadDialog.findViewById(ViewIds.video_play);
        final TextView download = downloadDialog.findViewById(ViewIds.video_download);

        // One listener serves both buttons by comparing view identity, and each branch dismisses
        // the dialog only after starting its action.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == play) {
                    playInExternalPlayer(activity, url, mimeType);
                    dialog.dismiss();
                } else if (v == download) {
                    DownloadLauncher.startDownload(activity, url, userAgent, contentDisposition, mimeType, contentLength, originalUrl, title);
                    dialog.dismiss();
                }
            }
        };

        play.setOnClickListener(listener);
        download.setOnClickListener(listener);

        dialog.show();
    }

    public static void startDownload(final Activity activity, final String url, final String userAgent,
                                     final String contentDisposition, final String mimeType,
                                     final long contentLength, final String originalUrl, final String title) {
        // For example, "video/mp4" or "audio/mpeg" opens the choice dialog, while
        // "application/pdf", null or "" downloads at once.
        if (isMediaUrl(mimeType)) {
            showDownloadChoiceDialog(activity, url, userAgent, contentDisposition, mimeType, contentLength, originalUrl, title);
        } else {
            DownloadLauncher.startDownload(activity, url, userAgent, contentDisposition, mimeType, contentLength, originalUrl, title);
        }
    }

    public static void playInExternalPlayer(Context context, String url, String mimeType) {
        launchVideoIntent(context, url, mimeType);
    }

    public static boolean isMediaUrl(String mimeType) {
        // The match is a case-sensitive prefix test on the raw string, so "Video/mp4" counts as
        // non-media.
        if (TextUtils.isEmpty(mimeType) || (!mimeType.startsWith("video") && !mimeType.startsWith("audio"))) {
            return false;
        } else {
            return true;
        }
    }

    public static void launchVideoIntent(Context context, String url, String mimeType) {
        String mediaType = "video/*";
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.startsWith("audio")) {
                mediaType = "audio/*";
            }
        }

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mediaType);

        // If no app handles the intent, the exception is only printed and the user sees no further
        // feedback.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }
}
