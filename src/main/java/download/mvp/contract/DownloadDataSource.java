/*
 * Lists the download operations a presenter can ask for: counting and listing records filtered by
 * privacy id, file type and tag, task control by id, and opening files or tasks.
 */
package download.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

import java.io.File;
import java.util.List;

public interface DownloadDataSource {

    int countDownloads(String currentPrivacyId, String fileType, String typeTag);

    List<EDownloadInfo> queryDownloads(String currentPrivacyId, String fileType, String typeTag);

    void pauseTask(Context mContext, int id);

    void setNotifyEnabled(Context context, long downloadID, boolean enabled);

    void deleteVideo(String url);

    void openTask(Activity context, EDownloadInfo info);

    void openFile(Context mContext, File file, String contentType);

    EDownloadInfo getDownloadInfo(long downloadId);

    /**
     * Unlike countDownloads, takes the file type before the privacy id.
     */
    int countDownloadsFor(String fileType, String privacyId);

    void removeTask(EDownloadInfo info);

    void resumeTask(Context mContext, int id);
}
