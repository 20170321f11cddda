/*
 * Stores download records in an SQLite database through greenDAO and starts DownloadService to act
 * on them. A request is built into an EDownloadInfo row and inserted, then the service is started.
 * Pause, resume, retry and delete change a record's status code or flags and then restart the
 * service or update its notification. The shared instance holds the DAO session, so initDatabase
 * must run before any DAO getter, or getDaoSession throws. Query methods filter by privacy id,
 * hidden and deleted flags, tag, file type and status, newest creation time first, and tags live
 * in a second table.
 */
package com.braranor.browser.downloadprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.braranor.browser.downloadprovider.dao.DaoMaster;
import com.braranor.browser.downloadprovider.dao.DaoSession;
import com.braranor.browser.downloadprovider.dao.DownloadDaoHelper;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.dao.EDownloadInfoDao;
import com.braranor.browser.downloadprovider.dao.EDownloadTag;
import com.braranor.browser.downloadprovider.dao.EDownloadTagDao;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.QuicheUtils;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.GravityEnum;
import com.braranor.dialog.MaterialDialog;

import app.download.KeyCodes;
import app.download.DownloadFlyAnimation;
import app.resource.drawable.StringIds;
import download.notify.Notifier;
import download.util.DownloadNotifier;
import download.util.FileUtils;
import download.util.ImageUrlUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.query.QueryBuilder;

import com.orhanobut.logger.Logger;

public class DownloadManager {

    /**
     * Shared instance set by getInstance; the DAO fields below are filled lazily from the session
     * that initDatabase creates.
     */
    public static DownloadManager instance;

    // variables
    public DaoSession daoSession;
    /**
     * Cached DAO for download records, taken from the session on the first getDownloadInfoDao
     * call.
     */
    public EDownloadInfoDao downloadInfoDao;

    /**
     * Cached DAO for tag rows, taken from the session on the first getDownloadTagDao call.
     */
    public EDownloadTagDao downloadTagDao;

    /** Workers DownloadService has started, by download id; a worker removes itself when deleted. */
    public final Map<Integer, Runnable> runningTasks = new ConcurrentHashMap<>();

    /**
     * Creates the instance on first use only; creating it opens no database, which happens
     * separately in initDatabase.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public enum DownloadStatus {
        UNKNOWN, RUNNING, PAUSED, FAILURE, PENDING, SUCCESSFUL;
    }

    /**
     * Matches the exact stored code, and any code not listed falls through to UNKNOWN. Example:
     * 121 gives PAUSED, 144 gives FAILURE, 160 gives SUCCESSFUL, and 102 gives UNKNOWN.
     */
    public DownloadStatus toDownloadStatus(int downloadSatus) {
        switch (downloadSatus) {
            case 100:
            case 101:
            case 130: {
                return DownloadStatus.RUNNING;
            }

            case 103:
            case 104:
            case 106:
            case 107:
            case 120:
            case 121:
            case 122:
            case 123: {
                return DownloadStatus.PAUSED;
            }

            case 143:
            case 144: {
                return DownloadStatus.FAILURE;
            }

            case 160: {
                return DownloadStatus.SUCCESSFUL;
            }
        }
        return DownloadStatus.UNKNOWN;
    }

