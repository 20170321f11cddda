/*
 * Downloads one URL into a cache file with OkHttp, optionally split into byte-range segments
 * (pingHead picks one to three), then renames or copies the finished file into the save path.
 * start stores the context and notifier and queues run, which takes a partial wake lock, checks
 * the network, probes the server through pingServer when the stored thread count is at most 1, and
 * calls downloadSegments, which blocks on a CountDownLatch until every DownloadSegment has counted
 * down. Segments write into the same cache file at their own offsets and record byte counts and
 * status in the stored EDownloadInfo row, which loadDownloadInfo and saveDownloadInfo reread and
 * rewrite through the DownloadManager DAO. Errors travel as StopException carrying a status that
 * the catch blocks save, and the shared cancelled flag makes the other segments leave their read
 * loops. After the segments return, run reads the saved status to place the file and choose the
 * notification.
 */
package com.braranor.browser.downloadprovider;

import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.commontools.utils.QuicheUtils;

import com.orhanobut.logger.Logger;
import app.download.KeyCodes;
import download.notify.Notifier;
import download.util.DownloadNotifier;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The static executor is shared by every worker, its run and all its segments; being a cached pool
 * it starts a new thread when none is idle, so run blocking on the latch does not keep the
 * segments it queued from starting.
 */
public class DownloadWorker implements Runnable {
    //核心
    /**
     * HttpClient 发起 Get 获取 Content-Length，根据情况开启多线程
     * 配置数据库执行状态
     * 断点续传的实现
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Set by start; run and getCacheFile read it, so the worker must go through start rather than
     * being executed directly.
     */
    public Context context;
    /**
     * Set by start and used for the progress and finish notifications of this task.
     */
    public Notifier listener;
    /**
     * In-memory copy given to the constructor; pingHead writes MIME type, total bytes and thread
     * count to it as well as to the stored row, but segment byte counters are only written to
     * freshly loaded rows, not to this object.
     */
    public EDownloadInfo downloadInfo;
    public OkHttpClient httpClient;
    /**
     * Volatile so a flag set by one segment thread or by retryOrFail is seen by every read loop
     * without locking; only the constructor sets it to false.
     */
    public volatile boolean cancelled;

    /**
     * Unchecked, so it unwinds from retryOrFail and checkCancelled through downloadRange to the
     * catch in DownloadSegment.run or in run, which store errorStatus as the task status unless it
     * is 0.
     */
    public class StopException extends RuntimeException{
        public int errorStatus;

        public StopException(int errorStatus, String Message) {
            super(Message);
            this.errorStatus = errorStatus;
        }

        public int getErrorStatus() {
            return errorStatus;
        }

        @Override
        public Throwable fillInStackTrace() {
            //no stack trace is captured, the exception only carries the status
            return this;
        }
    }

    /**
     * Downloads the byte range from startByte up to endByte (exclusive) into the cache file, with
     * endByte 0 meaning to the end of the file; index 0 to 2 selects which of Thread_no1..3 holds
     * this segment's written-byte count, and a higher index reads and updates no counter.
     */
    public class DownloadSegment implements Runnable {
        public boolean resumed = false;
        public long startByte;
        public long endByte;
        public int index;
        /**
         * Runs the background saves and notifications queued by updateProgress so the reading
         * thread never waits on them; run shuts it down when the segment ends.
         */
        public ExecutorService executor = Executors.newFixedThreadPool(6);
        /**
         * Shared with downloadSegments, which waits on it; each segment counts it down once.
         */
        public CountDownLatch latch;

        public DownloadSegment(int index, long startByte, long endByte, CountDownLatch latch) {
            this.index = index;
            this.latch = latch;
            //a range request is needed for multi-thread downloads or when a cache file already exists
            this.resumed = latch.getCount() > 1 || getCacheFile().exists();
            this.startByte = startByte;
            this.endByte = endByte;
            //continue after the bytes this segment has already written
            switch (index){
                // Example: total 3000 split in three gives segment 1 the range 1000 to 2000; if
                // Thread_no2 already holds 400 from an earlier run, startByte becomes 1400 and the
                // request asks for bytes=1400-1999.
                case 0:
                    if (downloadInfo.getThread_no1() > 0){
                        this.startByte += downloadInfo.getThread_no1();
                    }
                    break;
                case 1:
                    if (downloadInfo.getThread_no2() > 0){
                        this.startByte += downloadInfo.getThread_no2();
                    }
                    break;
                case 2:
                    if (downloadInfo.getThread_no3() > 0){
                        this.startByte += downloadInfo.getThread_no3();
                    }
                    break;
            }
        }

