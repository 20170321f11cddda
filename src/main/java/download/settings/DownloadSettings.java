/*
 * Keeps the download preferences in one process-wide object backed by a private SharedPreferences
 * file named "downloads", so every caller reads and writes the same store. init must run before
 * any getter or setter, because context and prefs start null and each accessor uses them. Setters
 * write with apply, so a change is visible to readers at once and reaches disk later.
 */
package download.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braranor.commontools.utils.SdCardUtils;

public class DownloadSettings {

    public static final DownloadSettings instance = new DownloadSettings();

    public Context context;

    public SharedPreferences prefs;

    public static DownloadSettings getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
    }

    public String getDownloadPath() {
        // An absent key and a stored empty string both fall back to the default path computed from
        // the context, so saving an empty path means "use the default".
        String savePath = prefs.getString("download_path", "");
        if (TextUtils.isEmpty(savePath))
            savePath = SdCardUtils.getDefaultDownloadPath(this.context);
        return savePath;
    }

    /**
     * Never read from preferences: the path is computed from the context on each call, so
     * setDownloadPath has no effect on it.
     */
    public String getPrivacyPath() {
        return SdCardUtils.getPrivacyDownloadPath(this.context);
    }

    public void setDownloadPath(String path) {
        prefs.edit().putString("download_path", path).apply();
    }

    public int getMaxNum() {
        // Returns 3 when nothing is stored; setMaxNum stores any int as given, with no range
        // check.
        return this.prefs.getInt("download_max_num", 3);
    }

    public void setMaxNum(int maxNum) {
        this.prefs.edit().putInt("download_max_num", maxNum).apply();
    }

    public boolean isAutoReconnect() {
        return this.prefs.getBoolean("download_auto_reconnect", false);
    }

    public void setAutoReconnect(boolean isReconnect) {
        this.prefs.edit().putBoolean("download_auto_reconnect", isReconnect).apply();
    }

    public boolean isAskNewTask() {
        return this.prefs.getBoolean("ask_new_task", true);
    }

    public void setAskNewTask(boolean isAsk) {
        this.prefs.edit().putBoolean("ask_new_task", isAsk).apply();
    }

    public boolean isNotificationEnabled() {
        return this.prefs.getBoolean("download_notification", true);
    }

    public void setNotification(boolean show) {
        this.prefs.edit().putBoolean("download_notification", show).apply();
    }

    public boolean isVideoNotification() {
        return this.prefs.getBoolean("download_video_notification", true);
    }

    public void setVideoNotification(boolean show) {
        this.prefs.edit().putBoolean("download_video_notification", show).apply();
    }

    /**
     * Removes every key in the file, so each getter returns its default afterwards and
     * getDownloadPath falls back to the computed default path.
     */
    public void clear() {
        this.prefs.edit().clear().apply();
    }
}
