/*
 * Reads a media file's byte size from an HTTP response header and turns a count of seconds into a
 * clock string. fetchContentLength sends an asynchronous GET through the shared OkHttp client and
 * calls the callback only when a positive content-length arrives; every other outcome is silent.
 * formatDuration builds mm:ss or hh:mm:ss and pads each field with twoDigits.
 */
package app.video;

import android.text.TextUtils;

import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.URLUtils;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

import java.io.IOException;

/**
 * 视频文件信息加载器
 */
public class MediaInfoUtils {

    public interface SizeCallback {
        void onSizeReceived(long size);
    }

    public static void fetchContentLength(String url, final SizeCallback callback) {
        // An invalid URL returns with no callback, so the caller sees the same silence as for a
        // failed request.
        if (!URLUtils.isValidUrl(url)) {
            return;
        }

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        HttpRequest.getInstance().getOkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // The response is closed here because the finally block below only runs
                        // when headers are non-null.
                        if (call.isCanceled() || !response.isSuccessful()) {
                            response.close();
                            return;
                        }
                        if (response.headers() != null) {
                            try {
                                String contentLength = response.headers()
                                        .get("content-length");
                                if (!TextUtils.isEmpty(contentLength)) {
                                    try {
                                        long length = Long.parseLong(contentLength);
                                        // Zero, negative and non-numeric lengths never reach the
                                        // callback.
                                        if (length > 0) {
                                            if (callback != null) {
                                                // onResponse runs on an OkHttp callback thread, so
                                                // the result is handed to
                                                // HandlerUtils.postOnMainThread instead of being
                                                // delivered directly.
                                                HandlerUtils.postOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        callback.onSizeReceived(length);
                                                    }
                                                });
                                            }
                                        }
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            } catch (Exception e) {
                            } finally {
                                response.close();
                            }
                        }
                    }

                    // Network errors are ignored, so the callback is never invoked on failure.
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                });
    }

    public static String formatDuration(String duration) {
        if (!TextUtils.isEmpty(duration)) {
            try {
                // A non-integer string throws here and ends with the empty-string result.
                int seconds = Integer.valueOf(duration);
                if (seconds <= 0) {
                    return "00:00";
                }
                int minutes = seconds / 60;
                // For example, 125 gives minutes 2 and rest 5, so the result is "02:05".
                if (minutes < 60) {
                    int restSeconds = seconds % 60;
                    return twoDigits(minutes) + ":" + twoDigits(restSeconds);
                }
                int hours = minutes / 60;
                int restMinutes = minutes % 60;
                // For example, 3725 gives minutes 62, hours 1, restMinutes 2 and restSeconds
                // 3725-3600-120=5, so the result is "01:02:05".
                int restSeconds = seconds - hours * 3600 - restMinutes * 60;
                return twoDigits(hours) + ":" + twoDigits(restMinutes) + ":" + twoDigits(restSeconds);
            } catch (NumberFormatException e) {
            }
        }
        return "";
    }

    public static String twoDigits(int num) {
        // Only 0 to 9 are padded: 7 becomes "07", while 123 and -3 are returned unchanged.
        return (num < 10 && num >= 0) ? ("0" + num) : ("" + num);
    }
}