        /**
         * Rereads the stored row for every buffered chunk, so a delete, cancel or pause written to
         * the row elsewhere stops this segment; setting cancelled also makes sibling segments
         * leave their loops. Delete uses status 0 so the catch in run leaves the row's status
         * untouched.
         */
        public final void checkCancelled() {
            EDownloadInfo infoCheck = loadDownloadInfo();

            //delete check logic
            if (infoCheck == null || infoCheck.isDeleted()) {
                cancelled = true;
                throw new StopException(0, "delete by user action");
            }

            int current_status = infoCheck.getCurrent_status();

            //cancel check logic
            if (KeyCodes.isCanceled(current_status)) {
                cancelled = true;
                throw new StopException(143, "cancel by user action");
            }

            //pause check logic
            if (KeyCodes.isPaused(current_status)) {
                cancelled = true;
                throw new StopException(120, "pause by user action");
            }

        }

        @SuppressWarnings({"WeakerAccess", "ResultOfMethodCallIgnored"})
        public final void downloadRange() {
            Request.Builder reqBuider = new Request.Builder();
            if (downloadInfo.getCookie_data() != null)
                reqBuider.addHeader("cookie", downloadInfo.getCookie_data());
            if (downloadInfo.getUser_agent() != null)
                reqBuider.addHeader("User-Agent", downloadInfo.getUser_agent());
            if (downloadInfo.getReferer() != null)
                reqBuider.addHeader("Referer", downloadInfo.getReferer());
            if (resumed) {
                // endByte 0 marks the last segment, so its range stays open-ended; other segments
                // stop one byte before endByte, where the next segment starts, since ranges are
                // inclusive.
                String rgHeader = endByte > 0 ?
                        ("bytes=" + startByte + "-" + (endByte - 1))//continue at point
                        :
                        ("bytes=" + startByte + "-");//to the end
                // Example: 3000 bytes in three segments send bytes=0-999, bytes=1000-1999 and, for
                // the last segment with endByte 0, bytes=2000-.
                reqBuider.addHeader("Range", rgHeader);
            }

            reqBuider.url(downloadInfo.getLink_url());
            Request request = reqBuider.build();
            int resCode;
            InputStream is = null;
            RandomAccessFile raf = null;
            Response response = null;

            final Call call = httpClient.newCall(request);

            try {
                response = call.execute();
            } catch (IOException ioException) {
                Logger.d("response io exception during execute is %s ", ioException.getMessage());
                call.cancel();
                retryOrFail(true);
            }

            // retryOrFail normally throws; it returns only when another thread already set
            // cancelled or a retry is already pending, which leaves response null and ends the
            // segment quietly.
            if (response == null) {
                return;
            }
            resCode = response.code();

            Logger.d(" download response status code is %d ", resCode);

            // A 416 answer returns without an error or status change, while any other status of
            // 400 or above fails the whole task with status 144 and stops the sibling segments.
            if (resCode >= 400) {//bad request
                call.cancel();
                if (resCode != 416) {//not range not satisfiable
                    cancelled = true;
                    throw new StopException(144, "error with status code " + resCode);
                }
                return;
            }
            try {
                is = response.body().byteStream();

                // Size still unknown: it is taken from Content-Length and, for a ranged request,
                // from the total after the slash in Content-Range, keeping the larger. Example:
                // Content-Length 1000 with Content-Range bytes 2000-2999/3000 gives 3000. The
                // stored row receives the Content-Length value, while downloadInfo receives the
                // larger one.
                if (downloadInfo.getTotal_bytes() <= 0){
                    String mimeType = parseMimeType(response.header("Content-Type"));
                    downloadInfo.setMime_type(mimeType);

                    EDownloadInfo info = loadDownloadInfo();

                    long length = 0;
                    long contentLength = 0;
                    String strTmp = response.header("Content-Length");
                    if (!TextUtils.isEmpty(strTmp)){
                        contentLength = Long.parseLong(strTmp);
                        info.setTotal_bytes(contentLength);
                        length = Math.max(length, contentLength);
                    }

                    if (resumed) {//use range as the get task
                        strTmp = response.header("Content-Range");
                        if (!TextUtils.isEmpty(strTmp)) {
                            long rangeMaxLength = 0;

                            // An unparsable total, such as an asterisk after the slash, is ignored
                            // and leaves rangeMaxLength at 0.
                            try{
                                rangeMaxLength = parseTotalLength(strTmp);
                            }catch (Exception ignore){}

                            if (rangeMaxLength > 0) {
                                length = Math.max(length, rangeMaxLength);
                            }
                        }
                    }

                    if (length > 0) {
                        downloadInfo.setTotal_bytes(length);
                    }
                    info.setMime_type(mimeType);

                    saveDownloadInfo(info);
                }

                // Mode "rw" creates the file when missing and keeps existing content, so bytes
                // written earlier and the regions of other segments survive; seek places writes at
                // this segment's offset.
                raf = new RandomAccessFile(getCacheFile(), "rw");
                raf.seek(startByte);

                // The row is loaded once and reused until updateProgress hands it to a background
                // save, then set to null so the next chunk reloads it with the other segments'
                // latest counters.
                EDownloadInfo infoWrite = null;
                byte[] buffer = new byte[8192 * 2];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    // The check runs before the chunk is written, so after a stop the saved
                    // counter never includes bytes that were not written to disk.
                    checkCancelled();
                    raf.write(buffer, 0, count);
                    if (infoWrite == null){
                        infoWrite = loadDownloadInfo();
                    }
                    switch (index) {
                        case 0:
                            infoWrite.setThread_no1(infoWrite.getThread_no1() + count);
                            break;
                        case 1:
                            infoWrite.setThread_no2(infoWrite.getThread_no2() + count);
                            break;
                        case 2:
                            infoWrite.setThread_no3(infoWrite.getThread_no3() + count);
                            break;
                    }

                    if (updateProgress(infoWrite)){
                        infoWrite = null;
                    }
                    // Set by another segment or by retryOrFail; returning here leaves the counters
                    // as last saved so a later run resumes from them.
                    if (cancelled) {
                        return;
                    }
                }

                //stream finished: keep the received size when the total length was unknown
                if (downloadInfo.getTotal_bytes() <= 0) {
                    EDownloadInfo infoEnd = loadDownloadInfo();
                    infoEnd.syncTotalBytes();
                    infoEnd.setMime_type(parseMimeType(response.header("Content-Type")));
                    saveDownloadInfo(infoEnd);
                }
            } catch (IOException ioException) {
                Logger.d("response io exception on receive data is %s ", ioException.getMessage());
                retryOrFail(true);
            } finally {
                call.cancel();
                try{if (raf != null)raf.close();} catch (IOException ignore){}
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        @Override
        public void run() {
            Logger.d("thread run with index %d, start by %d, end by %d", index, startByte, endByte);
            try {
                // A segment whose resumed startByte already reached its endByte only counts down.
                // Example: range 0 to 1000 with Thread_no1 at 1000 gives startByte 1000 and sends
                // no request. The last segment has endByte 0 and always sends one.
                if (endByte > 0 && startByte - endByte >= 0){
                    latch.countDown();
                    return;
                }

                try {
                    downloadRange();
                } catch (StopException stopException) {
                    stopException.printStackTrace();
                    if (stopException.getErrorStatus() != 0) {
                        EDownloadInfo info = loadDownloadInfo();
                        info.setCurrent_status(stopException.getErrorStatus());
                        saveDownloadInfo(info);
                        cancelled = true;
                    }
                }catch (Exception exception) {
                    exception.printStackTrace();

                    EDownloadInfo info = loadDownloadInfo();
                    if (info != null) {
                        info.setCurrent_status(120);//error unknown
                        saveDownloadInfo(info);
                    }

                    cancelled = true;
                }

                Logger.d("thread %d done",index);
                // Both success and the caught failures reach this countDown, so downloadSegments
                // stops waiting once every segment has passed here; shutdown lets already queued
                // save tasks finish but accepts no new ones.
                latch.countDown();
                executor.shutdown();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Takes a speed sample only when more than 1000 ms passed since the last one and the total
         * progress grew, then saves the row and notifies on the segment's executor; true tells the
         * caller the row was handed off and must be reloaded.
         */
        public final boolean updateProgress(EDownloadInfo info) {
            long now = System.currentTimeMillis();
            long delta = now - info.getLast_sample_time();
            long sample = info.getCurrentProgress();
            long sampleDelta = sample - info.getLast_sample_bytes();

            if (Math.abs(delta) > 1000 && sampleDelta > 0) {
                final long speed = sampleDelta * 1000 / delta;
                final long speedBytes = info.getSpeed_bytes();
                // Example: 500000 new bytes over 2000 ms give 250000 B/s; with a stored speed of
                // 100000 the new value is (250000 + 3 * 100000) / 4 = 137500, and a stored speed
                // of 0 takes the sample as is.
                info.setSpeed_bytes(speedBytes == 0 ? speed : (speed + 3 * speedBytes) / 4);

                info.setLast_sample_time(now);
                info.setLast_sample_bytes(sample);
                info.setLast_modification_time(now);
                // Resetting the retry count when data flows again makes the limit of 5 in
                // retryOrFail count only failures that happen without progress between them.
                info.setRetry_count(0);

                try{
                    // The caller drops its reference after a true result, so this background task
                    // is the only user of info from here on.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            saveDownloadInfo(info);
                            try {
                                if ((speedBytes - speed) != 0 || speed > 0){
                                    listener.showProgressNotification(context,downloadInfo.getDownloadId());
                                }
                            } catch (OutOfMemoryError outOfMemoryError){
                                outOfMemoryError.printStackTrace();
                            }
                        }
                    });
                } catch (OutOfMemoryError | Exception e){
                    e.printStackTrace();
                }

                return true;
            } else {
                //trigger the notification if end with 100%
                if (info.getCurrentProgress() > 0 && info.getCurrentProgress() - info.getTotal_bytes() == 0){
                    try{
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                info.setLast_modification_time(now);
                                saveDownloadInfo(info);
                                try {
                                    listener.showProgressNotification(context,downloadInfo.getDownloadId());
                                } catch (OutOfMemoryError outOfMemoryError){
                                    outOfMemoryError.printStackTrace();
                                }
                            }
                        });
                    } catch (OutOfMemoryError | Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Each worker builds its own OkHttpClient with a 30 s connect timeout and 50 s read and write
     * timeouts; context and listener stay null until start.
     */
    public DownloadWorker(EDownloadInfo downloadInfo) {
        super();
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(50,TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(50,TimeUnit.SECONDS);
        httpClient = httpClientBuilder.build();
        cancelled = false;
        this.downloadInfo = downloadInfo;
    }

    public void start(Context context, Notifier listener) {
        this.context = context;
        this.listener = listener;
        executor.execute(this);
    }

    /**
     * Decides what a network failure means and ends by throwing except on two early returns. No
     * active network gives 104. With setCancelled, the first caller claims cancelled and continues
     * while later callers return, so only one segment records a retry. Then low space gives 121,
     * an already pending retry returns, and otherwise the retry count rises and 106 is thrown
     * until the count reaches 5, after which 144 is thrown. Example: count 4 is saved as 5 with
     * 106; the next call throws 144.
     */
    public final void retryOrFail(boolean setCancelled) {
        if (DownloadNotifier.getActiveNetworkInfo(context) == null){
            throw new StopException(104, "error when send request");
        }

        // Segments are inner objects of the same worker, so locking the worker serialises their
        // retry decisions.
        synchronized (this){
            if (setCancelled){
                if (!cancelled){
                    cancelled = true;
                }else{
                    return;//already exit with cancelled True, so drop it
                }
            }

            if (!hasEnoughSpace(downloadInfo.getSave_path(),downloadInfo.getTotal_bytes())){
                throw new StopException(121, "error not enough space");
            }

            EDownloadInfo infoUpdate = loadDownloadInfo();
            // When the stored status already counts as retry pending and the retry flag is on,
            // nothing more is recorded and the method returns without throwing.
            if (KeyCodes.isRetryPending(infoUpdate.getCurrent_status()) && infoUpdate.getIs_retry_on()){
                return;
            }

            int retry = infoUpdate.getRetry_count();
            if (retry < 5) {
                infoUpdate.setRetry_count(retry + 1);
                infoUpdate.setIs_retry_on(true);
                //set the last modify time when it's 0 or not initialized
                if (infoUpdate.getLast_modification_time() <= 0){
                    infoUpdate.setLast_modification_time(System.currentTimeMillis());
                }

                saveDownloadInfo(infoUpdate);

                throw new StopException(106, "error when send request");
            } else {
                throw new StopException(144, "error when send request");
            }
        }
    }

    @Override
    public void run() {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            listener.showProgressNotification(this.context,downloadInfo.getDownloadId());

            PowerManager.WakeLock wakeLock = null;
            try {
                // A partial wake lock keeps the CPU running while the screen is off; the finally
                // block below releases it whichever way the download ends.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "download:normal");
                wakeLock.acquire();

                {
                    //ensure network satisfy download
                    int netIsAvailable = DownloadNotifier.getNetworkState(context,downloadInfo);
                    // getNetworkState returns a nonpositive value when the task's network
                    // requirement is not met, which ends the run with status 103.
                    if (netIsAvailable <= 0){
                        throw new StopException(103, "wifi not available");
                    }
                }

                Logger.d("check pre download target url %s ", downloadInfo.getLink_url());
                Logger.d("check pre download thread count %s ", downloadInfo.getThread_count());

                // A task whose stored thread count is already 2 or 3 skips the probe and splits by
                // its stored total bytes.
                if (downloadInfo.getThread_count() <= 1) {
                    Logger.d("downloading run, ping check");
                    pingServer();
                    Logger.d("downloading run, ping done");
                }

                Logger.d("downloading run, go up with thread " + downloadInfo.getThread_count());
                // Nothing is downloaded when a known total has already been reached; an unknown
                // total of 0 or less always starts the segments.
                if (downloadInfo.getTotal_bytes() <= 0 || downloadInfo.getTotal_bytes() > downloadInfo.getCurrentProgress()){
                    Logger.d("downloading run, downloading start");
                    downloadSegments(downloadInfo.getThread_count());
                    Logger.d("downloading run, downloading done");
                }

            } catch (StopException se){
                se.printStackTrace();
                Logger.d("downloading end with StopException " + se.getMessage());
                // Status 0 marks a delete or an already pending retry, so the row keeps the status
                // it has.
                if (se.getErrorStatus() != 0) {
                    EDownloadInfo info = loadDownloadInfo();
                    info.setCurrent_status(se.getErrorStatus());
                    saveDownloadInfo(info);
                }
            }catch (Exception e){
                e.printStackTrace();
                Logger.d("downloading end with other Exception " + e.getMessage());
                EDownloadInfo info = loadDownloadInfo();
                if (info != null) {
                    info.setCurrent_status(120);
                    saveDownloadInfo(info);
                }
            }finally {
                //make sure the wake lock can be done after all tasks is finished
                if (wakeLock != null) {
                    wakeLock.release();
                }
            }

            //Just check the final status and rename the cache file to final with (index) added
            {
                // The reloaded row, not downloadInfo, decides the finishing step, since segments
                // and other components write status only to the stored row.
                EDownloadInfo info = loadDownloadInfo();

                if (info != null){
                    // A deleted task clears its notification flag, cancels both notifications and
                    // returns without touching the cache file.
                    if (info.isDeleted()) { //task deleted by user
                        {
                            info.setIs_notification_shown(false);
                            DownloadManager.getInstance().getDownloadInfoDao().update(info);
                        }

                        DownloadNotifier.getNotificationManager(context).cancel(info.getDownloadId());
                        DownloadManager.getInstance().getNotifier().cancelNotification(info.getDownloadId());
                        return;
                    }

                    if (info.getCurrent_status() == 130){//completed, move the cache file to the target path
                        try {

                            {
                                //check further, the sdcard is in mounted state for checking target file path and fs space
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    if (info.getSave_path().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())){//target is on external storage
                                        // Renaming avoids a copy; if the cache file and the target
                                        // are on different file systems renameTo returns false,
                                        // the IOException below is raised and status 123 is saved.
                                        File common = getCacheFile();
                                        final File saved = new File(downloadInfo.getSave_path(), downloadInfo.getFile_name());
                                        File parent = saved.getParentFile();
                                        if (!parent.exists()) parent.mkdirs();

                                        File target = saved;
                                        // A name clash picks a free name with a sequence number
                                        // and stores it, so the install prompt below opens the
                                        // renamed file.
                                        if (target.exists()) {
                                            String file_name = generateUniqueName(target);
                                            target = new File(target.getParent(), file_name);

                                            info.setFile_name(file_name);
                                        }

                                        if (!common.renameTo(target)) {
                                            throw new IOException("rename failed");
                                        }

                                        info.setCurrent_status(160);

                                        saveDownloadInfo(info);

                                        // On Android Q, as reported by QuicheUtils, the file is
                                        // also handed to copyPrivateToDownload with its name and
                                        // MIME type.
                                        if (QuicheUtils.isAndroidQ()){
                                            QuicheUtils.copyPrivateToDownload(context,
                                                    target.getAbsolutePath(),
                                                    info.getFile_name(),
                                                    info.getMime_type());
                                        }
                                    }else{
                                        // Save paths outside external storage are copied by
                                        // moveCacheToTarget after a space check; too little space
                                        // stores 121 and keeps the cache file.
                                        if (hasEnoughSpace(info.getSave_path(), info.getTotal_bytes())){
                                            moveCacheToTarget();
                                            info.setCurrent_status(160);
                                            saveDownloadInfo(info);
                                        } else {
                                            info.setCurrent_status(121);
                                            saveDownloadInfo(info);
                                        }
                                    }
                                }else{
                                    info.setCurrent_status(122);//media unlinked
                                    saveDownloadInfo(info);
                                }
                            }
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                            info.setCurrent_status(123);//just failed
                            saveDownloadInfo(info);
                        }
                    }

                    //after the checking of status by above
                    if (info.getCurrent_status() == 160 || info.getCurrent_status() == 143 || info.getCurrent_status() == 144) {
                        // Statuses 160, 143 and 144 get the finish notification; every other
                        // status, such as a pause, only refreshes the progress notification.
                        listener.showFinishNotification(context,downloadInfo.getDownloadId());

                        //Ensure the notification state of failed/complete
                        if (info.getCurrent_status() == 160) {
                            // Tasks that hide their notification or are hidden from the list end
                            // here, before the install prompt.
                            if (!info.getIs_show_notify() || info.getIs_hide_from_list()){
                                return;
                            }
                            //add install dialog popping if the file is special like installation contents
                            if ("application/vnd.android.package-archive".equalsIgnoreCase(info.getMime_type()) || info.getFile_name().endsWith(".apk")) {
                                File file = new File(info.getSave_path(), info.getFile_name());
                                DownloadNotifier.openFile(context, file, info.getMime_type());
                            }
                        }
                    }else{
                        listener.showProgressNotification(context,downloadInfo.getDownloadId());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.d("downloading end with exception %s ", ex.getMessage());
        }
    }

    /**
     * part with method for HEAD connection and some common data parameters
     */

    public final EDownloadInfo loadDownloadInfo() {
        // Loads by the task id through the DAO; callers that expect a deleted task check the
        // result for null.
        return DownloadManager.getInstance().getDownloadInfoDao().load(downloadInfo.getId());
    }

    public final void saveDownloadInfo(EDownloadInfo info) {
        DownloadManager.getInstance().getDownloadInfoDao().update(info);
    }

    /**
     * Probes with a two-byte range request so the reply shows whether ranges are served and,
     * through Content-Range, the full size.
     */
    public final void pingServer() {
        pingHead(false);
    }

    /**
     * Sends a GET with the task headers and connection close to learn MIME type, size and range
     * support, then sets the thread count in downloadInfo and in the row. With acceptAllRange
     * false it asks for bytes=0-1; with true it sends no Range header.
     */
    public final void pingHead(boolean acceptAllRange) {
        Request.Builder reqBuider = new Request.Builder();
        if (downloadInfo.getCookie_data() != null) {
            reqBuider.addHeader("cookie", downloadInfo.getCookie_data());
        }
        if (downloadInfo.getUser_agent() != null) {
            reqBuider.addHeader("User-Agent", downloadInfo.getUser_agent());
        }
        if (downloadInfo.getReferer() != null) {
            reqBuider.addHeader("Referer", downloadInfo.getReferer());
        }
        reqBuider.addHeader("connection", "close");

        if (!acceptAllRange) {
            reqBuider.addHeader("range", "bytes=0-1");
        }

        reqBuider.url(downloadInfo.getLink_url());
        Request request = reqBuider.build();
        int resCode;

        final Call call = httpClient.newCall(request);

        Response response = null;
        try {
            response = call.execute();
        } catch (IOException ioException) {
            call.cancel();
            Logger.d("download response io exception during pingpong is %s ", ioException.getMessage());
            // False leaves cancelled untouched, since no segments are running yet.
            retryOrFail(false);//false means will not set the cancelled and keep just ping only
        }

        // Status 0 keeps the row status that retryOrFail found pending.
        if (response == null) {
            throw new StopException(0, "retry already pending");
        }
        resCode = response.code();

        Logger.d("download ping pong with HEAD method response status %s ", resCode);

        boolean notStandardPingpong = false;
        // Any error except 416 falls back to one thread, resets the counters and deletes the cache
        // file, returning without updating MIME type or size.
        if (resCode >= 400) {//bad request
            if (resCode != 416) {//not range not satisfiable error
                call.cancel();
                downloadInfo.setThread_count(1);

                //update db
                EDownloadInfo info = loadDownloadInfo();
                info.setThread_count(1);

                //reset thread position
                info.setThread_no1(0);
                info.setThread_no2(0);
                info.setThread_no3(0);

                getCacheFile().delete();//the cache file we discard here

                saveDownloadInfo(info);
                return;
            }else{
                //416 for the probing range: continue without break point support
                notStandardPingpong = true;
            }
        }

        //part for updating the data parameters(or say the mime type or content length..)
        String mime = parseMimeType(response.header("Content-Type"));//get mime content
        String strLength = response.header("Content-Length");
        long contentLength = 0;
        if (strLength != null && strLength.length()>0)
            contentLength = Long.parseLong(strLength);

        // Accept-Ranges bytes alone marks range support; a valid Content-Range below can also set
        // it.
        boolean supportBreakPoints = "bytes".equalsIgnoreCase(response.header("Accept-Ranges"));

        {
            // Example: bytes=0-1 answered with Content-Length 2 and Content-Range bytes
            // 0-1/52428800 gives a length of 52428800 and marks range support.
            long length = contentLength;
            String strTmp = response.header("Content-Range");
            if (!TextUtils.isEmpty(strTmp)) {
                try {
                    long rangeLength = parseTotalLength(strTmp);
                    if (rangeLength > 0) {
                        length = Math.max(length, rangeLength);
                        supportBreakPoints = true;//a valid range response means ranges are served
                    }
                } catch (Exception e) {
                    Logger.d("download ping pong can't get range max length for head value { %s } with exception :", strTmp, e.toString());
                }
            }

            Logger.d("download ping pong acceptAllRange %b with length : %s ", acceptAllRange, length);

            if (length <= 0 && !acceptAllRange) {//if still 0, re-ping without the range header
                call.cancel();
                // The repeat call has acceptAllRange true, so this branch cannot recurse a second
                // time.
                pingHead(true/*set by true to not add the range header*/);
                return;
            }

            contentLength = length;
        }

        //Continue the constructing for the parameters from above head response
        boolean byteServing = false;
        // After a 416 on the probe, byteServing stays false, so the task restarts with one thread.
        if (!notStandardPingpong) {
            // A generic binary type takes the MIME type from the file name's extension and forces
            // one thread. Example: report.pdf gives the suffix pdf, while a name ending in a dot
            // gives an empty suffix and keeps the header's type; getMimeTypeFromExtension returns
            // null for an unknown extension.
            if ("application/octet-stream".equalsIgnoreCase(mime)) {
                //take the mime type from the file name extension

                String fileName = downloadInfo.getFile_name();
                String suffix = "";
                int extStart = fileName.lastIndexOf('.') + 1;
                if(extStart>0 && fileName.length()>extStart){ // fix index out of bound
                    suffix = fileName.substring(extStart);
                }

                if (!"".equals(suffix)){
                    mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
                }

                byteServing = false;
            }else{
                byteServing = supportBreakPoints;
            }
        }

        //1 thread below 1 MB, 2 threads below 100 MB, else 3
        int mt = 1;
        // Example: 52428800 bytes (50 MB) is at least 1048576 and below 104857600, giving 2
        // threads; 200 MB gives 3 and 512 KB stays at 1.
        if (byteServing && ((contentLength - 1024 * 1024) >= 0)) {
            mt = (contentLength - 100*(1024 * 1024))>=0L?3:2;
        }

        Logger.d(
                "supportBreakPoints %b download %s with mimeType %s, size %d and threads %d",
                byteServing,
                downloadInfo.getFile_name(),
                mime,
                contentLength,
                mt
        );

        downloadInfo.setMime_type(mime);
        downloadInfo.setTotal_bytes(contentLength);
        downloadInfo.setThread_count(mt);

        //first run or break point upgrade
        EDownloadInfo info = loadDownloadInfo();
        info.setMime_type(mime);
        info.setTotal_bytes(contentLength);
        info.setThread_count(mt);

        // Without range support the counters and speed sample are reset and the cache file
        // deleted, so the segment sends no Range header and starts from byte 0.
        if (!byteServing) {
            //clean all multiple thread files
            info.setThread_no1(0);
            info.setThread_no2(0);
            info.setThread_no3(0);

            info.setLast_sample_bytes(0);

            getCacheFile().delete();//the cache file we discard here to restart the request
        }

        //update the detail
        saveDownloadInfo(info);

        // The probe body is never read; cancelling the call releases its connection.
        call.cancel();
        //end of parts of the data Parameters
    }

    /**
     * On Android Q the cache file lives under the app's external cache directory, otherwise under
     * the public Downloads directory; cache_path is relative, and missing parent directories are
     * created on each call.
     */
    public final File getCacheFile() {
        if (QuicheUtils.isAndroidQ()) {
            File tmp = new File(context.getExternalCacheDir(), downloadInfo.getCache_path());

            File parent = tmp.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            return tmp;
        }else {
            File external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            File tmp = new File(external, downloadInfo.getCache_path());

            File parent = tmp.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            return tmp;
        }
    }

    /**
     * Trims and lower-cases with Locale.ENGLISH so the result does not depend on the device
     * language, then drops parameters after a semicolon. Example: Text/HTML; charset=utf-8 gives
     * text/html; a missing header throws NullPointerException inside the try and yields null.
     */
    public final String parseMimeType(String mimeType) {
        // typically: text/html; charset=utf-8
        try {
            mimeType = mimeType.trim().toLowerCase(Locale.ENGLISH);

            int semicolonIndex = mimeType.indexOf(';');

            if (semicolonIndex != -1) {
                mimeType = mimeType.substring(0, semicolonIndex);
            }
        } catch (NullPointerException npe) {
            return null;
        }
        return mimeType;
    }

    /**
     * rangeGetResponse such as => Content-Range: bytes 1000-2000/3000 for the
     * response of a Get with "Range: bytes=1000-2000"
     */
    public final Long parseTotalLength(String rangeGetResponse) {
        if (TextUtils.isEmpty(rangeGetResponse)) {
            return 0L;
        }

        String[] strTmp = rangeGetResponse.split("/");//at last the last is the length
        long length = 0;
        if (strTmp.length > 1) {
            length = Long.parseLong(strTmp[1]);
        }

        return length;
    }

    /**
     * Free space is available blocks times block size from StatFs, and the result is true only
     * when it is strictly greater than total_bytes. Example: 4096-byte blocks with 1000 available
     * give 4096000, enough for 4000000 bytes but not for 4096000.
     */
    public final boolean hasEnoughSpace(String path,long total_bytes){
        long spaceLeft = 0;

        try {
            final StatFs statFS = new StatFs(path);

            final long blockSize = statFS.getBlockSize();
            final long availableBlocks = statFS.getAvailableBlocks();

            spaceLeft = availableBlocks * blockSize;
        }catch (Exception e){
            e.printStackTrace();
            return true;//treat as enough space when the path can't be checked
        }

        if (spaceLeft - total_bytes > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Splits the total into equal chunks by integer division and gives the last segment endByte 0
     * so it also takes the remainder. Example: 3001 bytes in 3 threads give chunk 1000 and ranges
     * 0 to 1000, 1000 to 2000 and 2000 to the end. One thread with an unknown total gets a single
     * open range from 0.
     */
    public final void downloadSegments(int threads) {
        if (threads <= 0) {
            throw new IllegalArgumentException("thread nums invalid");
        }

        CountDownLatch countDownLatch = new CountDownLatch(threads);//waits for all segments to finish
        long chunk = downloadInfo.getTotal_bytes() / threads;

        // With more than one thread a chunk of 0 means the total is smaller than the thread count,
        // or unknown, so splitting is refused.
        if (chunk == 0 && threads!=1) {
            throw new IllegalArgumentException("thread nums invalid since 0 count");
        }

        // Without a cache file there is no data to resume, so the stored counters are reset to 0.
        if (!getCacheFile().exists()){
            EDownloadInfo info = loadDownloadInfo();

            info.setThread_no1(0);
            info.setThread_no2(0);
            info.setThread_no3(0);

            saveDownloadInfo(info);
        }

        for (int index = 0; index < threads; index++) {
            executor.execute(new DownloadSegment(index, index * chunk, index == threads - 1 ? 0 : (index + 1) * chunk, countDownLatch));
        }

        try {
            // Waits until every segment has counted down; an interrupt ends the wait early and is
            // only logged.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.d("check all thread done as countDownLatch reached");
    }

    /**
     * Copies the cache file into the save path through FileChannel.transferFrom and then deletes
     * it; a name clash picks a free name and stores it in the row before copying.
     */
    public final void moveCacheToTarget() throws IOException{
        File from = getCacheFile();
        File to = new File(downloadInfo.getSave_path(), downloadInfo.getFile_name());

        File parent = to.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        if (to.exists()) {
            String file_name = generateUniqueName(to);
            to = new File(to.getParent(), file_name);

            EDownloadInfo info = loadDownloadInfo();
            info.setFile_name(file_name);

            saveDownloadInfo(info);
        }

        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputChannel = new FileInputStream(from).getChannel();
            outputChannel = new FileOutputStream(to).getChannel();
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        } finally {
            if (outputChannel != null) {
                try {
                    outputChannel.close();
                } catch (IOException ignore) {
                }
            }
            if (inputChannel != null) {
                try {
                    inputChannel.close();
                } catch (IOException ignore) {
                }
            }
        }

        if (from.exists()) {
            from.delete();
        }
    }

    /**
     * Inserts a sequence number in parentheses before the last dot, counting up from 1 until no
     * file with that name exists in the same directory. Example: a.tar.gz becomes a.tar(1).gz and
     * README becomes README(1).
     */
    public final String generateUniqueName(File to) {
        boolean hasConflict = true;
        String name = to.getName();
        String new_name;
        int sequence = 1;
        do {
            if (name.contains(".")) {
                int last = name.lastIndexOf(".");
                String left = name.substring(0, last);
                String right = name.substring(last);
                new_name = left + "(" + String.valueOf(sequence) + ")" + right;
            } else {
                new_name = name + "(" + String.valueOf(sequence) + ")";
            }
            sequence++;

            File test = new File(to.getParent(), new_name);
            hasConflict = (test != null && test.exists());
        } while (hasConflict);
        return new_name;
    }
}
