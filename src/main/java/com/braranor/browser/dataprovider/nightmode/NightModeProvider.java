/*
 * Downloads a night-mode data file asynchronously under a temporary name in the night-mode cache
 * directory, then checks its MD5 against the expected value. Only a matching download is renamed
 * to the final file name, replacing any earlier copy. A mismatch deletes the download and leaves
 * the previous file in place.
 */
package com.braranor.browser.dataprovider.nightmode;

import android.content.Context;

import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.net.HttpRequest;
import com.braranor.commontools.net.StringCallback;
import com.braranor.commontools.utils.Md5;
import com.braranor.commontools.utils.SdCardUtils;

import java.io.File;

public class NightModeProvider implements INightModeProvider {
    public Context mContext;

    public NightModeProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public void saveNightModeFile(String md5Result, String url) {
        try {
            final String cachePath = SdCardUtils.getNightModeCachePath(mContext);
            final String name = "nightModeTemp.dat";
            HttpRequest.getInstance().downloadFileAsyn(url, cachePath, name, new StringCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    // Failures are only logged, and the download is not retried.
                    UmeLogger.i("nightMode.dat download failed because of %s, errorCode is %d",
                            errorMsg, errorCode);
                }

                @Override
                public void onSuccess(String result) {
                    File nightModeFile = new File(cachePath, name);
                    // If no temporary file is present after a reported success, the callback does
                    // nothing.
                    if (nightModeFile.isFile() && nightModeFile.exists()) {
                        String localMd5 = Md5.md5_file(nightModeFile.getAbsolutePath());
                        // The comparison is case-sensitive string equality, so the expected hash
                        // must use the same letter case that Md5.md5_file produces.
                        if (localMd5.equals(md5Result)) {
                            File file = new File(cachePath, "nightmode.dat");
                            // The old final file is deleted first so that the rename has no
                            // existing target.
                            if (file.exists()) {
                                file.delete();
                            }
                            nightModeFile.renameTo(file);
                        } else {
                            nightModeFile.delete();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
