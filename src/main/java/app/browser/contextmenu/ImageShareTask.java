/*
 * Shares an image URL through the system share chooser. Local file and content URLs are shared as
 * they are; web URLs are fetched with OkHttp, written to a new .jpg under the external storage
 * directory, and then shared from that file. The user agent and cookie are captured in the
 * constructor and sent as request headers, and savedPath, set by prepareSaveFile, is the one value
 * the download, the file check and the share step all read.
 */
package app.browser.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.permisssion.PermissionsChecker;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.NetUtils;
import com.braranor.commontools.utils.ShareUtils;
import com.braranor.commontools.utils.StreamUtil;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.dialog.MaterialDialog;

import app.resources.strings.BrowserCore;
import app.resource.drawable.StringIds;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageShareTask {
    public Context context;
    public String imageUrl;
    public String savedPath;
    public String userAgent;
    public String cookie;
    public MaterialDialog progressDialog;

    public ImageShareTask(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
        // User agent and cookie are read once here, so later changes in the browser settings or
        // cookie store do not reach this task.
        this.userAgent = BrowserCore.getInstance().getWebSettings().getUserAgent();
        this.cookie = BrowserCore.getInstance().getContentManager()
                .getCookie(imageUrl);
    }

    public final void onFailed() {
    }

    public final void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void shareImage() {
        // Sharing is skipped when no file was written, but the dialog dismiss below is posted in
        // every case.
        if (!TextUtils.isEmpty(savedPath)) {
            if (new File(savedPath).exists()) {
                ShareUtils.shareImage(context, savedPath,
                        context.getString(StringIds.share_link_chooser_title));
            }
        }

        // shareImage runs on the OkHttp callback thread, so dismissing the dialog is handed to the
        // main thread.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    public final boolean prepareSaveFile() {
        boolean checked = false;
        // The path is built only when checkStoragePermission returns false and external storage is
        // mounted; for a timestamp of 12345 it ends in /umeweb/shareimage/12345.jpg.
        if (!PermissionsChecker.checkStoragePermission(context)) {
            String state = android.os.Environment.getExternalStorageState();
            if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
                StringBuilder sb = new StringBuilder(128);
                sb.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                        .append("/umeweb/shareimage/");
                File shareImageFile = new File(sb.toString());
                if (!shareImageFile.exists()) {
                    shareImageFile.mkdirs();
                }

                sb.append(System.currentTimeMillis()).append(".jpg");
                savedPath = sb.toString();
                checked = true;
            }
        } else {
            // In this branch context must be an Activity or the cast throws; the image URL is left
            // in the activity intent under shareImageUrl, the storage dialog is shown with request
            // code 1540, and false is returned so share stops.
            Activity activity = (Activity)context;
            Intent intent = activity.getIntent();
            if (intent != null) {
                Bundle extras = new Bundle();
                extras.putString("shareImageUrl", imageUrl);
                intent.putExtras(extras);
            }
            PermissionsChecker.showStorageDialog(activity,
                    1540,
                    DataProvider.getInstance().getAppSettings().isNightMode());
        }

        return checked;
    }

    public void share() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // file and content URLs are handed to ShareUtils by URI path, with no network or storage
        // step.
        if (imageUrl.startsWith("file") || imageUrl.startsWith("content")) {
            ShareUtils.shareImageByUriPath(context, imageUrl,
                    context.getString(StringIds.share_link_chooser_title));
            return;
        }

        if (!URLUtils.isValidUrl(imageUrl)) {
            return;
        }

        // No network or no save path ends the task through onFailed before any request is made.
        if (!NetUtils.isNetworkConnected(context)) {
            onFailed();
            return;
        }

        boolean result = prepareSaveFile();
        if (!result) {
            onFailed();
            return;
        }

        OkHttpClient client = HttpRequest.getInstance().getOkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(imageUrl);
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("cookie", cookie);
        }

        client.newCall(builder.build())
                .enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                onFailed();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // A failed status closes the response and writes no file.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailed();
                    return;
                }

                InputStream is = null;
                BufferedSink bufferedSink = null;

                try {
                    File destFile = new File(savedPath);
                    destFile.createNewFile();
                    bufferedSink = Okio.buffer(Okio.sink(destFile));
                    is = response.body().byteStream();
                    byte[] buffer = new byte[4096];

                    // Copies the body in 4096-byte chunks until read returns -1; the sink is
                    // flushed before shareImage so the shared file holds every byte.
                    for (int len; (len = is.read(buffer)) != -1; ) {
                        bufferedSink.write(buffer, 0, len);
                    }
                    bufferedSink.flush();
                    shareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed here on success and failure alike.
                    StreamUtil.closeQuietly(bufferedSink);
                    StreamUtil.closeQuietly(is);
                }
            }
        });
    }
}
