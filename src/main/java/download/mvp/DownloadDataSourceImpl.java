/*
 * Implements the download data contract by forwarding each call to the DownloadManager singleton,
 * the video provider from DataProvider, or DownloadNotifier's file opener. It keeps no state of
 * its own, so every result comes from whatever those shared services hold at call time.
 */
package download.mvp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

import download.mvp.contract.DownloadDataSource;
import download.util.DownloadNotifier;

import java.io.File;
import java.util.List;

public class DownloadDataSourceImpl implements DownloadDataSource {

    @Override
    public int countDownloads(String currentPrivacyId, String fileType, String typeTag) {
        // Passes all three filters to one count query as given, without the empty-string checks
        // that queryDownloads makes.
        return (DownloadManager.getInstance().countByPrivacyFileTypeAndTag(currentPrivacyId, fileType, typeTag));
    }

    @Override
    public List<EDownloadInfo> queryDownloads(String currentPrivacyId, String fileType, String typeTag) {
        if (TextUtils.isEmpty(fileType)) {
            if (TextUtils.isEmpty(typeTag)) {
                return DownloadManager.getInstance().listByPrivacyId(currentPrivacyId);
            } else {
                return DownloadManager.getInstance().listByPrivacyAndTag(currentPrivacyId,typeTag);
            }
        } else {
            if (TextUtils.isEmpty(typeTag)) {
                return DownloadManager.getInstance().listByPrivacyAndFileType(currentPrivacyId,fileType);
            } else {
                return DownloadManager.getInstance().listByPrivacyFileTypeAndTag(currentPrivacyId, fileType, typeTag);
            }
        }
    }

    @Override
    public void pauseTask(Context context, int downloadId) {
        DownloadManager.getInstance().pauseDownload(context, downloadId);
    }

    @Override
    public void setNotifyEnabled(Context context, long downloadID, boolean enabled) {
        DownloadManager.getInstance().deleteDownload(context,downloadID,enabled);
    }

    @Override
    public void deleteVideo(String url) {
        DataProvider.getInstance().getIVideoProvider().deleteVideoPlayer(url);
    }

    @Override
    public void openTask(Activity context, EDownloadInfo info) {
        DownloadManager.getInstance().restartDownload(context, info);
    }

    @Override
    public void openFile(Context mContext, File file, String contentType) {
        DownloadNotifier.openFile(mContext, file, contentType);
    }

    @Override
    public EDownloadInfo getDownloadInfo(long downloadId) {
        // Reads the record straight from the manager's DAO by its id rather than through a list
        // query.
        return DownloadManager.getInstance().getDownloadInfoDao().load(downloadId);
    }

    @Override
    public int countDownloadsFor(String fileType, String privacyId) {
        // The parameters arrive as fileType then privacyId but are handed on in the reverse order,
        // which is the order the manager method takes.
        return DownloadManager.getInstance().countByPrivacyAndFileType(privacyId,fileType);
    }

    @Override
    public void removeTask(EDownloadInfo info) {
        DownloadManager.getInstance().saveInfo(info);
    }


    @Override
    public void resumeTask(Context context, int downloadId) {
        // Continues a task by id only, whereas openTask restarts it from the full info record and
        // needs an Activity.
        DownloadManager.getInstance().continueDownload(context, downloadId);

    }
}
