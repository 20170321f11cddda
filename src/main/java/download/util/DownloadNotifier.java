/*
 * Static helpers used around downloads: reading the active network and checking it against a
 * download's allowed-network bitmask, opening or sharing a downloaded file through intents,
 * launching the download center, and formatting speed, size and progress text. ConnectivityManager
 * is cached in a static field taken from the application context. NotificationManager is held
 * weakly and fetched again once cleared. openDownload tries openFile first and falls back to the
 * download center when that reports failure.
 */
package download.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.format.Formatter;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.braranor.browser.downloadprovider.DownloadActivity;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.commontools.utils.FileProviderUtils;
import com.braranor.commontools.utils.PlayUtils;

import app.resource.drawable.StringIds;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;

public class DownloadNotifier {
    public static WeakReference<NotificationManager> notificationManagerRef;
    /**
     * Filled on the first lookup with a non-null context; it holds the application context's
     * service, so no Activity is retained.
     */
    public static ConnectivityManager connectivityManager;

    /**
     * Null when there is no manager, no active network, or a negative type; otherwise the
     * ConnectivityManager TYPE_ value.
     */
    public static Integer getNetworkType(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        if (manager == null) {
            return null;
        } else {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return null;
            } else {
                int type = activeNetworkInfo.getType();
                return type < 0 ? null : type;
            }
        }
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = getConnectivityManager(context);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        // A null context only works after an earlier call has filled the cache; otherwise null is
        // returned.
        if (connectivityManager == null && context != null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        return connectivityManager;
    }

    public static boolean isNightMode(Context context) {
        // Picks one of two preference files by comparing the package name with a fixed one, then
        // reads night_mode, which defaults to false.
        String prefsName = "com.braranor.browser.newage".equals(context.getPackageName()) ? "umecore_config" : "webconfig";
        return context.getSharedPreferences(prefsName, 0).getBoolean("night_mode", false);
    }

