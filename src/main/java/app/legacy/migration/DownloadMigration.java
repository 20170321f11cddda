/*
 * Copies download records from the EDOWNLOAD_INFO table of the old "download_db" database into the
 * current download store, guarded by the "migration_download_base" flag in MigrationPrefs.
 * migrateIfNeeded checks the flag. Inside a Runnable handed to ThreadPoolManager, it asks
 * MigrationPrefs.isTableExist about the old table and then calls migrateTable. migrateTable chains
 * three steps: queryDownloads opens the old database, readDownloads turns every row into an
 * EDownloadInfo and sets the flag after a complete read, and saveDownloads passes a non-empty list
 * to DownloadManager.saveInfos. A failed or null read leaves the flag unset, so a later
 * migrateIfNeeded call tries again.
 */
package app.legacy.migration;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.logger.UmeLogger;

import java.util.ArrayList;
import java.util.List;

public class DownloadMigration {

    /**
     * Shared instance, created lazily by getInstance. It is volatile, so a thread that sees it as
     * non-null also sees the fields the constructor set.
     */
    public volatile static DownloadMigration instance;
    /**
     * Context from the first getInstance call. It is used for the preference flag, for opening the
     * old database and for file category lookups.
     */
    public Context appContext;
    public DownloadManager downloadManager;

    /**
     * Takes the DownloadManager singleton once, so every read and save goes through the same
     * manager.
     */
    public DownloadMigration(Context context) {
        appContext = context;
        downloadManager = DownloadManager.getInstance();
        DataProvider.getInstance().getAppDatabase();
    }

