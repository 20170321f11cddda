/*
 * Sends a browser download down one of three paths: an info dialog, a storage-permission prompt
 * that parks the request for later, or straight into the download manager. startDownload and
 * startDownloadInPrivacySpace use the same gate. When QuicheUtils.isAndroidQ is false, the API
 * level is 23 or higher and PermissionsChecker.checkStoragePermission returns true,
 * saveDownloadRequest writes every argument into the activity's intent extras and shows the
 * storage dialog. resumeDownloadFromBundle later reads those extras back and replays the request,
 * so the keys written and read must stay the same. enqueueDownload settles the file name and
 * builds the DownloadManager request.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import download.settings.DownloadSettings;
import download.ui.DownloadInfoDialog;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.commontools.permisssion.PermissionsChecker;
import com.braranor.commontools.utils.QuicheUtils;
import com.braranor.commontools.utils.URLUtils;

public class DownloadLauncher {
    public static void startDownload(Activity activity, String url, String userAgent, String contentDisposition, String
            mimeType, long contentLength, String cookie, String referer) {
        // The request is parked with an empty file name, an empty source and isSkip false. When it
        // is resumed it therefore opens the info dialog instead of going to enqueueDownload. In
        // any case where the gate fails, the dialog opens at once.
        if (!QuicheUtils.isAndroidQ() && Build.VERSION.SDK_INT >= 23 &&
                PermissionsChecker.checkStoragePermission(activity)) {
            saveDownloadRequest(activity, "", url, userAgent, contentDisposition, mimeType, contentLength, cookie,
                    referer, "", false, false);
        } else {
            showDownloadDialog(activity, url, userAgent, contentDisposition, mimeType, contentLength, cookie,
                    referer);
        }
    }

    public static void showDownloadDialog(Activity activity, String url, String userAgent, String contentDisposition,
                                          String mimeType,
                                          long contentLength, String cookie, String referer) {
        DownloadInfoDialog dlg = new DownloadInfoDialog(activity);
        dlg.updateInfo(url, contentDisposition, mimeType, contentLength, userAgent, cookie, referer);
        dlg.show();
    }

    public static void startDownloadInPrivacySpace(Activity activity, String fileName, String url, String userAgent,
                                                   String contentDisposition,
                                                   String mimeType, long contentLength, String cookie, String referer
            , String source, boolean isAudio) {
        // This uses the same gate as startDownload, but the parked request has isSkip true.
        // resumeDownloadFromBundle therefore sends it back here with its file name, source and
        // audio flag intact. If the gate still holds then, the request is parked and the storage
        // dialog shown again. In the other branch, a null privacy space id does not equal "0", so
        // it picks the privacy path.
        if (!QuicheUtils.isAndroidQ() && Build.VERSION.SDK_INT >= 23 &&
                PermissionsChecker.checkStoragePermission(activity)) {
            saveDownloadRequest(activity, fileName, url, userAgent, contentDisposition, mimeType, contentLength,
                    cookie, referer, source, true, isAudio);
        } else {
            // privacy space "0" saves to the regular download path
            enqueueDownload(
                    activity,
                    "0".equals(DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId()) ?
                            DownloadSettings.getInstance().getDownloadPath() :
                            DownloadSettings.getInstance().getPrivacyPath(),
                    url,
                    contentDisposition,
                    fileName,
                    mimeType,
                    cookie,
                    userAgent,
                    referer,
                    source,
                    isAudio
            );
        }
    }

    public static void saveDownloadRequest(Activity activity, String fileName, String url, String userAgent, String
            contentDisposition,
                                           String mimeType,
                                           long contentLength, String cookie, String referer, String source, boolean
                                                   isSkip, boolean isAudio) {
        // With a null activity nothing is recorded and no dialog appears.
        if (activity == null) {
            return;
        }
        // putExtras merges into the activity's current intent, so a newer request overwrites the
        // same keys of an older one. With no intent the dialog is still shown, but no request is
        // recorded. These keys must match the ones read in resumeDownloadFromBundle, including the
        // lower-case "mimetype".
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("fileName", fileName);
            bundle.putString("url", url);
            bundle.putString("userAgent", userAgent);
            bundle.putString("contentDisposition", contentDisposition);
            bundle.putString("mimetype", mimeType);
            bundle.putLong("contentLength", contentLength);
            bundle.putString("cookie", cookie);
            bundle.putBoolean("isSkip", isSkip);
            bundle.putString("referer", referer);
            bundle.putString("tag", source);
            bundle.putBoolean("isAudio", isAudio);
            intent.putExtras(bundle);
        }

        // 1793: request code of the storage permission dialog
        PermissionsChecker.showStorageDialog(activity, 1793,
                DataProvider.getInstance().getAppSettings().isNightMode());
    }

    public static void enqueueDownload(Activity activity, String defaultSavePath, String url, String
            contentDisposition,
                                       String fileName, String mimeType, String cookie, String userAgent, String
                                               referer, String src,
                                       boolean isAudio) {
        // Only a null name is guessed from the URL, Content-Disposition and MIME type. An empty
        // name skips the guess and becomes "nameUnknown" just below.
        if (fileName == null) {
            fileName = URLUtils.guessFileName(url, contentDisposition, mimeType);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "nameUnknown";
        }

        // Everything from the last dot on is replaced: "clip.v1.mp4" becomes "clip.v1.mp3", "clip"
        // becomes "clip.mp3" and ".hidden" becomes ".mp3".
        if(isAudio){
            int index = fileName.lastIndexOf(".");
            if(index != -1){
                fileName = fileName.substring(0, index);
            }
            fileName += ".mp3";
        }

        DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(url, fileName, defaultSavePath);
        // Cookie data is read from CookieManager for this URL at enqueue time.
        request.setCookieData(CookieManager.getInstance().getCookie(url));
        // The current privacy space id is stored even when it is "0".
        request.setPrivacyId(DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
        // The category is computed after the .mp3 rename, so a video turned into audio is
        // categorized by its new extension.
        request.setFileType(DownloadManager.getInstance().getFileCategoryName(activity, fileName));
        request.setTag(src);
        request.setVideoToAudio(isAudio);
        // An empty user agent or referer is not set at all, rather than set to an empty string.
        if (!TextUtils.isEmpty(userAgent))
            request.setUserAgent(userAgent);
        if (!TextUtils.isEmpty(referer))
            request.setReferer(referer);
        DownloadManager.getInstance().startDownload(activity, request);
    }

    public static void resumeDownloadFromBundle(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        if (bundle == null) {
            return;
        }

        // Missing keys fall back to Bundle defaults: null strings, 0 for the length and false for
        // the flags. A bundle with no "isSkip" therefore opens the info dialog.
        boolean isSkip = bundle.getBoolean("isSkip");
        String fileName = bundle.getString("fileName");
        String url = bundle.getString("url");
        String userAgent = bundle.getString("userAgent");
        String contentDisposition = bundle.getString("contentDisposition");
        String mimetype = bundle.getString("mimetype");
        long contentLength = bundle.getLong("contentLength");
        String cookie = bundle.getString("cookie");
        String referer = bundle.getString("referer");
        String src = bundle.getString("tag");
        boolean isAudio = bundle.getBoolean("isAudio");
        // isSkip is false for requests parked by startDownload and true for those parked by
        // startDownloadInPrivacySpace, so each request resumes on the path it started from.
        if (!isSkip) {
            showDownloadDialog(activity, url, userAgent, contentDisposition, mimetype, contentLength, cookie, referer);
        } else {
            startDownloadInPrivacySpace(activity, fileName, url, userAgent, contentDisposition, mimetype, contentLength, cookie, referer, src, isAudio);
        }
    }
}
