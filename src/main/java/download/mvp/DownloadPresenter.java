/*
 * Sits between a DownloadView and a DownloadDataSource: the view is attached through
 * BasePresenter, and every other public method declared here hands its call straight to the data
 * source and returns its result unchanged. Only loadDownloadList touches the view, so a view must
 * be attached before it has any effect.
 */
package download.mvp;

import android.app.Activity;
import android.content.Context;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

import download.mvp.contract.DownloadDataSource;
import download.mvp.contract.DownloadView;

import java.io.File;
import java.util.List;

/**
 * 下载管理
 */
public class DownloadPresenter<V extends DownloadView> extends BasePresenter<V> {
    /**
     * Public and set in the constructor, so a different DownloadDataSource can be assigned after
     * construction.
     */
    public DownloadDataSource dataSource;

    public DownloadPresenter() {
        dataSource = new DownloadDataSourceImpl();
    }

    public void loadDownloadList(String currentPrivacyId, String fileType, String typeTag) {
        // With no attached view, for example after detachView, the load is skipped entirely and no
        // query runs.
        if (view == null) {
            return;
        }
        view.showLoading(true);
        // The query runs synchronously on the calling thread, so the loading state stays shown
        // only for its duration and the list is delivered before it is hidden.
        List<EDownloadInfo> downloads = dataSource.queryDownloads(currentPrivacyId,fileType,typeTag);
        view.showDownloads(downloads);
        view.showLoading(false);
    }


    public int countDownloads(String currentPrivacyId, String fileType, String typeTag) {
        return dataSource.countDownloads(currentPrivacyId,fileType,typeTag);
    }

    public void resumeTask(Context context, int downloadId) {
        dataSource.resumeTask(context,downloadId);
    }

    public void pauseTask(Context context, int downloadId) {
        dataSource.pauseTask(context,downloadId);
    }

    public void setNotifyEnabled(Context context, long downloadID, boolean enabled) {
        dataSource.setNotifyEnabled(context,downloadID,enabled);
    }

    public void deleteVideo(String url) {
        dataSource.deleteVideo(url);
    }

    public void openTask (Activity context, EDownloadInfo info) {
        dataSource.openTask(context,info);
    }

    public void openFile(Context mContext, File file, String contentType) {
        dataSource.openFile(mContext,file,contentType);
    }

    public EDownloadInfo getDownloadInfo(long downloadId) {
        return dataSource.getDownloadInfo(downloadId);
    }

    public int countDownloadsFor(String fileType, String privacyId) {
        return dataSource.countDownloadsFor(fileType,privacyId);
    }

    public void removeTask(EDownloadInfo info) {
        dataSource.removeTask(info);
    }


}
