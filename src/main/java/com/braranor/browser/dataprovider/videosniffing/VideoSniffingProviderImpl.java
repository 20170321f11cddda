/*
 * Downloads a file asynchronously into a cache directory and checks its MD5 against the expected
 * value. On a match, it copies the file into the sniffing directory under the fixed name
 * get_video.dat.
 */
package com.braranor.browser.dataprovider.videosniffing;

import android.content.Context;
import android.text.TextUtils;

import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.FileUtils;
import com.braranor.commontools.utils.Md5;
import com.braranor.commontools.utils.SdCardUtils;

import java.io.File;

public class VideoSniffingProviderImpl implements IVideoSniffingProvider {

    public Context mContext;

    public VideoSniffingProviderImpl(Context context) {
        mContext = context;
    }

    @Override
    public void saveVideoSniffingFile(String md5, String path) {
        String cachePath = SdCardUtils.getVideoSniffingCachePath(mContext);
        // The path argument is the download source, and the result arrives through the callback,
        // so this method returns before anything is saved.
        HttpRequest.getInstance().downloadFileAsyn(path, cachePath, "get_video.dat", new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    File file = new File(cachePath, "get_video.dat");
                    if (!file.exists()) return;
                    String fileMD5 = Md5.md5_file(file.getAbsolutePath());
                    // A null or empty checksum counts as a mismatch. If no exception occurs, the
                    // cached file is deleted whether or not it matched, so only a verified copy
                    // remains in the sniffing directory.
                    if (!TextUtils.isEmpty(fileMD5) && fileMD5.equals(md5)) {
                        String videoSniffingPath = SdCardUtils.getVideoSniffingPath(mContext);
                        File targetFile = new File(videoSniffingPath, "get_video.dat");
                        if (!targetFile.exists()) targetFile.createNewFile();
                        FileUtils.copyFile(file, targetFile);
                    }
                    file.delete();
                } catch (Exception e) {
                }
            }

            // A failed download does nothing, so existing files in both directories stay as they
            // were.
            @Override
            public void onFailure(int code, String tips) {

            }
        });
    }
}
