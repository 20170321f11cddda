/*
 * Downloads an HLS playlist into a cache directory and then moves the merged result to the save
 * path, keeping status and byte counters in a DAO record. start() stores the context and notifier
 * and queues run() on a shared thread pool. run() holds a partial wake lock, checks the network,
 * probes sizes when the thread count is at most one, then calls downloadSegments. downloadSegments
 * starts SegmentDownloader tasks on the same pool and waits on a latch. Part 0 fetches every
 * segment into the cache and merges them. Failures travel as StopException, whose status code the
 * catch blocks write into the record. Shared state is the volatile stopped flag plus the record,
 * which is re-read with loadInfo.
 */
package com.braranor.browser.downloadprovider;

import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.braranor.browser.downloadprovider.dao.EDownloadInfo;

import com.orhanobut.logger.Logger;
import download.notify.Notifier;
import app.download.model.DownloadRange;
import app.download.model.StreamItem;
import download.util.DownloadNotifier;
import download.util.FileUtils;
import app.download.KeyCodes;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DownloadM3U8Worker implements Runnable {

    /**
     * Snapshot given to the constructor. It supplies the id, URL, headers, paths and names. Status
     * and counters are always re-read from the DAO, so changes stored there are seen while the
     * download runs.
     */
    public EDownloadInfo info;
    public Context context;
    public Notifier notifier;
    /**
     * Volatile because segment tasks on pool threads both set and read it. Once it is true, the
     * chunk loop returns and retryOrStop(true) returns early.
     */
    public volatile boolean stopped;

    public OkHttpClient client;
    /**
     * Static, so every worker and its segment tasks share one pool. A cached pool makes new
     * threads on demand, so a worker blocked in latch.await does not keep its own parts from
     * starting.
     */
    public static ExecutorService executor;

    static {
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Each worker builds its own client. The read and write timeouts bound how long a stalled
     * segment can block a part before an IOException reaches retryOrStop.
     */
    public DownloadM3U8Worker(EDownloadInfo i) {
        client = new OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(50L, TimeUnit.SECONDS)
                .writeTimeout(50L, TimeUnit.SECONDS)
                .build();
        stopped = false;
        info = i;
    }

    /**
     * Must run before run(), which uses context and notifier without checks. execute returns at
     * once; the work happens on a pool thread.
     */
    public void start(Context c, Notifier n) {
        context = c;
        notifier = n;
        executor.execute(this);
    }

    @Override
    public void run() {
        try {
            // The partial wake lock keeps the CPU running with the screen off. The finally below
            // releases it even when a StopException ends the download.
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = null;
            notifier.showProgressNotification(context, info.getDownloadId());
            try {
                wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "download:m3u8");
                wl.acquire();
                // A network state of zero or less stops with status 103 before any request is
                // sent.
                int checked = DownloadNotifier.getNetworkState(context, info);
                if (checked <= 0) {
                    throw new StopException(103, "wifi not available");
                }
                // probeSize forces the thread count to 1 and resets the counters, so it runs only
                // when the count is already at most one.
                if (info.getThread_count() <= 1) {
                    probeSize();
                }
                // A total of zero or less means the size is unknown, so segments are always
                // fetched. With a known total, fetching is skipped once progress has reached it.
                if (info.getTotal_bytes() <= 0 || info.getTotal_bytes() > info.getCurrentProgress()) {
                    downloadSegments(info.getThread_count());
                }
            } catch (StopException e){
                e.printStackTrace();
                // Status 0 comes from a deleted or missing record. It is not written back, so the
                // DAO is not touched for a removed download.
                if(e.getErrorStatus()!=0) {
                    EDownloadInfo ri = loadInfo();
                    ri.setCurrent_status(e.getErrorStatus());
                    saveInfo(ri);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure writes 120, the same code checkStatus uses for a user pause.
                EDownloadInfo ri = loadInfo();
                if (ri != null) {
                    ri.setCurrent_status(120);
                    saveInfo(ri);
                }
            } finally {
                if (wl != null) {
                    wl.release();
                }
            }

            // Reloaded because the segment tasks and the catches above write the final status only
            // to the DAO.
            EDownloadInfo file = loadInfo();
            if (file != null) {
                // A deleted download only has its notification cancelled and its id removed from
                // the running tasks. Nothing is moved.
                if (file.isDeleted()) {
                    file.setIs_notification_shown(false);
                    DownloadManager.getInstance().getDownloadInfoDao().update(file);
                    DownloadNotifier.getNotificationManager(context).cancel(file.getDownloadId());
                    DownloadManager.getInstance().getRunningTasks().remove(file.getDownloadId());
                } else {
                    // Only status 130 triggers the move into place. No code in this class writes
                    // 130.
                    if (file.getCurrent_status() == 130) {
                        try {
                            String state = Environment.getExternalStorageState();
                            if (state.equals(Environment.MEDIA_MOUNTED)) {
                                // When the save path lies under external storage, the whole cache
                                // entry is renamed to the save path plus file name. Otherwise the
                                // space is checked and moveCacheToTarget copies the merged file.
                                if (file.getSave_path().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                                    File m3u8File = getCacheFile();
                                    File toFile = new File(info.getSave_path(), info.getFile_name());
                                    File f = toFile.getParentFile();
                                    if(!f.exists()) {
                                        f.mkdirs();
                                    }
                                    // A taken name gets a number, for example "clip.mp4" becomes
                                    // "clip(1).mp4", or "clip(2).mp4" when that also exists. The
                                    // new name is stored with status 160.
                                    if(toFile.exists()) {
                                        String new_f_name = uniqueFileName(toFile);
                                        toFile = new File(toFile.getParent(), new_f_name);
                                        file.setFile_name(new_f_name);
                                    }
                                    // renameTo only reports failure by returning false. Throwing
                                    // turns that into the IOException catch, which writes 123.
                                    if (!m3u8File.renameTo(toFile)) {
                                        throw new IOException("rename failed");
                                    }
                                    file.setCurrent_status(160);
                                    saveInfo(file);
                                } else if(!hasEnoughSpace(file.getSave_path(), file.getTotal_bytes())){
                                    file.setCurrent_status(121);
                                    saveInfo(file);
                                } else{
                                    moveCacheToTarget();
                                    file.setCurrent_status(160);
                                    saveInfo(file);
                                }
                            } else {
                                file.setCurrent_status(122);
                                saveInfo(file);
                            }
                        } catch (IOException e) {
                            // Any IOException during the move, including a failed copy, leaves the
                            // cache in place and writes status 123.
                            e.printStackTrace();
                            file.setCurrent_status(123);
                            saveInfo(file);
                        }
                    }
                    // Codes 144 and 143 come from errors and cancel in this class, and 160 from a
                    // finished move. These three show the finish notification; every other status
                    // keeps the progress one.
                    if (file.getCurrent_status() == 144
                            || file.getCurrent_status() == 143
                            || file.getCurrent_status() == 160) {
                        notifier.showFinishNotification(context, info.getDownloadId());
                    } else {
                        notifier.showProgressNotification(context, info.getDownloadId());
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Used for control flow: the code is the status that catch blocks store, and 0 means store
     * nothing. fillInStackTrace returning this skips capturing the stack, so throwing is cheap and
     * printed traces have no frames.
     */
    public class StopException extends RuntimeException {
        public int errorStatus;

        public StopException(int es, String msg) {
            super(msg);
            errorStatus = es;
        }

        public int getErrorStatus() {
            return errorStatus;
        }

        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }

    /**
     * Downloads one byte range on a pool thread and counts down the shared latch when done.
     * Indexes 0 to 2 map to the thread_no1 to thread_no3 counters; higher indexes have none.
     */
    public class SegmentDownloader implements Runnable {

        public int index;
        public long startOffset;
        public long endOffset;
        public boolean resumed = false;
        public CountDownLatch latch;

        public SegmentDownloader(int index, long start, long end, CountDownLatch l) {
            this.index = index;
            this.latch = l;
            // True when several parts share the download or a cache already exists. In that case
            // downloadSegment sends a Range header.
            resumed = l.getCount() > 1 || getCacheFile().exists();
            this.startOffset = start;
            this.endOffset = end;
            // Resumes past the bytes already saved for this part. For example, start 0 with
            // thread_no1 at 4096 asks from byte 4096.
            switch (index) {
                case 0:
                    if (info.getThread_no1() > 0) {
                        startOffset += info.getThread_no1();
                    }
                    break;
                case 1:
                    if (info.getThread_no2() > 0) {
                        startOffset += info.getThread_no2();
                    }
                    break;
                case 2:
                    if (info.getThread_no3() > 0) {
                        startOffset += info.getThread_no3();
                    }
                    break;
            }
        }

        /*
         * Stops the transfer when the download was deleted, cancelled or paused.
         */
        public final void checkStatus() {
            // Runs once per chunk, so each chunk costs one DAO load. It also sets stopped, so the
            // other parts end at their next chunk.
            EDownloadInfo item = loadInfo();
            if (item == null || item.isDeleted()) {
                stopped = true;
                throw new StopException(0, "delete by user action");
            }

            int status = item.getCurrent_status();
            if (KeyCodes.isCancelled(status)) {
                stopped = true;
                throw new StopException(143, "cancel by user action");
            }
            if (KeyCodes.isPaused(status)) {
                stopped = true;
                throw new StopException(120, "pause by user action");
            }
        }

        /**
         * The first request to the link URL, with headers and an optional Range, only checks the
         * status; its body is never read. A code below 400 proceeds, 416 returns quietly, and any
         * other error code stops with 144.
         */
        public final void downloadSegment() throws IOException {

            Request.Builder requestBuilder = new Request.Builder();
            if (info.getCookie_data() != null) {
                requestBuilder.addHeader("cookie", info.getCookie_data());
            }
            if (info.getUser_agent() != null) {
                requestBuilder.addHeader("User-Agent", info.getUser_agent());
            }
            if (info.getReferer() != null) {
                requestBuilder.addHeader("Referer", info.getReferer());
            }
            if(resumed) {
                String rangeValue;
                // The last part has end offset 0 and gets an open range. Start 4096 gives
                // "bytes=4096-", and start 4096 with end 8192 gives "bytes=4096-8192".
                if (endOffset > 0) {
                    rangeValue = "bytes=" + startOffset + "-" + endOffset;
                } else {
                    rangeValue = "bytes=" + startOffset + "-";
                }
                requestBuilder.addHeader("Range", rangeValue);
            }

            requestBuilder.url(info.getLink_url());
            Request request = requestBuilder.build();
            Call close_link = client.newCall(request);
            Response response = null;
            try {
                response = close_link.execute();
            } catch (IOException e) {
                close_link.cancel();
                checkStopOf(DownloadM3U8Worker.this, true);
            }

            int status = response.code();
            if (status < 400) {
                // The playlist is fetched again here, even though probeSize may have fetched it.
                // Nested playlists are followed inside parsePlaylist.
                DownloadRange m3u8File = parsePlaylist(info.getLink_url());
                // Only the first part fetches and merges the segments, so parts never share files.
                if(m3u8File!=null && index == 0) {
                    List<StreamItem> streamItems = m3u8File.getStreamItems();

                    Request.Builder builder = new Request.Builder();

                    String baseUrl = m3u8File.getBaseUrl();
                    for (StreamItem s : streamItems) {
                        String streamUrl = s.getUrl();
                        boolean isNewPlaylist = !"http".equals(streamUrl.substring(0, 4));
                        if (isNewPlaylist) {
                            streamUrl = baseUrl + streamUrl;
                        }
                        builder.url(streamUrl);
                        request = builder.build();
                        //noinspection resource
                        Response segmentResponse = client.newCall(request).execute();
                        EDownloadInfo em=null;

                        if (segmentResponse.isSuccessful()) {
                            FileOutputStream dest = null;
                            try {
                                InputStream inputStream = segmentResponse.body().byteStream();
                                // cacheFileFor stops with 144 when the segment name resolves
                                // outside the cache directory.
                                dest = new FileOutputStream(cacheFileNamedOf(DownloadM3U8Worker.this, s.getFileName()));
                                // An 8 MiB buffer is allocated for every segment; each read writes
                                // up to that many bytes before the status check runs again.
                                byte[] buffer = new byte[8*1024*1024];
                                int chunk;

                                while ((chunk = inputStream.read(buffer)) != -1) {
                                    // Checked before each write, so a pause, cancel or delete
                                    // takes effect within one chunk.
                                    checkStatus();
                                    dest.write(buffer, 0, chunk);
                                    // The record is loaded once and reused until updateProgress
                                    // saves it. After a save it is reloaded at the next chunk, so
                                    // counts always build on the latest stored copy.
                                    if (em==null) {
                                        em = loadInfoOf(DownloadM3U8Worker.this);
                                    }
                                    // Only part 0 reaches this loop, so in practice thread_no1
                                    // takes the segment bytes.
                                    switch (index){
                                        case 0:
                                            em.setThread_no1(em.getThread_no1()+chunk);
                                            break;
                                        case 1:
                                            em.setThread_no2(em.getThread_no2()+chunk);
                                            break;
                                        case 2:
                                            em.setThread_no3(em.getThread_no3()+chunk);
                                            break;
                                    }
                                    if (updateProgress(em)) {
                                        em = null;
                                    }
                                    // Another part or checkStatus set stopped, so this part ends
                                    // without merging.
                                    if (stopped) {
                                        return;
                                    }
                                }
                                // When no total was known, the record syncs its total and takes
                                // its MIME type from the first response's Content-Type,
                                // normalized.
                                if(info.getTotal_bytes()<=0){
                                    EDownloadInfo itt=loadInfoOf(DownloadM3U8Worker.this);
                                    itt.syncTotalBytes();
                                    itt.setMime_type(normalizeMimeOf(DownloadM3U8Worker.this, response.header("Content-Type")));
                                    saveInfoOf(DownloadM3U8Worker.this, itt);
                                }
                            } catch (IOException e) {
                                checkStopOf(DownloadM3U8Worker.this, true);
                            } finally {
                                // Cancelling the first call after each segment releases it. OkHttp
                                // ignores cancel on a finished call.
                                close_link.cancel();
                                if (dest != null) {
                                    try {
                                        dest.close();
                                    } catch (IOException e) {
                                    }
                                }
                                segmentResponse.close();
                            }
                        } else {
                            // A failed segment status goes to retryOrStop. If that returns, the
                            // part ends without merging.
                            segmentResponse.close();
                            checkStopOf(DownloadM3U8Worker.this, true);
                            return;
                        }
                    }
                    // Segments merge into the file name's base plus ".ts", so "movie.mp4" gives
                    // cache/movie.ts. A name without a dot skips the merge.
                    EDownloadInfo current = loadInfo();
                    if (current != null) {
                        String fileName = current.getFile_name();
                        int index = fileName.lastIndexOf('.');
                        if (index != -1) {
                            FileUtils.mergeFiles(m3u8File,
                                    new File(getCacheFileOf(DownloadM3U8Worker.this), fileName.substring(0, index) + ".ts").getPath(),
                                    getCacheFileOf(DownloadM3U8Worker.this).getPath()
                            );
                        }
                    }
                }
            } else {
                // For 416 the part ends without a status write; the earlier probe also accepts
                // 416.
                close_link.cancel();
                int errorStatus = status;
                if (errorStatus != 416) {
                    stopped = true;
                    throw new StopException(144, "error with status code " + status);
                }
            }
        }

        /* Updates the speed estimate and saves the progress; returns true when the info was saved */
        public final boolean updateProgress(EDownloadInfo r) {
            try {
                // Samples at most once per second or more. For example, progress 3,000,000, last
                // 1,000,000 and 2000 ms give 1,000,000 B/s. With an old speed of 600,000, the
                // average is (1,000,000 + 1,800,000) / 4 = 700,000.
                long now = System.currentTimeMillis();
                long elapsed = now - r.getLast_sample_time();
                long progress = r.getCurrentProgress();
                long lastBytes = r.getLast_sample_bytes();
                if (Math.abs(elapsed) > 1000L && progress > lastBytes) {
                    long nextPipeline = (progress - lastBytes) * 1000L / elapsed;
                    long nextAd = r.getSpeed_bytes();
                    if (nextAd == 0L) {
                        r.setSpeed_bytes(nextPipeline);
                    } else {
                        r.setSpeed_bytes((nextPipeline + 3L * nextAd) / 4L);
                    }
                    r.setLast_sample_time(now);
                    r.setLast_sample_bytes(progress);
                    r.setLast_modification_time(now);
                    // A saved sample clears the retry count, so retryOrStop allows five more
                    // retries after any progress.
                    r.setRetry_count(0);
                    saveInfoOf(DownloadM3U8Worker.this, r);
                    // Notifies when the speed changed or is positive, keeping the display current
                    // without repeating an unchanged zero.
                    if ((nextAd - nextPipeline != 0L || nextPipeline > 0L)) {
                        try {
                            getNotifierOf(DownloadM3U8Worker.this).showProgressNotification(getContextOf(DownloadM3U8Worker.this), infoOf(DownloadM3U8Worker.this).getDownloadId());
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else if (r.getCurrentProgress() > 0 && r.getCurrentProgress() - r.getTotal_bytes() == 0) {
                    r.setLast_modification_time(now);
                    saveInfoOf(DownloadM3U8Worker.this, r);
                    try {
                        getNotifierOf(DownloadM3U8Worker.this).showProgressNotification(getContextOf(DownloadM3U8Worker.this), infoOf(DownloadM3U8Worker.this).getDownloadId());
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // False tells the caller the object was not saved, so it keeps adding to the same
                // instance.
                return false;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return true;
            } catch(Exception e){
                e.printStackTrace();
                return true;
            }
        }

        @Override
        public void run() {
            Logger.d("thread run with index %d, start by %d, end by %d", index, startOffset, endOffset);
            try {
                // The part runs when it is open-ended (end 0) or the start is still before the
                // end. For example, start 5000 with end 5000 is already complete.
                if (endOffset <= 0 || startOffset - endOffset < 0) {
                    try{
                        downloadSegment();
                    } catch (StopException e) {
                        e.printStackTrace();
                        // Status 0 (delete) is neither written nor marks stopped here; checkStatus
                        // has already set the flag.
                        if(e.getErrorStatus()!=0) {
                            EDownloadInfo ri = loadInfoOf(DownloadM3U8Worker.this);
                            ri.setCurrent_status(e.getErrorStatus());
                            saveInfoOf(DownloadM3U8Worker.this, ri);
                            stopped = true;
                        }
                    } catch (Exception e) {
                            e.printStackTrace();
                            // Any other failure writes 120 and stops the other parts.
                            EDownloadInfo ri = loadInfoOf(DownloadM3U8Worker.this);
                            if (ri != null) {
                                ri.setCurrent_status(120);
                                saveInfoOf(DownloadM3U8Worker.this, ri);
                            }
                            stopped = true;
                    }
                } else {
                    Logger.d("thread %d already complete", index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Counting down in finally lets downloadSegments' await return for this part even
                // after it fails.
                latch.countDown();
            }
        }
    }

    /**
     * Copies the merged video into a folder at save path plus file name, as the rename above
     * leaves it, then removes the cache. A taken name is replaced by a numbered one, which is
     * saved before copying.
     */
    public final void moveCacheToTarget() throws IOException {
        File m3u8File = getCacheFile();
        // The same name rule as the rename branch in run, but the new name is saved here before
        // copying.
        File dest = new File(info.getSave_path(), info.getFile_name());
        File  f= dest.getParentFile();
        if(!f.exists()) {
            f.mkdirs();
        }
        if(dest.exists()) {
            String new_f_name = uniqueFileName(dest);
            dest = new File(dest.getParent(), new_f_name);
            EDownloadInfo r= loadInfo();
            r.setFile_name(new_f_name);
            saveInfo(r);
        }

        FileChannel src = null;
        FileChannel dst = null;
        try{
            src = new FileInputStream(mergedCacheFile()).getChannel();
            // dest itself becomes a directory. With save path /sdcard/Movies and "movie.mp4", the
            // output is /sdcard/Movies/movie.mp4/movie.ts.
            dest.mkdirs();
            dst = new FileOutputStream(new File(dest, mergedCacheFile().getName())).getChannel();
            dst.transferFrom(src, 0L, src.size());
        } finally {
            if (dst != null) {
                try {
                    dst.close();
                } catch (IOException e) {
                }
            }
            if (src != null) {
                try {
                    src.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when the copy did not throw; otherwise the cache stays for the IOException
        // handler in run.
        FileUtils.deleteRecursively(m3u8File);
    }

    /**
     * Uses the same base-name rule as the merge in downloadSegment, falling back to the whole name
     * when there is no dot. For example, "movie.mp4" gives movie.ts and "movie" gives movie.ts.
     */
    private File mergedCacheFile() {
        String fileName = info.getFile_name();
        int index = fileName.lastIndexOf('.');
        return new File(getCacheFile(), (index != -1 ? fileName.substring(0, index) : fileName) + ".ts");
    }

    /**
     * Loads the stored record by id on every call. Callers check for null where the row may be
     * gone.
     */
    public final EDownloadInfo loadInfo() {
        return DownloadManager.getInstance().getDownloadInfoDao().load(info.getId());
    }

    /**
     * Writes whichever object is passed; the parameter hides the info field.
     */
    public final void saveInfo(EDownloadInfo info) {
        DownloadManager.getInstance().getDownloadInfoDao().update(info);
    }

    /**
     * Splits the total evenly. For 10,000 bytes and 3 threads the size is 3333, giving parts
     * starting at 0, 3333 and 6666; the last has end 0 and so is open-ended.
     */
    public final void downloadSegments(int threadNum) {
        if (threadNum <= 0) {
            throw new IllegalArgumentException("thread nums invalid");
        }
        CountDownLatch latch = new CountDownLatch(threadNum);

        long nextHdcMaxBytes = info.getTotal_bytes() / threadNum;
        // A zero part size with more than one thread would give empty ranges, so it is rejected. A
        // single thread may run with an unknown total.
        if(nextHdcMaxBytes==0 && threadNum!=1){
            throw new IllegalArgumentException("thread nums invalid since 0 count");
        }
        // Without a cache, saved counters would shift start offsets past data that no longer
        // exists, so they are reset first.
        if (!getCacheFile().exists()) {
            EDownloadInfo next =loadInfo();
            next.setThread_no1(0);
            next.setThread_no2(0);
            next.setThread_no3(0);
            saveInfo(next);
        }

        for (int i = 0; i < threadNum; i++) {
            executor.execute(
                    new SegmentDownloader(i, i * nextHdcMaxBytes, i == threadNum - 1 ? 0 : (i + 1) * nextHdcMaxBytes, latch)
            );
        }
        try {
            // Blocks the worker thread until every part counts down. An interrupt is only logged,
            // and run then goes on to its final checks.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a two-byte range request to learn the size and type. Content-Length is combined with
     * the Content-Range total, then with the summed segment lengths, and the largest value is
     * stored. The thread count is forced to 1, counters are reset and the cache entry is deleted.
     */
    public final void probeSize() {
        Request.Builder builder = new Request.Builder();
        if (info.getCookie_data() != null) {
            builder.addHeader("cookie", info.getCookie_data());
        }
        if (info.getUser_agent() != null) {
            builder.addHeader("User-Agent", info.getUser_agent());
        }
        if (info.getReferer() != null) {
            builder.addHeader("Referer", info.getReferer());
        }
        builder.addHeader("connection", "close");
        builder.addHeader("range", "bytes=0-1");
        builder.url(info.getLink_url());

        Request request = builder.build();
        Call close_link = client.newCall(request);

        Response response = null;
        try {
            response = close_link.execute();
        } catch (IOException e) {
            close_link.cancel();
            retryOrStop(false);
        }

        int code = response.code();
        // 416 is accepted because its Content-Range can still carry the full length.
        if(code<400 || code==416){
            String contentType = normalizeMimeType(response.header("Content-Type"));
            String lengthHeader = response.header("Content-Length");
            long contentLength = 0;
            if (lengthHeader != null && lengthHeader.length() > 0) {
                contentLength = Long.parseLong(lengthHeader);
            }
            String contentRange = response.header("Content-Range");
            if (!TextUtils.isEmpty(contentRange)) {
                long contentRangeLength = 0;
                try {
                    contentRangeLength = parseRangeLength(contentRange);
                } catch (Exception e) {
                    Logger.d("download ping pong can't get range max length for head value { %s } with exception :", contentRange, e.toString());
                }
                if (contentRangeLength > 0) {
                    // For "bytes 0-1/52428800", Content-Length is 2 and the range gives
                    // 52,428,800, so the larger one wins.
                    contentLength = Math.max(contentLength, contentRangeLength);
                }
            }

            // With no usable length, the total is taken from the segment sizes below.

            if ("application/octet-stream".equalsIgnoreCase(contentType)) {
                String filename = info.getFile_name();
                // Adding 1 makes a name without a dot give 0 and an empty extension. "a.mp4" gives
                // index 2 and "mp4". MimeTypeMap returns null for an extension it does not know.
                int index = filename.lastIndexOf('.') + 1;
                String ext;
                if (index > 0 && (filename.length() > index)) {
                    ext = filename.substring(index);
                } else {
                    ext = "";
                }
                if (!"".equals(ext)) {
                    contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                }
            }

            String baseUrl;
            DownloadRange m3u8File = parsePlaylist(info.getLink_url());
            long totalBytes = 0;
            if(m3u8File!=null) {
                baseUrl = m3u8File.getBaseUrl();
                for (StreamItem s : m3u8File.getStreamItems()) {
                    totalBytes += fetchSegmentLength(baseUrl, s.getUrl());
                }
            }
            // Each missing segment length counts as 0, so the sum can undercount. Taking the
            // maximum keeps the larger figure.
            totalBytes = Math.max(contentLength, totalBytes);

            // Both copies are updated: run and hasEnoughSpace read the in-memory total, while the
            // parts read the stored record.
            info.setMime_type(contentType);
            info.setTotal_bytes(totalBytes);
            info.setThread_count(1);

            EDownloadInfo item = loadInfo();
            item.setMime_type(contentType);
            item.setTotal_bytes(totalBytes);
            item.setThread_count(1);
            item.setThread_no1(0);
            item.setThread_no2(0);
            item.setThread_no3(0);
            item.setLast_sample_bytes(0);

            // File.delete only removes a plain file or an empty directory, so a cache directory
            // still holding segments stays.
            getCacheFile().delete();
            saveInfo(item);
            close_link.cancel();
        } else {
            // An error code still forces one thread and resets counters, but leaves the total and
            // MIME type unchanged.
            close_link.cancel();
            info.setThread_count(1);
            EDownloadInfo item = loadInfo();
            item.setThread_count(1);
            item.setThread_no1(0);
            item.setThread_no2(0);
            item.setThread_no3(0);

            getCacheFile().delete();
            saveInfo(item);
        }
    }

    public final Long parseRangeLength(String input) {
        Long value = 0L;
        if (TextUtils.isEmpty(input)) {
            return value;
        }
        String[] ranges = input.split("/");
        if (ranges.length > 1) {
            value = Long.parseLong(ranges[1]);
        }
        return value;
    }

    /**
     * Issues a full GET for each segment but reads only Content-Length. Any failure, including a
     * missing header, yields 0.
     */
    public final long fetchSegmentLength(String baseUrl, String streamUrl) {
        long totalLength=0;
        try {
            boolean isNewPlaylist = !"http".equals(streamUrl.substring(0, 4));
            if (isNewPlaylist) {
                streamUrl = baseUrl + streamUrl;
            }
            Request.Builder builder = new Request.Builder();
            builder.url(streamUrl);
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            try {
                if (response.isSuccessful()) {
                    String lengthHeader = response.header("Content-Length");
                    if (lengthHeader != null && lengthHeader.length() > 0) {
                        totalLength = Long.parseLong(lengthHeader);
                    }
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
        }
        return totalLength;
    }

    /**
     * Reads the playlist line by line and attaches the last #EXTINF duration to the next URI line.
     * For example, "#EXTINF:9.97," gives 9.97. Any exception returns null, which callers treat as
     * no playlist.
     */
    public DownloadRange parsePlaylist(String m3u8url){
        DownloadRange m3u8File=null;
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(m3u8url);
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                float durationIfAvailable = 0F;
                String requestLink = request.url().toString();
                String tempBaseUrl;
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.body().byteStream()));
                String inputLine;
                String streamUrl;
                tempBaseUrl = requestLink.substring(0, requestLink.lastIndexOf("/") + 1);

                m3u8File = new DownloadRange();
                m3u8File.setBaseUrl(tempBaseUrl);

                while ((inputLine = bufferedReader.readLine()) != null) {
                    if (inputLine.startsWith("#")) {
                        if (inputLine.startsWith("#EXTINF:")) {
                            streamUrl = inputLine.substring("#EXTINF:".length());
                            int c = streamUrl.indexOf(",");
                            if (c > 0) {
                                durationIfAvailable = Float.parseFloat(streamUrl.substring(0, c));
                            }
                        }
                        continue;
                    }
                    String[] paths = requestLink.split("/");
                    String[] subPaths;
                    String subPath = null;
                    // A root line "/a/x.ts" splits into "", "a", "x.ts", so index 1 holds the
                    // first folder; a relative line uses index 0.
                    boolean rootPath = inputLine.startsWith("/");
                    if (rootPath) {
                        subPaths = inputLine.split("/");
                        subPath = subPaths[1];
                    } else {
                        subPaths = inputLine.split("/");
                        subPath = subPaths[0];
                    }

                    // When the first path part of a URI line matches a folder of the request URL,
                    // the base is cut at that folder's first occurrence after the host, keeping the
                    // slash for relative lines.
                    for (int i = 0; i < paths.length; i++) {
                        if (paths[i].equals(subPath)) {
                            int cut = requestLink.indexOf("/" + paths[i] + "/", requestLink.indexOf("//") + 2);
                            if (cut < 0) {
                                continue;
                            }
                            tempBaseUrl = requestLink.substring(0, rootPath ? cut : cut + 1);
                            m3u8File.setBaseUrl(tempBaseUrl);
                            break;
                        }
                    }
                    // A line naming another playlist is followed by recursion, and that playlist's
                    // result replaces this one, items already collected included.
                    if (inputLine.endsWith("m3u8")) {
                        return parsePlaylist(tempBaseUrl + inputLine);
                    } else {
                        StreamItem si=new StreamItem(inputLine, durationIfAvailable);
                        m3u8File.addStream(si);
                        // Reset so a URI line without its own #EXTINF gets duration 0.
                        durationIfAvailable = 0F;
                    }
                }
                bufferedReader.close();
            }
        } catch (Exception e) {
            return null;
        }
        return m3u8File;
    }

    /**
     * Places the cache under the public Downloads directory. Only the parent is created, because
     * the entry itself is later used as the directory holding segments.
     */
    public final File getCacheFile() {
        File cacheFile =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), info.getCache_path());
        File f = cacheFile.getParentFile();
        if(!f.exists()) {
            f.mkdirs();
        }
        return cacheFile;
    }

    /**
     * "Video/MP2T; charset=x" becomes "video/mp2t". A null type hits the catch and gives null.
     */
    public final String normalizeMimeType(String type){
        try {
            type = type.trim().toLowerCase(Locale.ENGLISH);
            int semicolonIndex = type.indexOf(';');
            if (semicolonIndex != -1) {
                type = type.substring(0, semicolonIndex);
            }
            return type;
        } catch (NullPointerException npe){
            return null;
        }
    }

    public final void retryOrStop(boolean cached) {
        // No active network stops with 104 before the lock or the retry count is touched.
        if (DownloadNotifier.getActiveNetworkInfo(context) == null) {
            throw new StopException(104, "error when send request");
        }

        // Locks the worker, so only one part can mark stopped when cached is true. Later callers
        // return early.
        synchronized (this) {
            if (cached) {
                if (stopped) {
                    return;
                }
                stopped = true;
            }
            if(!hasEnoughSpace(info.getSave_path(), info.getTotal_bytes())){
                throw new StopException(121, "error not enough space");
            }
            EDownloadInfo updated = loadInfo();
            // A download already waiting for a retry returns without throwing or counting another
            // retry.
            if (KeyCodes.isWaiting(updated.getCurrent_status()) && updated.getIs_retry_on()) {
                return;
            }

            int retryCount = updated.getRetry_count();
            // A count of 4 becomes 5 and throws 106. The next failure, with the count at 5, throws
            // 144.
            if (retryCount < 5) {
                updated.setRetry_count(retryCount+1);
                updated.setIs_retry_on(true);
                if (updated.getLast_modification_time() <= 0) {
                    updated.setLast_modification_time(System.currentTimeMillis());
                }
                saveInfo(updated);
                throw new StopException(106, "error when send request");
            } else {
                throw new StopException(144, "error when send request");
            }
        }
    }

    // Generate unused filenames for duplicate download content
    public final String uniqueFileName(File fileOld){
        // Starts at 1 even when the original name is free, and numbers before the last dot.
        // "a.tar.gz" gives "a.tar(1).gz" and "readme" gives "readme(1)".
        String oldFileName = fileOld.getName();
        int i = 1;
        String newFileName = oldFileName;
        File fileNew;
        boolean bExist = false;
        do{
            if (oldFileName.contains(".")){
                int l = oldFileName.lastIndexOf(".");
                newFileName = oldFileName.substring(0, l) + "(" + i + ")" + oldFileName.substring(l, oldFileName.length());
            } else{
                newFileName = oldFileName + "(" + i + ")";
            }
            fileNew = new File(fileOld.getParent(), newFileName);
            if (fileNew.exists()){
                bExist = true;
                i+=1;
            } else{
                bExist = false;
            }

        } while (bExist);
        return newFileName;
    }

    public final File cacheFileFor(String path){
        File base = getCacheFile();
        File f = new File(base, path);
        try {
            String basePath = base.getCanonicalPath();
            // Compares canonical paths, so "../x.ts" resolves outside and stops with 144. The
            // separator suffix also rejects a name that resolves to the cache directory itself.
            if (!f.getCanonicalPath().startsWith(basePath + File.separator)) {
                throw new StopException(144, "invalid segment file name");
            }
        } catch (IOException e) {
            throw new StopException(144, "invalid segment file name");
        }
        File p = f.getParentFile();
        if(!p.exists()) {
            p.mkdirs();
        }
        return f;
    }

    /**
     * Any StatFs failure reports enough space. Otherwise the free bytes must be strictly larger:
     * for example, 1000 free blocks of 4096 bytes allow any total below 4,096,000.
     */
    public final boolean hasEnoughSpace(String filePath, long totalBytes) {
        StatFs stat;
        long blockSize;
        long availableBlocks;
        try{
            stat = new StatFs(filePath);
            blockSize = (long)stat.getBlockSize();
            availableBlocks = (long)stat.getAvailableBlocks();
        } catch(Exception e){
            e.printStackTrace();
            return true;
        }
        return availableBlocks*blockSize - totalBytes>0;
    }

    /**
     * These static forwarders let SegmentDownloader reach the outer worker's fields and methods
     * through DownloadM3U8Worker.this.
     */
    public static Notifier getNotifierOf(DownloadM3U8Worker childModule) {
        return childModule.notifier;
    }
    public static void saveInfoOf(DownloadM3U8Worker childModule, EDownloadInfo info) {
        childModule.saveInfo(info);
    }
    public static boolean isStoppedOf(DownloadM3U8Worker childModule) {
        return childModule.stopped;
    }
    public static EDownloadInfo loadInfoOf(DownloadM3U8Worker childModule){
        return childModule.loadInfo();
    }
    public static Context getContextOf(DownloadM3U8Worker childModule){
        return childModule.context;
    }
    public static EDownloadInfo infoOf(DownloadM3U8Worker childModule) {
        return childModule.info;
    }
    public static String normalizeMimeOf(DownloadM3U8Worker childModule, String contentType) {
        return childModule.normalizeMimeType(contentType);
    }
    public static boolean setStoppedOf(DownloadM3U8Worker childModule, boolean b) {
        childModule.stopped = b;
        return b;
    }
    public static OkHttpClient getClientOf(DownloadM3U8Worker childModule){
        return childModule.client;
    }
    public static File getCacheFileOf(DownloadM3U8Worker childModule){
        return childModule.getCacheFile();
    }
    public static File cacheFileNamedOf(DownloadM3U8Worker childModule, String preservedName) {
        return childModule.cacheFileFor(preservedName);
    }
    public static void checkStopOf(DownloadM3U8Worker childModule,  boolean b){
        childModule.retryOrStop(b);
    }
}
