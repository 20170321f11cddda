/*
 * Extracts the audio of a media link into an audio/mpeg download, running on a shared thread pool
 * and tracking progress in the download's database row. start stores the context and notifier and
 * then queues run. run takes a partial wake lock, checks the network through DownloadNotifier,
 * sets the row's mime type, and hands the link to AudioCodeUtil, which writes to the file from
 * getTempFile. The decode callbacks either move that file to the save path and record the final
 * status, or record a failure. Exceptions raised before then are mapped to status values on a
 * reloaded row.
 */
package com.braranor.browser.downloadprovider;

import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.commontools.audio.AudioCodeUtil;
import com.braranor.commontools.utils.QuicheUtils;

import com.orhanobut.logger.Logger;
import download.notify.Notifier;

import download.util.DownloadNotifier;

import okhttp3.OkHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class AudioWorker implements Runnable {

    public EDownloadInfo downloadInfo;
    public Context context;
    public Notifier callback;
    /**
     * A static cached pool shared by all workers. Each start submits one task, which reuses an
     * idle thread or creates a new one.
     */
    public static ExecutorService threadPool  = Executors.newCachedThreadPool();
    /**
     * Carries the download status that run stores when it stops early; a status of 0 skips that
     * database update.
     */
    public class StopException extends RuntimeException {

        public int errorStatus;

        public StopException(int errorStatus,String msg) {
            super(msg);
            this.errorStatus = errorStatus;
        }

        public int getErrorStatus() {
            return errorStatus;
        }

        /**
         * Returning this skips capturing a stack trace; the exception only needs to carry its
         * status and message.
         */
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }

    public AudioWorker(EDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(50, TimeUnit.SECONDS);
        builder.writeTimeout(50, TimeUnit.SECONDS);
        builder.build();
    }


    /**
     * Must be called before run, because run reads context and callback; run then executes on a
     * pool thread.
     */
    public void start(Context context, Notifier notifierCallback) {
        this.context = context;
        this.callback = notifierCallback;
        threadPool.execute(this);

    }

    @Override
    public void run() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            callback.showProgressNotification(context,downloadInfo.getDownloadId());
            PowerManager.WakeLock mWakeLock = null;
            try {
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"download:normal");
                mWakeLock.acquire();
                // A result of 0 or less stops the download with status 103 before anything else is
                // written.
                int flag =  DownloadNotifier.getNetworkState(context,downloadInfo);
                if (flag <= 0) {
                    // network state does not allow downloading
                    throw new StopException(103,"wifi not available");
                }

                downloadInfo.setMime_type("audio/mpeg");
                downloadInfo.setLast_modification_time(System.currentTimeMillis());
                updateDownloadInfo(downloadInfo);
                final File tempFile = getTempFile();
                // The listener changes the same downloadInfo object that run just updated, so its
                // later database writes keep the mime type and timestamp set above.
                AudioCodeUtil.getAudioFromVideo(downloadInfo.getLink_url(), tempFile.getAbsolutePath(), new AudioCodeUtil.AudioDecodeListener() {
                    @Override
                    public void decodeFail() {
                        downloadInfo.setIs_notification_shown(false);
                        // transcoding not supported
                        downloadInfo.setCurrent_status(144);
                        updateDownloadInfo(downloadInfo);
                        // download fail notify
                        callback.showFinishNotification(context, downloadInfo.getDownloadId());
                    }

                    @Override
                    public void decodeOver(long size) {
                        // For any status other than 130 the callback does nothing, and the temp
                        // file stays where it is.
                        int status = downloadInfo.getCurrent_status();
                        // only finish downloads that are still in the loading state
                        if (status == 130) {
                            try {
                                String sdState = Environment.getExternalStorageState();
                                if (sdState.equals(Environment.MEDIA_MOUNTED)) {
                                    String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    // A save path under the external storage root gets the temp
                                    // file renamed into place with no copy. Other save paths go
                                    // through the space check and a byte copy in moveFileToSave.
                                    if (downloadInfo.getSave_path().startsWith(sdDir)) {
                                        File saveFile = new File(downloadInfo.getSave_path(), downloadInfo.getFile_name());
                                        // An existing file makes the output take a numbered name
                                        // first, so the rename never overwrites it. Only
                                        // downloadInfo gets the new name, and the update below
                                        // stores it.
                                        if (saveFile.exists()) {
                                            String realfileName = createUniqueFileName(saveFile);
                                            saveFile = new File(saveFile.getParent(), realfileName);
                                            downloadInfo.setFile_name(realfileName);
                                        }
                                        // A missing temp file or a failed rename throws into the
                                        // IOException handler, which stores status 123.
                                        if (!tempFile.exists() || !tempFile.renameTo(saveFile)) {
                                            throw new IOException("could not place file at save path");
                                        }
                                        downloadInfo.setTotal_bytes(size);
                                        downloadInfo.setIs_notification_shown(false);
                                        downloadInfo.setCurrent_status(160);
                                        updateDownloadInfo(downloadInfo);
                                        // download success notify
                                        callback.showFinishNotification(context, downloadInfo.getDownloadId());
                                    } else {
                                        // The check uses the row's total_bytes, not the decoded
                                        // size passed to this callback.
                                        if (checkEnoughSpace(downloadInfo.getSave_path(), downloadInfo.getTotal_bytes())) {
                                            moveFileToSave();
                                            downloadInfo.setCurrent_status(160);
                                        } else {
                                            // not enough space on the storage
                                            downloadInfo.setCurrent_status(121);
                                        }
                                        updateDownloadInfo(downloadInfo);
                                    }
                                } else {
                                    //sd status error
                                    downloadInfo.setCurrent_status(122);
                                    updateDownloadInfo(downloadInfo);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // file could not be created
                                downloadInfo.setCurrent_status(123);
                                updateDownloadInfo(downloadInfo);
                            }
                        }
                    }
                });

            } catch (StopException e) {
                e.printStackTrace();
                Logger.d("downloading end with StopException " + e.getMessage());
                if (e.getErrorStatus() != 0) {
                    // The status goes onto a freshly loaded row rather than downloadInfo. A failed
                    // network check stores 103 here, while other exceptions in the next handler
                    // store 120.
                    EDownloadInfo info = loadDownloadInfo();
                    info.setCurrent_status(e.getErrorStatus());
                    updateDownloadInfo(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("downloading end with other Exception " + e.getMessage());
                EDownloadInfo info = loadDownloadInfo();
                if (info != null) {
                    info.setCurrent_status(120);
                    updateDownloadInfo(info);
                }
            } finally {
                if (mWakeLock != null) {
                    mWakeLock.release();
                }
            }
        } catch (Exception e) {
            // This outer catch covers failures before the wake lock is taken, such as in
            // getSystemService or showProgressNotification, and only logs them.
            e.printStackTrace();
            Logger.d("downloading end with exception %s ", e.getMessage());
        }
    }


    /**
     * Returns the temporary cache file, creating its parent directory if needed.
     */
    public final File getTempFile() {
        File tempFile;
        // When QuicheUtils.isAndroidQ() is true the file goes under the app's external cache
        // directory, and otherwise under the public Downloads directory. In both cases cache_path
        // is resolved relative to that directory.
        if (QuicheUtils.isAndroidQ()) {
            tempFile = new File(context.getExternalCacheDir(),downloadInfo.getCache_path());
            File parent= tempFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        } else {
            tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),downloadInfo.getCache_path());
            File parent= tempFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
        return tempFile;
    }

    /**
     * Reads the row for this download's id from the DAO again, instead of using the in-memory
     * downloadInfo.
     */
    public final EDownloadInfo loadDownloadInfo(){
        return DownloadManager.getInstance().getDownloadInfoDao().load(downloadInfo.getId());
    }

    public final void updateDownloadInfo(EDownloadInfo info) {
        DownloadManager.getInstance().getDownloadInfoDao().update(info);
    }

    /**
     * Free space is block size times available blocks, both widened to long before multiplying,
     * and it must be strictly greater than bytes. E.g. 1000 available blocks of 4096 bytes give
     * 4,096,000, so a request of exactly 4,096,000 bytes fails. If StatFs throws, for example on a
     * missing path, the method returns true.
     */
    public final boolean checkEnoughSpace(String path, long bytes) {
        boolean ret = true;
        StatFs statfs = null;
        try {
            statfs = new StatFs(path);
            long nSDFreeSize = ((long) statfs.getBlockSize()) * ((long) statfs.getAvailableBlocks());
            //Detect sd card memory space
            return nSDFreeSize - bytes > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Copies the temp file's bytes into the save file with transferFrom and closes both channels
     * in finally. The temp file is deleted only after a successful copy. An IOException from
     * opening or copying goes to the caller and leaves the temp file in place.
     */
    public final void moveFileToSave() throws IOException {
        File saveFile = null, tempFile = null;
        tempFile = getTempFile();
        saveFile = new File(downloadInfo.getSave_path(), downloadInfo.getFile_name());

        File parent = saveFile.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        // The suffixed name is stored on a freshly loaded row and on downloadInfo.
        if (saveFile.exists()) {
            String realfileName = createUniqueFileName(saveFile);
            saveFile = new File(saveFile.getParent(), realfileName);
            EDownloadInfo tempInfo = loadDownloadInfo();
            tempInfo.setFile_name(realfileName);
            updateDownloadInfo(tempInfo);
            downloadInfo.setFile_name(realfileName);
        }

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            FileInputStream inputStream = new FileInputStream(tempFile);
            inputChannel = inputStream.getChannel();
            FileOutputStream outputStream = new FileOutputStream(saveFile);
            outputChannel = outputStream.getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException e) {
                    // ignored
                }
            }
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException e) {
                }
            }
        }

        if (tempFile.exists()) {
            tempFile.delete();
        }
    }


    /**
     * Tries name(1), name(2) and so on, putting the counter before the last dot, until no file
     * with that name exists in the same directory. E.g. song.mp3 with song(1).mp3 present gives
     * song(2).mp3, a.b.mp3 gives a.b(1).mp3, and track gives track(1). The file's own unchanged
     * name is never returned.
     */
    public final String createUniqueFileName(File file) {
        String name = file.getName();
        String fileName;
        int count = 1;
        do {
            // embed number in file name, e.g: file.txt -> file(1).txt
            if (name.contains(".")) {
                int index = name.lastIndexOf(".");
                fileName = name.substring(0, index) + "(" + String.valueOf(count) + ")" + name.substring(index);
            } else {
                fileName = name + "(" + String.valueOf(count) + ")";
            }
            count++;
        } while ((new File(file.getParent(), fileName)).exists());
        return fileName;
    }

}