    public static NotificationManager getNotificationManager(Context context) {
        // context must be non-null whenever the weak reference is empty or has been cleared.
        if (notificationManagerRef == null || notificationManagerRef.get() == null) {
            notificationManagerRef = new WeakReference<>((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        }
        return notificationManagerRef.get();
    }

    /**
     * Maps ConnectivityManager types to allowed-network bits: 0 (mobile) to 1, 1 (Wi-Fi) to 2, and
     * any other type to 0.
     */
    public static int networkTypeToAllowed(int networkType) {
        switch(networkType) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    public static void openDownloadCenter(Context context) {
        DownloadActivity.start(context, 0, -1);
    }

    public static void openDownload(Context context, EDownloadInfo downloadInfo) {
        boolean open = openFile(context, new File(downloadInfo.getSave_path(), downloadInfo.getFile_name()), downloadInfo.getMime_type());
        if (!open) {
            openDownloadCenter(context);
        }
    }

    // 0: no network, -1: current network not allowed for this download, 1: allowed
    public static int getNetworkState(Context context, EDownloadInfo downloadInfo) {
        Integer networkType = getNetworkType(context);
        if (networkType == null) {
            return 0;
        } else {
            int allowed = DownloadNotifier.networkTypeToAllowed(networkType);
            // For example, allowed mask 3 on Wi-Fi gives 3 & 2 = 2, so 1; mask 1 on Wi-Fi gives 0,
            // so -1. Any other network maps to 0, so every mask yields -1.
            return (downloadInfo.getAllowed_network() & allowed) == 0 ? -1 : 1;
        }
    }

    /**
     * Returns true once a viewer has been started or video playback has been attempted. Returns
     * false when the MIME type is null or no activity accepts the intent.
     */
    public static boolean openFile(Context context, File file, String mimeType) {
        Uri uri;
        final Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // From Android N a FileProvider content URI with a read grant is used, because file URIs
        // cannot be passed to other apps there; older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FileProviderUtils.getFileProvider(context), file);
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        String fn = file.getName();
        if (fn == null || mimeType == null) {
            return false;
        }
        // The extension or MIME prefix picks a fixed type, checked in order: APK, PDF, Word,
        // Excel, then video and playlists. Anything else keeps the given MIME type.
        if (fn.endsWith(".apk") || mimeType.endsWith("application/vnd.android.package-archive")) {
            pdfIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else if (fn.endsWith(".pdf") || mimeType.startsWith("application/pdf")) {
            pdfIntent.setDataAndType(uri, "application/pdf");
        } else if (fn.endsWith(".doc") || mimeType.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml.document") || mimeType.startsWith("application/msword")) {
            pdfIntent.setDataAndType(uri, "application/msword");
        } else if (fn.endsWith(".xlsx") || mimeType.startsWith("application/vnd.ms-excel")) {
            pdfIntent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (fn.endsWith(".mp4") || fn.endsWith(".3gp") || mimeType.startsWith("video/") || fn.endsWith(".m3u") || fn.endsWith(".m3u8")) {
            try {
                if (fn.endsWith(".m3u") || fn.endsWith(".m3u8") ){
                    // For .m3u and .m3u8, the name without its extension plus .ts is looked up
                    // inside a folder named after the playlist file; for example, /d/a.m3u8 plays
                    // /d/a.m3u8/a.ts.
                    int index = fn.lastIndexOf('.');
                    if (index != -1) {
                        String x = fn.substring(0,index);
                        String path = file + File.separator + x + ".ts";
                        PlayUtils.playVideoLocal(context,path,fn);
                    }
                } else {
                    PlayUtils.playVideoLocal(context,file.getPath(),fn);
                }
            } catch (Exception e) {

            }

            // Video goes to PlayUtils inside the app, so true is returned even if playback threw.
            return true;
        } else {
            pdfIntent.setDataAndType(uri, mimeType);
        }
        // NEW_TASK lets a non-Activity context start the viewer.
        pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(pdfIntent);
            return true;
        } catch (Exception e) {
            // No app to open the file.
            Toast.makeText(context,StringIds.file_open_failed_notice, Toast.LENGTH_SHORT).show();
            // A false result makes openDownload fall back to the download center.
            return false;
        }
    }

    /* 根据长度转速率 */
    public static String formatSpeed(long length,Context context) {
        String speedStr;
        float len = length;
        // Units step by 1024: 1536 gives 1.5 with the KB string and 3145728 gives 3.0 with the MB
        // string. Below 1024 the raw count is printed without decimals.
        if (len < 1024) {
            speedStr = String.format(Locale.getDefault(),"%d",length) + context.getResources().getString(StringIds.speed_b);
        }else if (len < 1024 * 1024) {
            speedStr = String.format(Locale.getDefault(),"%.1f",len / 1024) + context.getResources().getString(StringIds.speed_kb);
        }else if (len < 1024 * 1024 * 1024) {
            speedStr = String.format(Locale.getDefault(),"%.1f",len / (1024 * 1024)) + context.getResources().getString(StringIds.speed_mb);
        } else {
            speedStr = String.format(Locale.getDefault(),"%.1f",len / (1024 * 1024 * 1024)) + context.getResources().getString(StringIds.speed_gb);
        }
        return speedStr;

    }

    /* 根据文件长度转大小 */
    public static String formatSize(long length) {
        String size;
        DecimalFormat decimalFormat;
        final int mb = 1024;
        final int gb = mb * 1024;
        // One decimal place with a fixed suffix: 512 gives 512.0B, 1536 gives 1.5KB and 2147483648
        // gives 2.0GB. Unlike formatSpeed it uses no string resources.
        if (length < mb ) {
            decimalFormat = new DecimalFormat("0.0");
            size = decimalFormat.format(length) + "B";
        }else if (length < gb) {
            decimalFormat = new DecimalFormat("0.0");
            size = decimalFormat.format((double) length / 1024) + "KB";
        }else if (length < gb * mb) {
            decimalFormat = new DecimalFormat("0.0");
            size = decimalFormat.format((double) length / gb) + "MB";
        } else {
            decimalFormat = new DecimalFormat("0.0");
            size = decimalFormat.format((double) length / (gb * mb)) + "GB";
        }
        return size;

    }

    public static String formatProgress(Context context,long currentLength,long totalLength) {
        // A zero or negative total shows the initial-speed string instead of a fraction; otherwise
        // both values are shown as current/total in the platform's file-size format.
        if (totalLength > 0) {
            String str;
            StringBuilder builder = new StringBuilder();
            builder.append(Formatter.formatFileSize(context, currentLength));
            builder.append("/");
            builder.append(Formatter.formatFileSize(context, totalLength));
            str = builder.toString();
            return str;
        } else {
            return context.getResources().getString(StringIds.initial_download_speed);
        }
    }

    public static void shareFile(Context context, String dir, String fileName) {
        // Any exception is swallowed, so the caller is never told that sharing failed.
        try {
            File file = new File(dir,fileName);
            String fn = file.getAbsolutePath();
            String mimeType = getMimeType(fn);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context , FileProviderUtils.getFileProvider(context), file);
            } else {
                uri = Uri.fromFile(new File(fn));
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The read grant is only needed for the content URI; below N the NEW_TASK flag is
            // added instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, context.getString(StringIds.share)));
        } catch (Exception exception) {
        }
    }

    public static String getMimeType(final String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String mimeType = "*/*";
        if (path != null) {
            try {
                retriever.setDataSource(path);
                mimeType = retriever.extractMetadata(12);
            } catch (RuntimeException e) {
            }
        }

        return mimeType;
    }
}