    /**
     * Opens or creates the database named "download" for writing and builds the session, then
     * starts the one-time file-type migration. Calling it again replaces daoSession, but DAOs
     * already cached from the earlier session stay in the fields.
     */
    public void initDatabase(Context context) {
        String dbName = "download";
        DownloadDaoHelper helper = new DownloadDaoHelper(context, dbName, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();

        // Must follow the session assignment, because the migration job reads records through
        // getDownloadInfoDao.
        migrateFileTypes(context);
    }

    /**
     * 升级：为已有的下载记录补充文件类型，只执行一次
     */
    public final void migrateFileTypes(Context context) {
        // The flag has its own private preferences file; once it is true, every later call returns
        // here at once.
        SharedPreferences sharedPreferences = context.getSharedPreferences("download_field_init", Context.MODE_PRIVATE);
        // 已创建
        if (sharedPreferences.getBoolean("already_init", false)) {
            return;
        }
        // Runs on a pool thread, so initDatabase returns before any record has its type filled in.
        // The flag is written only after the loop finishes. With an empty table the job returns
        // early without setting it, so the check repeats on the next call.
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                List<EDownloadInfo> list = getDownloadInfoDao().queryBuilder().list();
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (EDownloadInfo info : list) {
                    // The stored type is a string resource looked up through the context, so its
                    // text follows the locale that is current when the migration runs. Each record
                    // is then loaded and updated on its own.
                    String fileName = getFileCategoryName(context, info.getFile_name());
                    updateFileType(info.getId().longValue(), fileName);
                }
                sharedPreferences.edit().putBoolean("already_init", true).apply();
            }
        });
    }

    /**
     * Throws until initDatabase has set the session; each DAO getter goes through here the first
     * time it is used.
     */
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            throw new IllegalStateException("dao session not initialized yet.");
        }
        return daoSession;
    }

    /**
     * Caches the DAO after the first call, so later calls skip the session lookup.
     */
    public EDownloadInfoDao getDownloadInfoDao() {
        if (downloadInfoDao == null) {
            downloadInfoDao = getDaoSession().getEDownloadInfoDao();
        }
        return downloadInfoDao;
    }


    /**
     * Returns the live concurrent map, not a copy, so callers add and remove workers directly.
     */
    public Map<Integer, Runnable> getRunningTasks() {
        return runningTasks;
    }

    public EDownloadTagDao getDownloadTagDao() {
        if (downloadTagDao == null) {
            downloadTagDao = getDaoSession().getEDownloadTagDao();
        }
        return downloadTagDao;
    }


    /**
     * Mutable holder for a new download's parameters. Setters return this for chaining, except
     * setTotalBytes, and buildInfo copies every field into a fresh record.
     */
    public static class DownloadRequest {

        public String linkUrl;
        public String fileName;
        public String cachePath;
        public String savePath;

        public String cookieData;
        public String userAgent;
        public String referer;
        /**
         * -1 is the value isNetworkUnrestricted treats as unrestricted; saveAndStartService
         * overwrites this with 2 or -1 before building the record.
         */
        public int allowedNetwork = -1;
        public boolean showNotify = true;
        public boolean hideFromList = false;
        public long totalBytes;
        public String privacyId;
        public String fileType;
        public String tag;
        //是否是音频转换
        public boolean isVideoToAudio;

        /**
         * cachePath is relative: ".cache/" plus today's date as yyyy/MM/dd (three nested folders)
         * plus a random UUID with its hyphens removed (32 hex characters). Each request therefore
         * gets its own folder, which deleteCacheFile later resolves against the public Downloads
         * directory.
         */
        public DownloadRequest(
                String linkUrl, String fileName, String savePath) {
            this.linkUrl = linkUrl;
            this.fileName = fileName;
            this.savePath = savePath;
            this.cachePath = ".cache" + "/" + getDateFormat().format(new Date()) + "/" + UUID.randomUUID().toString().replaceAll("-", "");
        }


        public String getPrivacyId() {
            return privacyId;
        }

        /**
         * Static accessor used by checkAndStartDownload for the duplicate lookup.
         */
        public static String getLinkUrl(DownloadRequest request) {
            return request.linkUrl;
        }

        public DownloadRequest setCookieData(String cookieData) {
            this.cookieData = cookieData;
            return this;
        }

        public DownloadRequest setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public DownloadRequest setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public DownloadRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadRequest setVideoToAudio(boolean isVideoToAudio) {
            this.isVideoToAudio = isVideoToAudio;
            return this;
        }

        public DownloadRequest setAllowedNetwork(int allowedNetwork) {
            this.allowedNetwork = allowedNetwork;
            return this;
        }

        public DownloadRequest setShowNotify(boolean showNotify) {
            this.showNotify = showNotify;
            return this;
        }

        public DownloadRequest setHideFromList(boolean hideFromList) {
            this.hideFromList = hideFromList;
            return this;
        }

        /**
         * Returns void, so it cannot be chained like the other setters.
         */
        public void setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
        }

        /**
         * Each request gets its own formatter, so no SimpleDateFormat is shared across threads;
         * the constructor calls getDateFormat, so this is set once construction ends.
         */
        public SimpleDateFormat dateFormat;

        public final SimpleDateFormat getDateFormat() {
            if (dateFormat == null) {
                // Locale.ENGLISH keeps the digits in the folder names the same whatever the device
                // locale is.
                dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            }
            return dateFormat;
        }

        public DownloadRequest setFileType(String fileType) {
            this.fileType = fileType;
            return this;
        }

        public DownloadRequest setPrivacyId(String privacyId) {
            this.privacyId = privacyId;
            return this;
        }

        public EDownloadInfo buildInfo() {
            EDownloadInfo downloadInfo = new EDownloadInfo();

            downloadInfo.setLink_url(linkUrl);
            downloadInfo.setFile_name(fileName);
            downloadInfo.setCache_path(cachePath);
            downloadInfo.setSave_path(savePath);

            downloadInfo.setCookie_data(cookieData);
            downloadInfo.setUser_agent(userAgent);
            downloadInfo.setReferer(referer);
            downloadInfo.setAllowed_network(allowedNetwork);
            downloadInfo.setIs_show_notify(showNotify);
            downloadInfo.setIs_hide_from_list(hideFromList);

            downloadInfo.setCreation_time(System.currentTimeMillis());
            downloadInfo.setCurrent_status(100);

            downloadInfo.setTotal_bytes(totalBytes);
            downloadInfo.setPrivacyId(privacyId);
            downloadInfo.setFileType(fileType);

            // 如果有标签不为空的情况下才添加进去
            if (tag != null && !TextUtils.isEmpty(tag.trim())) {
                downloadInfo.setTag(tag);
            }
            downloadInfo.setIsVideoToAudio(isVideoToAudio);
            return downloadInfo;
        }
    }

    /**
     * Queries with limit 1 instead of load and returns null when no row has that id.
     */
    public EDownloadInfo findById(long id) {
        EDownloadInfoDao infoDao = getDownloadInfoDao();
        List<EDownloadInfo> list = infoDao.queryBuilder().where(EDownloadInfoDao.Properties.Id.eq(id)).limit(1).list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * A record whose key matches an existing row replaces that row; a null record is ignored.
     */
    public void saveInfo(EDownloadInfo info) {
        if (info == null) {
            return;
        }
        getDownloadInfoDao().insertOrReplace(info);
    }

    /**
     * Writes the whole list in one transaction; a null or empty list does nothing.
     */
    public void saveInfos(List<EDownloadInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        EDownloadInfoDao infoDao = getDownloadInfoDao();
        if (infoDao != null) {
            infoDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * 查找同一链接的未删除记录（最多一条），状态为 143、144 的除外
     */
    public List<EDownloadInfo> listByLinkUrl(String linkUrl, String privacyId) {
        EDownloadInfoDao infoDao = getDownloadInfoDao();
        // The result holds zero or one record; checkAndStartDownload only looks at its first
        // element.
        List<EDownloadInfo> list = infoDao.queryBuilder().where(
                EDownloadInfoDao.Properties.Link_url.eq(linkUrl),
                EDownloadInfoDao.Properties.Current_status.notEq(143),
                EDownloadInfoDao.Properties.Current_status.notEq(144),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId)
        ).limit(1).build().list();
        return list;
    }

    /**
     * 列出下载列表
     */
    public List<EDownloadInfo> listByPrivacyId(String privacyId) {
        // No status filter, so running, paused and failed records appear along with completed
        // ones.
        EDownloadInfoDao infoDao = getDownloadInfoDao();
        QueryBuilder<EDownloadInfo> queryBuilder = infoDao.queryBuilder();
        List<EDownloadInfo> list = queryBuilder.where(
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
        return list;
    }

    /**
     * 列出下载列表
     * 根據tag狀態 來進行判斷
     */
    public List<EDownloadInfo> listByPrivacyAndTag(String privacyId, String tag) {
        // Same as listByPrivacyId but also requires an exact tag match.
        EDownloadInfoDao infoDao = getDownloadInfoDao();
        QueryBuilder<EDownloadInfo> queryBuilder = infoDao.queryBuilder();
        List<EDownloadInfo> list = queryBuilder.where(
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.Tag.eq(tag)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
        return list;
    }

    /**
     * 列出已下载的列表
     * 根據tag狀態 來進行判斷
     */
    public List<EDownloadInfo> listCompletedDownloads(String privacyId, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getDownloadInfoDao().queryBuilder().where(
                    EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                    EDownloadInfoDao.Properties.Is_deleted.eq(false),
                    EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                    EDownloadInfoDao.Properties.Current_status.eq(160)
            ).orderDesc(EDownloadInfoDao.Properties.Creation_time).list();
        }
        return getDownloadInfoDao().queryBuilder().where(
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.Tag.eq(tag),
                EDownloadInfoDao.Properties.Current_status.eq(160)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).list();
    }

    /**
     * 列出已下载的列表
     * 根據搜索來進行判斷
     *
     * @param searchName：搜索名字
     */
    public List<EDownloadInfo> searchCompletedByName(String searchName, String privacyId, String tag) {
        // searchName goes into the LIKE pattern without escaping, so % and _ in it act as
        // wildcards; "a_b" matches a file named "axb.mp3". Unlike listCompletedDownloads, the tag
        // is always matched, even when empty.
        return getDownloadInfoDao().queryBuilder().where(
                EDownloadInfoDao.Properties.File_name.like("%" + searchName + "%"),
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.Tag.eq(tag),
                EDownloadInfoDao.Properties.Current_status.eq(160)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
    }

    /**
     * 列出已下载的列表
     * 根據分类来进行判断
     *
     * @param privacyId：秘密空间Id
     * @param fileType：文件类型
     */
    public List<EDownloadInfo> listCompletedByFileTypeAndTag(String privacyId, String fileType, String tag) {
        // Completed records only, with exact file type and tag, newest first.
        return getDownloadInfoDao().queryBuilder().where(
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.FileType.eq(fileType),
                EDownloadInfoDao.Properties.Tag.eq(tag),
                EDownloadInfoDao.Properties.Current_status.eq(160)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
    }

    /**
     * With a null or empty tag this searches completed records by name across all tags.
     */
    public List<EDownloadInfo> searchDownloads(String searchName, String privacyId, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return getDownloadInfoDao().queryBuilder().where(
                    EDownloadInfoDao.Properties.File_name.like("%" + searchName + "%"),
                    EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                    EDownloadInfoDao.Properties.Is_deleted.eq(false),
                    EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                    EDownloadInfoDao.Properties.Current_status.eq(160)
            ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
        }
        return getDownloadInfoDao().queryBuilder().where(
                EDownloadInfoDao.Properties.File_name.like("%" + searchName + "%"),
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.FileType.eq(tag),
                EDownloadInfoDao.Properties.Current_status.eq(160)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
    }

    /**
     * Runs the duplicate check and shows the fly animation.
     */
    public void startDownload(final Activity activity, final DownloadRequest request) {
        checkAndStartDownload(activity, request, false, true);
    }

    /**
     * Unless skipDuplicateCheck is set, a live record with the same link and privacy id stops this
     * call and shows a dialog. Confirming re-enters with the check skipped, so a second record is
     * saved; the existing record stays in the table.
     */
    public final void checkAndStartDownload(final Activity activity,
                                            final DownloadRequest request,
                                            boolean skipDuplicateCheck,
                                            final boolean showAnimation) {
        if (!skipDuplicateCheck) {
            final String linkUrl = DownloadRequest.getLinkUrl(request);
            List<EDownloadInfo> list = listByLinkUrl(linkUrl, request.getPrivacyId());
            if (list != null && list.size() > 0) {
                EDownloadInfo existInfo = list.get(0);
                // The dialog text depends on whether KeyCodes reports the existing record's status
                // as completed.
                showDeleteConfirmDialog(activity,
                        KeyCodes.isStatusCompleted(existInfo.getCurrent_status()),
                        new Runnable() {
                            @Override
                            public void run() {
                                startCheckedDownload(DownloadManager.this, activity, request, true, showAnimation);
                            }
                        });
                return;
            }
        }

        // When mobile data is not reported as the active network, the download is saved with a
        // network restriction of 2.
        final boolean notOnMobileData = !isOnMobileData(activity);
        // saveAndStartService turns true into restriction 2 and false into -1.
        saveAndStartService(activity, request, notOnMobileData, showAnimation);
    }

    public final boolean isOnMobileData(Context context) {
        Integer networkType = DownloadNotifier.getNetworkType(context);
        // Only a network type of exactly 0 (TYPE_MOBILE) counts as mobile data. A null type is
        // treated as not on mobile data.
        boolean onMobileData = (networkType != null) && networkType == 0;
        return onMobileData;
    }

    /**
     * Only the positive button has a callback; choosing cancel runs nothing, so no download
     * starts.
     */
    public final void showDeleteConfirmDialog(Activity activity, boolean fileExist, final Runnable deleteConfirmRunnable) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(activity);
        dialog.title(StringIds.caution_notice);
        dialog.content(fileExist
                ? StringIds.file_was_download_notice
                : StringIds.file_being_download_notice);
        dialog.contentGravity(GravityEnum.CENTER);
        dialog.positiveText(StringIds.continue_download);
        dialog.negativeText(StringIds.cancel);
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                deleteConfirmRunnable.run();
            }
        });
        dialog.show();
    }

    /**
     * Continue runs the first runnable and wait runs the second; the caller decides what each does
     * with the record.
     */
    public final void showMobileDataDialog(Context context, final Runnable continueWithMobileRunnable, final Runnable waitingWiFiRunnable) {
        MaterialDialog.Builder dialog = new MaterialDialog.Builder(context);
        dialog.title(StringIds.caution_notice);
        dialog.content(StringIds.mobile_data_connected);
        dialog.contentGravity(GravityEnum.CENTER);
        dialog.positiveText(StringIds.continue_download);
        dialog.negativeText(StringIds.waiting4_wifi);
        dialog.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                continueWithMobileRunnable.run();
            }
        });
        dialog.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                waitingWiFiRunnable.run();
            }
        });
        dialog.show();
    }

    /**
     * Static forwarder that the anonymous Runnable in checkAndStartDownload calls to re-enter with
     * new flags.
     */
    public static void startCheckedDownload(DownloadManager downloadManager, Activity activity, DownloadRequest request,
                                            boolean skipDuplicateCheck, boolean showAnimation) {
        downloadManager.checkAndStartDownload(activity, request, skipDuplicateCheck, showAnimation);
    }


    /**
     * Inserts the record on the caller's thread before starting the service, then optionally plays
     * the animation. A failure in the animation is caught, so it cannot undo the save or the
     * service start.
     */
    public final void saveAndStartService(Activity activity,
                                          DownloadRequest request,
                                          boolean notOnMobileData,
                                          boolean showAnimation) {
        // save to db
        final EDownloadInfoDao infoDao = getDownloadInfoDao();
        // Always overwrites any allowedNetwork the request already had, so a restarted record gets
        // a freshly computed value.
        request.setAllowedNetwork(notOnMobileData ? 2 : -1);
        // Uses insert, not insertOrReplace, so each call adds a new row.
        infoDao.insert(request.buildInfo());

        // start service
        Intent intent = new Intent(activity, DownloadService.class);
        // On API 26 and above the service is started as a foreground service, which obliges
        // DownloadService to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
        if (showAnimation) {
            try {
                new DownloadFlyAnimation().show(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds a request from a stored record and starts it as a new download: new cache folder,
     * new creation time, status 100, no duplicate check and no animation. The old record is left
     * untouched. The network restriction is recomputed, and isVideoToAudio is not copied, so it
     * stays false.
     */
    public void restartDownload(Activity activity, EDownloadInfo existInfo) {
        DownloadRequest request = new DownloadRequest(
                existInfo.getLink_url(),
                existInfo.getFile_name(),
                existInfo.getSave_path());
        request.setCookieData(existInfo.getCookie_data());
        request.setUserAgent(existInfo.getUser_agent());
        request.setReferer(existInfo.getReferer());
        request.setShowNotify(existInfo.getIs_show_notify());
        request.setHideFromList(existInfo.getIs_hide_from_list());

        request.setTotalBytes(existInfo.getTotal_bytes());
        request.setPrivacyId(existInfo.getPrivacyId());
        request.setFileType(existInfo.getFileType());
        request.setTag(existInfo.getTag());
        checkAndStartDownload(activity, request, true, false);
    }

    /**
     * Acts only when KeyCodes reports the stored status as an error and the retry flag is on. It
     * clears that flag, so a second call does nothing until something sets the flag again.
     */
    public void retryDownload(Context context, long downloadId) {
        final EDownloadInfo info = getDownloadInfoDao().load(downloadId);
        if (info == null || !KeyCodes.isStatusError(info.getCurrent_status())) {
            return;
        }
        if (!info.getIs_retry_on()) {
            return;
        }

        // Resetting to 100 before the update means the service started below sees the record as
        // running.
        info.setCurrent_status(100);
        info.setIs_retry_on(false);
        getDownloadInfoDao().update(info);
        if (info.getIs_notification_shown()) {
            getInstance().getNotifier().showProgressNotification(context, info.getDownloadId());
        }
        Intent intent = new Intent(context, DownloadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        // Logs through Logger's format string; downloadId fills the %s.
        Logger.d("download %s continue to retry.", downloadId);
    }

    /**
     * Calls the checked path with isUseWifi false, so the mobile-data dialog can appear.
     */
    public void continueDownload(Context context, long downloadId) {
        continueDownloadWithWifiCheck(context, downloadId, false);
    }

    /**
     * isUseWifi true skips the dialog and resumes with restriction 2. Otherwise a restricted
     * record on mobile data shows the dialog, and any other case resumes with the stored
     * restriction.
     */
    public void continueDownloadWithWifiCheck(final Context context, final long downloadId, boolean isUseWifi) {
        if (isUseWifi) {
            resumeDownload(context, downloadId, 2);
            return;
        }

        // If the record is restricted and mobile data is reported as active, the user is asked to
        // choose. Continuing clears the restriction (-1), while waiting keeps it at 2. In every
        // other case the stored restriction is left unchanged.
        if (!isNetworkUnrestricted(downloadId) && isOnMobileData(context)) {
            showMobileDataDialog(context, () ->
                    resumeDownloadTask(DownloadManager.this,
                            context,
                            downloadId,
                            -1), () ->
                    resumeDownloadTask(DownloadManager.this,
                            context,
                            downloadId,
                            2));
        } else {
            resumeDownload(context, downloadId, null);
        }
    }

    /**
     * A missing record counts as restricted. With mobile data active,
     * continueDownloadWithWifiCheck then shows the dialog, and either choice reaches
     * resumeDownload, which returns because the record is missing.
     */
    public final boolean isNetworkUnrestricted(long downloadId) {
        EDownloadInfo info = getDownloadInfoDao().load(downloadId);
        if (info == null) {
            return false;
        }
        return info.getAllowed_network() == -1;
    }

    /**
     * Sets status 100 and, when allowedNetwork is non-null, the new restriction, in a single
     * update. A null allowedNetwork keeps the stored value. The service is started through the
     * application context, and the notification refresh reads the already updated record.
     */
    public final void resumeDownload(Context context, long downloadId, Integer allowedNetwork) {
        EDownloadInfo info = getDownloadInfoDao().load(downloadId);
        if (info == null) {
            return;
        }
        info.setCurrent_status(100);
        if (allowedNetwork != null) {
            info.setAllowed_network(allowedNetwork);
        }
        getDownloadInfoDao().update(info);
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().startForegroundService(intent);
        } else {
            context.getApplicationContext().startService(intent);
        }
        if (info.getIs_notification_shown()) {
            getNotifier().showProgressNotification(context, info.getDownloadId());
        }
    }

    /**
     * Static forwarder used by the dialog lambdas in continueDownloadWithWifiCheck.
     */
    public static void resumeDownloadTask(DownloadManager downloadManager, Context context, long downloadId, Integer allowedNetwork) {
        downloadManager.resumeDownload(context, downloadId, allowedNetwork);
    }

    public void pauseDownload(Context context, long downloadId) {
        EDownloadInfo info = getDownloadInfoDao().load(downloadId);
        if (info == null) {
            return;
        }
        info.setCurrent_status(120);
        getDownloadInfoDao().update(info);
        if (info.getIs_notification_shown()) {
            getNotifier().showProgressNotification(context, info.getDownloadId());
        }
    }

    /**
     * Fully qualified because the imported DownloadNotifier is the one in download.util, a
     * different class with the same simple name.
     */
    public Notifier getNotifier() {
        return download.notify.DownloadNotifier.getInstance();
    }

    /**
     * Soft delete: the row stays with its deleted flag set, which every list query here filters
     * out except listAll. The notification flag is read before it is cleared, so cancelling still
     * happens for a record that had one. The cache folder is always removed, but the saved file is
     * removed only for a completed record when deleteFile is true.
     */
    public void deleteDownload(Context context, long downloadId, boolean deleteFile) {
        final EDownloadInfo info = DownloadManager.getInstance().getDownloadInfoDao().load(downloadId);
        if (info == null) {
            return;
        }

        info.setIs_deleted(true);
        boolean isNotificationShown = info.getIs_notification_shown();
        info.setIs_notification_shown(false);
        DownloadManager.getInstance().getDownloadInfoDao().update(info);
        // cancel notification
        if (isNotificationShown) {
            DownloadNotifier.getNotificationManager(context).cancel(info.getDownloadId());
            getNotifier().cancelNotification(info.getDownloadId());
        }
        // delete file
        deleteCacheFile(info);
        if (KeyCodes.isStatusCompleted(info.getCurrent_status()) && deleteFile) {
            deleteDownloadedFile(context, info);
        }
    }

    /**
     * Only a Long id works: an Integer or any other type fails the cast, the exception is caught,
     * and nothing happens. For an existing record it calls DownloadNotifier.openDownload.
     */
    public void removeDownloadNotification(Context context, Object downloadId) {
        if (downloadId == null) {
            return;
        }
        try {
            long didLong = (Long) downloadId;
            EDownloadInfo info = getDownloadInfoDao().load(didLong);
            if (info != null) {
                DownloadNotifier.openDownload(context, info);
            }
        } catch (Exception e) {
        }
    }

    public final void deleteCacheFile(EDownloadInfo info) {
        // The relative cache path resolves under the public Downloads directory, for example
        // Downloads/.cache/yyyy/MM/dd/<uuid>.
        File tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), info.getCache_path());
        FileUtils.deleteRecursively(tempFile);
    }

    /**
     * Deletes save_path/file_name, also deletes by file name through QuicheUtils on Android Q,
     * then sends a media-scan broadcast for the old path so the media index can drop it. Any
     * exception is caught, which also skips the broadcast.
     */
    public final void deleteDownloadedFile(Context context, EDownloadInfo info) {
        try {
            File saveFile = new File(info.getSave_path(), info.getFile_name());
            FileUtils.deleteRecursively(saveFile);
            //android Q
            if (QuicheUtils.isAndroidQ()) {
                QuicheUtils.deleteFile(context, info.getFile_name());
            }
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile));
            context.sendBroadcast(scanIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Needs an exact match on both tag and privacy id; the same tag text under another privacy id
     * does not count.
     */
    public boolean hasTag(String tag, String privacyId) {
        List<EDownloadTag> list = getDownloadTagDao().queryBuilder().where(
                EDownloadTagDao.Properties.Tag.eq(tag),
                EDownloadTagDao.Properties.PrivacyId.eq(privacyId)
        ).limit(1).list();
        return list != null && !list.isEmpty();
    }

    /**
     * Skips the insert when the tag already exists for that privacy id, so repeated calls leave
     * one row.
     */
    public void addTag(String tag, String privacyId, long createTime) {
        if (hasTag(tag, privacyId)) {
            return;
        }
        EDownloadTag downloadTag = new EDownloadTag();
        downloadTag.setTag(tag);
        downloadTag.setCreateTime(createTime);
        downloadTag.setPrivacyId(privacyId);
        getDownloadTagDao().insert(downloadTag);
    }

    /**
     * Deletes at most one matching tag row; download records that carry the tag keep their tag
     * value.
     */
    public void removeTag(String tag, String privacyId) {
        List<EDownloadTag> list = getDownloadTagDao().queryBuilder().where(
                EDownloadTagDao.Properties.Tag.eq(tag),
                EDownloadTagDao.Properties.PrivacyId.eq(privacyId)
        ).limit(1).list();
        if (list != null && !list.isEmpty()) {
            EDownloadTag downloadTag = list.get(0);
            getDownloadTagDao().delete(downloadTag);
        }
    }

    public List<EDownloadTag> listTagsByPrivacyId(String privacyId) {
        EDownloadTagDao tagDao = getDownloadTagDao();
        // Tags come back newest creation time first.
        List<EDownloadTag> list = tagDao.queryBuilder().where(EDownloadTagDao.Properties.PrivacyId.eq(privacyId)).orderDesc(EDownloadTagDao.Properties.CreateTime).list();
        return list;
    }

    /**
     * 跟tag 无关的，列出全部记录
     */
    public List<EDownloadInfo> listAll() {
        // Includes hidden and deleted records and every privacy id, with no ordering.
        return getDownloadInfoDao().queryBuilder().list();
    }

    /**
     * Loads by primary key and does a full-row update; an unknown id does nothing.
     */
    public void updateFileType(long docId, String fileType) {
        EDownloadInfo info = getDownloadInfoDao().load(docId);
        if (info == null) {
            return;
        }
        info.setFileType(fileType);
        getDownloadInfoDao().update(info);
    }

    /**
     * 获取文件的分类名字
     *
     * @param fileName：文件名字
     */
    public String getFileCategoryName(Context context, String fileName) {
        // A null parse result gives the "other" name. Categories are tested in a fixed order
        // (music, video, photo, apps, document) and the first match wins, with anything unmatched
        // also named "other".
        ImageUrlUtils.FileInfo info = ImageUrlUtils.parse(fileName);
        if (info == null) {
            return context.getString(StringIds.other);
        }
        int category = info.category;
        if (ImageUrlUtils.isMusic(category)) {
            return context.getString(StringIds.music);
        } else if (ImageUrlUtils.isVideo(category)) {
            return context.getString(StringIds.video);
        } else if (ImageUrlUtils.isPhoto(category)) {
            return context.getString(StringIds.photo);
        } else if (ImageUrlUtils.isApps(category)) {
            return context.getString(StringIds.apps);
        } else if (ImageUrlUtils.isDocument(category)) {
            return context.getString(StringIds.document);
        }
        return context.getString(StringIds.other);
    }

    /**
     * 列出下载列表
     * 根據分类来进行判断
     *
     * @param privacyId：秘密空间Id
     * @param fileType：文件类型
     */
    public List<EDownloadInfo> listByPrivacyAndFileType(String privacyId, String fileType) {
        // No status filter, so unfinished records of that file type are included.
        return getDownloadInfoDao().queryBuilder().where(
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.FileType.eq(fileType)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
    }

    /**
     * 根據 hide 和 privacyId ，fileType，tag 來獲取相對應的數據
     *
     * @param privacyId  匿名空間id
     * @param fileType   文件類型
     * @param privacyTag 匿名空間的tag
     */
    public List<EDownloadInfo> listByPrivacyFileTypeAndTag(String privacyId, String fileType, String privacyTag) {
        // Like listByPrivacyAndFileType but also requires an exact tag match.
        return getDownloadInfoDao().queryBuilder().where(
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.FileType.eq(fileType),
                EDownloadInfoDao.Properties.Tag.eq(privacyTag)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
    }

    /**
     * 獲取相對應的數據的總數
     */
    public int countByPrivacyAndFileType(String privacyId, String fileType) {
        // Counts by loading every matching row and taking the list size; the ordering has no
        // effect on the count. Three matching rows give 3.
        List<EDownloadInfo> downloadInfoList = getDownloadInfoDao().queryBuilder().where(
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.FileType.eq(fileType)
        ).orderDesc(EDownloadInfoDao.Properties.Creation_time).build().list();
        if (downloadInfoList == null) {
            return 0;
        }
        return downloadInfoList.size();
    }


    /**
     * 根據tag 獲取對應的數據總數
     */
    public int countByPrivacyFileTypeAndTag(String privacyId, String fileType, String tag) {
        // Same counting approach with an added tag condition; an empty list returns 0 early, the
        // same value size would give.
        List<EDownloadInfo> downloadInfoList = getDownloadInfoDao().queryBuilder().where(
                EDownloadInfoDao.Properties.Is_hide_from_list.eq(false),
                EDownloadInfoDao.Properties.Is_deleted.eq(false),
                EDownloadInfoDao.Properties.PrivacyId.eq(privacyId),
                EDownloadInfoDao.Properties.FileType.eq(fileType),
                EDownloadInfoDao.Properties.Tag.eq(tag)
        ).build().list();
        if (downloadInfoList == null || downloadInfoList.isEmpty()) {
            return 0;
        }
        return downloadInfoList.size();
    }

}
