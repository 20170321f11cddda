/*
 * Entry points for the download module: initDownloads sets up DownloadSettings and then the
 * DownloadManager database from the Application. openSettings starts DownloadSettingActivity with
 * the night-mode flag in the "nightMode" extra and FLAG_ACTIVITY_NO_USER_ACTION.
 */
package download.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.settings.DownloadSettingActivity;

import download.settings.DownloadSettings;

public class DownloadLauncher {

    public static void initDownloads(Application application) {
        DownloadSettings.getInstance().init(application);
        DownloadManager.getInstance().initDatabase(application);
    }

    public static void openSettings(Context context,boolean isNightModeOn) {
        Intent intent = new Intent(context, DownloadSettingActivity.class);
        intent.putExtra("nightMode",isNightModeOn);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

}