    /**
     * Double-checked locking. The unsynchronized check avoids the lock once the instance exists,
     * and the second check inside the lock stops two racing threads from each building one. Any
     * context passed after the first call is ignored.
     */
    public static DownloadMigration getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadMigration.class) {
                if (instance == null) {
                    instance = new DownloadMigration(context);
                }
            }
        }
        return instance;
    }

    public void migrateIfNeeded() {
        // The default of false means a flag that was never stored is treated as not yet migrated.
        boolean migrated = MigrationPrefs.getFlag(appContext, "migration_download_base", false);
        if (!migrated) {
            // The table check and the copy both run inside this Runnable rather than directly in
            // migrateIfNeeded.
            ThreadPoolManager.getInstance().executor(new Runnable() {
                @Override
                public void run() {
                    String dbOldName = "download_db";
                    String dataSQL = "select * from EDOWNLOAD_INFO";
                    // The existence check receives the same SELECT that migrateTable later uses to
                    // read the rows.
                    boolean isTableExist = MigrationPrefs.isTableExist(appContext, dbOldName, dataSQL);
                    UmeLogger.i("ume isTableExist %s", isTableExist);
                    if (isTableExist) {
                        UmeLogger.i("ume base migration download start %s", System.currentTimeMillis());
                        migrateTable(dbOldName, dataSQL);
                    }
                }
            });
        }
    }

    /**
     * Read first, then save. The done flag is already set during the read, so whether
     * saveDownloads succeeds does not decide whether a later migrateIfNeeded call repeats the
     * copy.
     */
    public final void migrateTable(String dbOldName, String dataSQL) {
        List<EDownloadInfo> list = queryDownloads(dbOldName, dataSQL);
        saveDownloads(list);
    }

    /**
     * A null list from a failed read and an empty list from a table with no rows both skip
     * saveInfos. An exception thrown while saving is printed and swallowed.
     */
    public final void saveDownloads(List<EDownloadInfo> downloads) {
        try {
            if (downloads != null && !downloads.isEmpty()) {
                downloadManager.saveInfos(downloads);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final List<EDownloadInfo> queryDownloads(String dbOldName, String dataSQL) {
        // The open call sits outside the try, so an exception here is not caught in this method
        // and ends the Runnable with the flag unset.
        SQLiteDatabase db = appContext.openOrCreateDatabase(dbOldName, Context.MODE_PRIVATE, null);
        try {
            List<EDownloadInfo> list = readDownloads(db, dataSQL);
            // Hands back the result of readDownloads unchanged: a list after a full read, or null
            // after any read failure.
            if (list != null) {
                return list;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Reads every row of the dataSQL result into an EDownloadInfo. It returns that list, which is
     * empty when there are no rows. It returns null when db is null, when the cursor is null or
     * when any read throws, and only the list path sets the "migration_download_base" flag.
     */
    public final List<EDownloadInfo> readDownloads(SQLiteDatabase db, String dataSQL) {
        if (db == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(dataSQL, null);
            if (cursor != null) {
                ArrayList<EDownloadInfo> list = new ArrayList<>();

                // Column positions are looked up by name once, before the loop. A name missing
                // from the old table gives -1, and reading column -1 from the cursor throws. The
                // catch turns that into a null result with the flag unset.
                int id = cursor.getColumnIndex("_id");
                int link_url = cursor.getColumnIndex("LINK_URL");
                int file_name = cursor.getColumnIndex("FILE_NAME");
                int cache_path = cursor.getColumnIndex("CACHE_PATH");
                int save_path = cursor.getColumnIndex("SAVE_PATH");
                int cookie_data = cursor.getColumnIndex("COOKIE_DATA");
                int user_agent = cursor.getColumnIndex("USER_AGENT");
                int referer = cursor.getColumnIndex("REFERER");
                int mime_type = cursor.getColumnIndex("MIME_TYPE");
                int total_bytes = cursor.getColumnIndex("TOTAL_BYTES");
                int speed_bytes = cursor.getColumnIndex("SPEED_BYTES");
                int last_sample_time = cursor.getColumnIndex("LAST_SAMPLE_TIME");
                int last_sample_bytes = cursor.getColumnIndex("LAST_SAMPLE_BYTES");
                int thread_count = cursor.getColumnIndex("THREAD_COUNT");
                int thread_no1 = cursor.getColumnIndex("THREAD_NO1");
                int thread_no2 = cursor.getColumnIndex("THREAD_NO2");
                int thread_no3 = cursor.getColumnIndex("THREAD_NO3");
                int is_show_notify = cursor.getColumnIndex("IS_SHOW_NOTIFY");
                int is_notification_shown = cursor.getColumnIndex("IS_NOTIFICATION_SHOWN");
                int is_hide_from_list = cursor.getColumnIndex("IS_HIDE_FROM_LIST");
                int current_status = cursor.getColumnIndex("CURRENT_STATUS");
                int allowed_network = cursor.getColumnIndex("ALLOWED_NETWORK");
                int retry_count = cursor.getColumnIndex("RETRY_COUNT");
                int is_retry_on = cursor.getColumnIndex("IS_RETRY_ON");
                int creation_time = cursor.getColumnIndex("CREATION_TIME");
                int last_modification_time = cursor.getColumnIndex("LAST_MODIFICATION_TIME");
                int is_got_token = cursor.getColumnIndex("IS_GOT_TOKEN");
                int is_deleted = cursor.getColumnIndex("IS_DELETED");

                // moveToFirst is false for an empty result, so no row is read. An empty list is
                // then returned, and the flag below is still set.
                if (cursor.moveToFirst()) {
                    // Fetched once, and only when there is at least one row, so every migrated
                    // record gets the privacy space that was current when the read began.
                    String currentSpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
                    do {
                        long _id = cursor.getInt(id);
                        String _link_url = cursor.getString(link_url);
                        String _file_name = cursor.getString(file_name);
                        String _cache_path = cursor.getString(cache_path);
                        String _save_path = cursor.getString(save_path);
                        String _cookie_data = cursor.getString(cookie_data);
                        String _user_agent = cursor.getString(user_agent);
                        String _referer = cursor.getString(referer);
                        String _mime_type = cursor.getString(mime_type);
                        long _total_bytes = cursor.getLong(total_bytes);
                        long _speed_bytes = cursor.getLong(speed_bytes);
                        long _last_sample_time = cursor.getLong(last_sample_time);
                        long _last_sample_bytes = cursor.getLong(last_sample_bytes);
                        int _thread_count = cursor.getInt(thread_count);
                        long _thread_no1 = cursor.getLong(thread_no1);
                        long _thread_no2 = cursor.getLong(thread_no2);
                        long _thread_no3 = cursor.getLong(thread_no3);
                        // Flags are stored as integers and only 1 maps to true. So 0, 2 or a NULL
                        // value, which getInt reads as 0, all map to false.
                        boolean _is_show_notify = cursor.getInt(is_show_notify) == 1;
                        boolean _is_notification_shown = cursor.getInt(is_notification_shown) == 1;
                        boolean _is_hide_from_list = cursor.getInt(is_hide_from_list) == 1;
                        int _current_status =  cursor.getInt(current_status);
                        int _allowed_network =  cursor.getInt(allowed_network);
                        int _retry_count =  cursor.getInt(retry_count);
                        boolean _is_retry_on = cursor.getInt(is_retry_on) == 1;
                        long _creation_time = cursor.getLong(creation_time);
                        long _last_modification_time = cursor.getLong(last_modification_time);
                        boolean _is_got_token = cursor.getInt(is_got_token) == 1;
                        boolean _is_deleted = cursor.getInt(is_deleted) == 1;

                        EDownloadInfo info = new EDownloadInfo();
                        info.setId(_id);
                        info.setLink_url(_link_url);
                        info.setFile_name(_file_name);
                        info.setCache_path(_cache_path);
                        info.setSave_path(_save_path);
                        info.setCookie_data(_cookie_data);
                        info.setUser_agent(_user_agent);
                        info.setReferer(_referer);
                        info.setMime_type(_mime_type);
                        info.setTotal_bytes(_total_bytes);
                        info.setSpeed_bytes(_speed_bytes);
                        info.setLast_sample_time(_last_sample_time);
                        info.setLast_sample_bytes(_last_sample_bytes);
                        info.setThread_count(_thread_count);
                        info.setThread_no1(_thread_no1);
                        info.setThread_no2(_thread_no2);
                        info.setThread_no3(_thread_no3);
                        info.setIs_show_notify(_is_show_notify);
                        info.setIs_notification_shown(_is_notification_shown);
                        info.setIs_hide_from_list(_is_hide_from_list);
                        info.setCurrent_status(_current_status);
                        info.setAllowed_network(_allowed_network);
                        info.setRetry_count(_retry_count);
                        info.setIs_retry_on(_is_retry_on);
                        info.setCreation_time(_creation_time);
                        info.setLast_modification_time(_last_modification_time);
                        info.setIs_got_token(_is_got_token);
                        info.setIs_deleted(_is_deleted);
                        // Fields with no old column get fixed values: not selected, a file type
                        // from the category lookup on the file name, and the privacy id captured
                        // before the loop.
                        info.setIsActionSelected(false);
                        String fileType = downloadManager.getFileCategoryName(appContext, _file_name);
                        info.setFileType(fileType);
                        info.setPrivacyId(currentSpaceId);
                        list.add(info);
                    } while (cursor.moveToNext());

                }

                // The migration is marked as done only after a full read
                MigrationPrefs.setFlag(appContext, "migration_download_base", true);
                return list;
            } else {
                UmeLogger.i("error = %s", "cursor == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The database is closed before the cursor; both closes run on success, empty result
            // and failure alike.
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


}
