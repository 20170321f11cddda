/*
 * Keeps one greenDAO session over a single SQLite database and offers read and write helpers for
 * browsing history and bookmarks, SSL error decisions, per-URL geolocation permission, user agents
 * and per-host ad-block rules. History and bookmarks share the Bookmark table, and the Bookmark
 * flag tells them apart: false for history, true for bookmarks. A process-wide object comes from
 * getInstance, and init must run with a Context before any other method, because every DAO field
 * stays null until then. Most keyed writes count the rows for the key first, then update the first
 * listed row when one exists and insert a new row otherwise, so a key normally has one row. Some
 * methods catch exceptions and return null or do nothing, while the others let greenDAO exceptions
 * reach the caller.
 */
package com.braranor.sumebrowser.core.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BrowserDatabaseService {
    /**
     * Codes returned by getStatusForAuthority; AUTHORITY_UNKNOWN also covers a stored allow for a
     * different error reason.
     */
    public static final int AUTHORITY_ALLOWED = 1;
    public static final int AUTHORITY_DISALLOWED = 2;
    public static final int AUTHORITY_UNKNOWN = 0;
    /**
     * Codes returned by getStatusForGeolocation; GELOCATION_UNKNOWN means no row is stored for the
     * URL.
     */
    public static final int GELOCATION_ALLOWED = 1;
    public static final int GELOCATION_DISALLOWED = 2;
    public static final int GELOCATION_UNKNOWN = 0;
    /**
     * Created lazily by getInstance, and still needs init before use.
     */
    public static BrowserDatabaseService instance;
    public AdblockMarkAdDao mAdblockMarkAdDao;
    public BookmarkDao mBookmarkDao;
    public DaoSession mDaoSession;
    public GeolocationDao mGeolocationDao;
    /**
     * Set at the end of init so that later calls to init reuse the first session instead of
     * opening the database again.
     */
    public boolean mIsInitialized;
    public SslExceptionDao mSslExceptionDao;
    public UserAgentDao mUserAgentDao;

    public static BrowserDatabaseService getInstance() {
        if (instance == null) {
            instance = new BrowserDatabaseService();
        }
        return instance;
    }

    /**
     * Calendar fields 11, 13, 12 and 14 are HOUR_OF_DAY, SECOND, MINUTE and MILLISECOND, so
     * zeroing them in any order gives local midnight of the current day; at 15:42:07.500 the
     * result is 00:00:00.000 of that day.
     */
    private long getTodayMills() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, 0);
        calendar.set(13, 0);
        calendar.set(12, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Only bookmark rows (flag true) whose URL matches exactly, newest Created first.
     */
    private List<Bookmark> queryBookmarksUrl(String url) {
        return mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(true)).orderDesc(BookmarkDao.Properties.Created).list();
    }

    /**
     * The null id lets greenDAO assign the key on insert, and the new agent starts unselected; an
     * insert failure is dropped without any trace.
     */
    public void addUserAgent(String name, String userAgent) {
        try {
            mUserAgentDao.insert(new UserAgent(null, name, userAgent, false, System.currentTimeMillis()));
        } catch (Exception e) {
        }
    }

    public void clearGeolocation() {
        mGeolocationDao.deleteAll();
    }

    /**
     * getSelectedUserAgent returns only the first selected row, so clearing every selected row
     * before marking a new one leaves no older choice to compete with it; updateInTx writes all
     * changed rows in one transaction.
     */
    public void clearSelectedUserAgent() {
        try {
            List<UserAgent> list = mUserAgentDao.queryBuilder().where(UserAgentDao.Properties.Selected.eq(true), new WhereCondition[0]).list();
            if (list != null) {
                for (UserAgent userAgent : list) {
                    userAgent.setSelected(false);
                }
                mUserAgentDao.updateInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only history rows (flag false) are deleted, so bookmarks survive; the bulk delete does not
     * remove entities already cached in the session identity scope.
     */
    public void deleteAllHistory() {
        mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Bookmark.eq(false), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteHistory(Bookmark bookmark) {
        if (bookmark != null) {
            mBookmarkDao.delete(bookmark);
        }
    }

    public void deleteMarkAds(String host) {
        mAdblockMarkAdDao.queryBuilder().where(AdblockMarkAdDao.Properties.Host.eq(host), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteUserAgent(UserAgent userAgent) {
        mUserAgentDao.delete(userAgent);
    }

    /**
     * History only, most recent Date first; the cast relies on greenDAO's list() returning an
     * ArrayList.
     */
    public ArrayList<Bookmark> getAllHistory() {
        return (ArrayList) mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Bookmark.eq(false), new WhereCondition[0]).orderDesc(BookmarkDao.Properties.Date).list();
    }

    public List<UserAgent> getAllUserAgent() {
        return mUserAgentDao.loadAll();
    }

    public BookmarkDao getBookmarkDao() {
        return mBookmarkDao;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Successive where calls are combined with AND. Date must be strictly newer than now minus
     * timeSpan and Visits strictly greater than minVisits, so minVisits 2 with a timeSpan of
     * 86400000 keeps entries for privacyId visited at least 3 times in the last 24 hours, most
     * visited first.
     */
    public ArrayList<Bookmark> getHistory(int minVisits, long timeSpan, String privacyId) {
        return (ArrayList) mBookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Bookmark.eq(false), new WhereCondition[0])
                .where(BookmarkDao.Properties.Date.gt(System.currentTimeMillis() - timeSpan), new WhereCondition[0])
                .where(BookmarkDao.Properties.Visits.gt(minVisits), new WhereCondition[0])
                .where(BookmarkDao.Properties.PrivacyId.eq(privacyId), new WhereCondition[0])
                .orderDesc(BookmarkDao.Properties.Visits).list();
    }

    @Nullable
    public UserAgent getSelectedUserAgent() {
        try {
            List<UserAgent> list = mUserAgentDao.queryBuilder().where(UserAgentDao.Properties.Selected.eq(true), new WhereCondition[0]).list();
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the AUTHORITY_* code from the first stored row for the authority. The count comes
     * first so that list().get(0) never runs on an empty result. An allow holds only for the
     * error (reason) it was stored with; for another error the status is AUTHORITY_UNKNOWN.
     */
    public int getStatusForAuthority(String authority, int reason) {
        QueryBuilder queryBuilder = mSslExceptionDao.queryBuilder().where(SslExceptionDao.Properties.Authority.eq(authority), new WhereCondition[0]);
        if (queryBuilder.count() <= 0) {
            return AUTHORITY_UNKNOWN;
        }
        SslException sslException = (SslException) queryBuilder.list().get(0);
        if (!sslException.getAllow().booleanValue()) {
            return AUTHORITY_DISALLOWED;
        }
        // Comparing through Integer.valueOf(reason).equals means a stored reason of null yields
        // AUTHORITY_UNKNOWN rather than an unboxing error; with allow true and reason 3 stored, a
        // call with 3 gives AUTHORITY_ALLOWED and a call with 5 gives AUTHORITY_UNKNOWN.
        return Integer.valueOf(reason).equals(sslException.getReason()) ? AUTHORITY_ALLOWED : AUTHORITY_UNKNOWN;
    }

    /**
     * The URL must match exactly, and count runs before list so that get(0) is never called on an
     * empty result.
     */
    public int getStatusForGeolocation(String url) {
        QueryBuilder queryBuilder = mGeolocationDao.queryBuilder().where(GeolocationDao.Properties.Url.eq(url), new WhereCondition[0]);
        if (queryBuilder.count() <= 0) {
            return GELOCATION_UNKNOWN;
        }
        return ((Geolocation) queryBuilder.list().get(0)).getAllow().booleanValue() ? GELOCATION_ALLOWED : GELOCATION_DISALLOWED;
    }

    /**
     * Synchronized together with mIsInitialized, so concurrent or repeated calls open the database
     * only once. getWritableDatabase creates the tables through onCreate on the first open, and
     * BrowserOpenHelper keeps the existing data when the schema version changes.
     */
    public synchronized void init(Context context) {
        if (!mIsInitialized) {
            mDaoSession = new DaoMaster(new BrowserOpenHelper(context, "umecore", null).getWritableDatabase()).newSession();
            mBookmarkDao = mDaoSession.getBookmarkDao();
            mSslExceptionDao = mDaoSession.getSslExceptionDao();
            mGeolocationDao = mDaoSession.getGeolocationDao();
            mUserAgentDao = mDaoSession.getUserAgentDao();
            mAdblockMarkAdDao = mDaoSession.getAdblockMarkAdDao();
            mIsInitialized = true;
        }
    }

    /**
     * The rule must be a JSON object string, and each host keeps a single JSON array of rules
     * together with a total equal to the array's size. An empty host or rule, or a parse or
     * database failure, returns null. For example, a host holding [A,B] that gets C ends up with
     * [A,B,C] and a total of 3.
     */
    public AdblockMarkAd insertMarkAd(String host, String rule) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(rule)) {
            try {
                QueryBuilder listOfRules = mAdblockMarkAdDao.queryBuilder().where(AdblockMarkAdDao.Properties.Host.eq(host), new WhereCondition[0]);
                AdblockMarkAd adblockMarkAd;
                JSONObject jSONObject;
                JSONArray jSONArray;
                if (listOfRules.count() > 0) {
                    // Append the new rule to the rules already stored for this host
                    adblockMarkAd = (AdblockMarkAd) listOfRules.list().get(0);
                    jSONObject = JSONObject.parseObject(rule);
                    // If the stored rules cannot be parsed, the exception lands in the catch and
                    // nothing is written.
                    jSONArray = JSONArray.parseArray(adblockMarkAd.getRules());
                    jSONArray.add(jSONObject);
                    adblockMarkAd.setTotal(jSONArray.size());
                    adblockMarkAd.setRules(jSONArray.toJSONString());
                    mAdblockMarkAdDao.update(adblockMarkAd);
                    return adblockMarkAd;
                } else {
                    jSONObject = JSONObject.parseObject(rule);
                    // For a host with no row yet, the new row holds a one-element array.
                    jSONArray = new JSONArray(1);
                    jSONArray.add(jSONObject);
                    adblockMarkAd = new AdblockMarkAd(null, host, jSONArray.toJSONString(), System.currentTimeMillis(), 0, 1);
                    mAdblockMarkAdDao.insert(adblockMarkAd);
                    return adblockMarkAd;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True when at least one bookmark row (flag true) has exactly this URL; the ordering does not
     * change the result.
     */
    public boolean isBookmarkExist(String url) {
        ArrayList arrayList = (ArrayList) mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Bookmark.eq(true), new WhereCondition[0]).where(BookmarkDao.Properties.Url.eq(url), new WhereCondition[0]).orderDesc(BookmarkDao.Properties.Visits).list();
        return arrayList != null && !arrayList.isEmpty();
    }

    public List<AdblockMarkAd> queryAllMarkAds() {
        return mAdblockMarkAdDao.queryBuilder().list();
    }

    /**
     * Matches the title exactly and returns only bookmark rows.
     */
    public List<Bookmark> queryBookmarksTitle(String title) {
        return mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Title.eq(title), BookmarkDao.Properties.Bookmark.eq(true)).list();
    }

    public List<AdblockMarkAd> queryMarkAds(String host) {
        return mAdblockMarkAdDao.queryBuilder().where(AdblockMarkAdDao.Properties.Host.eq(host), new WhereCondition[0]).list();
    }

    /**
     * The cutoff is local midnight today moved back by days with field 6 (DAY_OF_YEAR), and add
     * carries across month and year ends. History with a Date at or before the cutoff is deleted,
     * so days 7 at 14:00 on the 10th removes entries up to 00:00:00.000 on the 3rd, and days 0
     * removes everything before today.
     */
    public void truncateHistory(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        calendar.add(6, -days);
        mBookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Bookmark.eq(false), new WhereCondition[0])
                .where(BookmarkDao.Properties.Date.le(calendar.getTimeInMillis()), new WhereCondition[0])
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Upsert keyed on the exact URL, so a later choice replaces the earlier one.
     */
    public void updateGeolocation(String url, boolean allow) {
        QueryBuilder queryBuilder = mGeolocationDao.queryBuilder().where(GeolocationDao.Properties.Url.eq(url), new WhereCondition[0]);
        Geolocation geolocation;
        if (queryBuilder.count() > 0) {
            geolocation = (Geolocation) queryBuilder.list().get(0);
            geolocation.setAllow(Boolean.valueOf(allow));
            mGeolocationDao.update(geolocation);
        } else {
            geolocation = new Geolocation(null, url, Boolean.valueOf(allow));
            mGeolocationDao.insert(geolocation);
        }
    }

    /**
     * Keeps one history row per URL and privacyId pair: a revisit adds 1 to Visits and moves Date
     * to now, while a first visit inserts a row with Visits 1 and both timestamps set to now. The
     * three conditions passed to where are combined with AND.
     */
    public void updateHistory(String title, String url, String privacyId) {
        Bookmark bookmark;
        QueryBuilder queryBuilder = mBookmarkDao.queryBuilder();
        queryBuilder.where(BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.PrivacyId.eq(privacyId),
                BookmarkDao.Properties.Bookmark.eq(Boolean.valueOf(false)));
        if (queryBuilder.count() > 0) {
            bookmark = (Bookmark) queryBuilder.list().get(0);
            bookmark.setVisits(Integer.valueOf(bookmark.getVisits() + 1));
            bookmark.setDate(System.currentTimeMillis());
            mBookmarkDao.update(bookmark);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        bookmark = new Bookmark(null, title, url, Integer.valueOf(1), Long.valueOf(currentTimeMillis),
                Long.valueOf(currentTimeMillis), Boolean.valueOf(false), null,
                Long.valueOf(0), Integer.valueOf(0),
                Integer.valueOf(0), privacyId, "", "", Integer.valueOf(0));
        mBookmarkDao.insert(bookmark);
    }

    /**
     * Adds count to the block counter of the host's existing row, so 5 plus count 2 gives 7; an
     * empty or unknown host changes nothing, and failures are only printed.
     */
    public void updateMarkAdNumber(String host, int count) {
        if (!TextUtils.isEmpty(host)) {
            try {
                QueryBuilder listOfRules = mAdblockMarkAdDao.queryBuilder().where(AdblockMarkAdDao.Properties.Host.eq(host), new WhereCondition[0]);
                if (listOfRules.count() > 0) {
                    AdblockMarkAd adblockMarkAd = (AdblockMarkAd) listOfRules.list().get(0);
                    adblockMarkAd.setBlock(count + adblockMarkAd.getBlock());
                    mAdblockMarkAdDao.update(adblockMarkAd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overwrites both allow and reason, so only the latest decision for an authority is kept, and
     * getStatusForAuthority compares later errors against that reason.
     */
    public void updateSslException(String authority, int reason, boolean allow) {
        QueryBuilder queryBuilder = mSslExceptionDao.queryBuilder().where(SslExceptionDao.Properties.Authority.eq(authority), new WhereCondition[0]);
        SslException sslException;
        if (queryBuilder.count() > 0) {
            sslException = (SslException) queryBuilder.list().get(0);
            sslException.setAllow(Boolean.valueOf(allow));
            sslException.setReason(Integer.valueOf(reason));
            mSslExceptionDao.update(sslException);
            return;
        }
        sslException = new SslException(null, authority, Integer.valueOf(reason), Boolean.valueOf(allow));
        mSslExceptionDao.insert(sslException);
    }

    public void updateUserAgent(UserAgent userAgent) {
        mUserAgentDao.update(userAgent);
    }

    /**
     * Writes every agent in the list in one transaction.
     */
    public void updateUserAgent(List<UserAgent> list) {
        mUserAgentDao.updateInTx(list);
    }

    /**
     * Requires an exact match on URL, title and privacyId, a Date newer than now minus timeSpan
     * and the history flag; no order is applied.
     */
    public ArrayList<Bookmark> getHistory(String url, String title, long timeSpan, String privacyId) {
        return (ArrayList) mBookmarkDao.queryBuilder()
                .where(BookmarkDao.Properties.Bookmark.eq(false), new WhereCondition[0])
                .where(BookmarkDao.Properties.Url.eq(url), new WhereCondition[0])
                .where(BookmarkDao.Properties.Title.eq(title), new WhereCondition[0])
                .where(BookmarkDao.Properties.PrivacyId.eq(privacyId), new WhereCondition[0])
                .where(BookmarkDao.Properties.Date.gt(System.currentTimeMillis() - timeSpan), new WhereCondition[0])
                .list();
    }

    /**
     * Sets the favicon on the first history row for the URL, whatever its privacyId; when no such
     * row exists, nothing is stored.
     */
    public void updateHistory(String url, byte[] favicon) {
        QueryBuilder queryBuilder = mBookmarkDao.queryBuilder();
        queryBuilder.where(BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(false));
        if (queryBuilder.count() > 0) {
            Bookmark bookmark = (Bookmark) queryBuilder.list().get(0);
            bookmark.setFavicon(favicon);
            mBookmarkDao.update(bookmark);
        }
    }
}
