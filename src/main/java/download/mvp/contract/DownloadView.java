/*
 * Callbacks a presenter uses to show a loading state and the loaded download list.
 */
package download.mvp.contract;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

import java.util.List;

/**
 * 下载
 */
public interface DownloadView {
    void showLoading(boolean show);

    void showDownloads(List<EDownloadInfo> downloads);
}
