/*
 * Wraps one greenDAO session over the SQLite database named "app" and offers per-feature queries
 * for offline pages, search history, shortcut websites, ad-block whitelist entries, privacy
 * spaces, video playback positions, search engines, game domains and daily ad counters. The
 * constructor opens the database through AppOpenHelper, which creates or upgrades the schema, then
 * caches one DAO per table from that session, so every method reads and writes through the same
 * session and its identity cache. Most rows carry a privacyId, and the queries filter on it so
 * each privacy space sees only its own data. Writes are mostly find-then-update-or-insert pairs,
 * not single upserts.
 */
package com.braranor.browser.dataprovider.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.braranor.browser.dataprovider.config.model.SearchEngineModel;
import com.braranor.commontools.utils.AssetsUtils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class AppDatabaseService {
    public AdUsageDao mAdUsageDao;
    public AdblockWhitelistDao mWhiteListDao;
    public PrivacySpaceUserDao mPrivacySpaceUserDao;
    public OfflinePageDao mOfflinePageDao;
    public SearchHistoryDao mSearchHistoryDao;
    public WebsiteDao mWebsiteDao;
    public SearchEngineDao mSearchEngineDao;
    public VideoPlayerDao mVideoPlayerDao;
    public GameDomainDao mGameDomainDao;
    public DaoSession mDaoSession;
    public Context mContext;
    /**
     * init is called from the constructor, so each new instance opens its own helper and session;
     * the flag only stops a repeated init on the same instance.
     */
    public boolean mIsInitialized;

    public AppDatabaseService(Context c) {
        init(c);
    }

    private void init(Context c) {
        if (!mIsInitialized) {
            mContext = c;
            AppOpenHelper app = new AppOpenHelper(c, "app", null);
            // getWritableDatabase runs AppOpenHelper's onCreate or onUpgrade when the stored
            // schema version differs from DaoMaster.SCHEMA_VERSION, so the tables exist before any
            // DAO is taken from the session.
            SQLiteDatabase database = app.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(database);
            mDaoSession = daoMaster.newSession();
            mSearchEngineDao = mDaoSession.getSearchEngineDao();
            mWebsiteDao = mDaoSession.getWebsiteDao();
            mOfflinePageDao = mDaoSession.getOfflinePageDao();
            mSearchHistoryDao = mDaoSession.getSearchHistoryDao();
            mPrivacySpaceUserDao = mDaoSession.getPrivacySpaceUserDao();
            mWhiteListDao = mDaoSession.getAdblockWhitelistDao();
            mVideoPlayerDao = mDaoSession.getVideoPlayerDao();
            mAdUsageDao = mDaoSession.getAdUsageDao();
            mGameDomainDao = mDaoSession.getGameDomainDao();
            mIsInitialized = true;
        }
    }

    public DaoSession getDaoSession() {
        return this.mDaoSession;
    }

    /**
     * Saves an offline page keyed by title and privacyId: an empty title or filePath does nothing,
     * a match gets new url, size and created time but keeps its stored file path, and otherwise a
     * new row is inserted with a generated id.
     */
    public void insert(String title, String path, String filePath, long filesize,
            String privacyId) {
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(filePath)) {
            OfflinePage item = queryOfflineExistByTitle(title, privacyId);
            if (item != null) {
                item.setFileName(title);
                item.setUrl(path);
                item.setCreated(System.currentTimeMillis());
                item.setFileSize(filesize);
                mOfflinePageDao.update(item);
            } else {
                item = new OfflinePage(null, title, filePath, filesize,
                        System.currentTimeMillis(), path, privacyId);
                mOfflinePageDao.insert(item);
            }
        }
    }

    public void deleteOfflineItem(OfflinePage item) {
        if (item == null) {
            return;
        }
        mOfflinePageDao.delete(item);
    }

    /**
     * Deletes in SQL only; executeDeleteWithoutDetachingEntities leaves entities loaded earlier in
     * the session cache even though their rows are gone.
     */
    public void deleteOfflineAll(String privacyId) {
        mOfflinePageDao.queryBuilder()
                .where(OfflinePageDao.Properties.PrivacyId.eq(privacyId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * An empty or null path returns before any delete is built.
     */
    public void deleteVideoPlayer(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        mVideoPlayerDao.queryBuilder()
                .where(VideoPlayerDao.Properties.Path.eq(path)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Newest pages first, ordered by created time.
     */
    public List<OfflinePage> getAllOfflineData(String privacyId) {
        return mOfflinePageDao.queryBuilder()
                .where(OfflinePageDao.Properties.PrivacyId.eq(privacyId))
                .orderDesc(OfflinePageDao.Properties.Created)
                .list();
    }

    /**
     * True when at least one website row of this privacy space has exactly this title; limit(1)
     * stops after the first match, and an empty title gives false without a query.
     */
    public boolean queryWebsiteExistByTitle(String title, String privacyId) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        List<Website> list = mWebsiteDao.queryBuilder()
                .where(WebsiteDao.Properties.Title.eq(title),
                        WebsiteDao.Properties.PrivacyId.eq(privacyId))
                .limit(1)
                .list();
        return list != null && !list.isEmpty();
    }

    /**
     * Returns the first offline page whose file name equals title in this privacy space, or null;
     * insert uses it to choose between update and insert.
     */
    public OfflinePage queryOfflineExistByTitle(String title, String privacyId) {
        List<OfflinePage> list = mOfflinePageDao.queryBuilder()
                .limit(1)
                .where(OfflinePageDao.Properties.FileName.eq(title),
                        OfflinePageDao.Properties.PrivacyId.eq(privacyId))
                .list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * insertOrReplaceInTx keeps the ids carried by the entities, so a page whose id already exists
     * replaces that row, and the whole list is written in one transaction; null or empty input
     * does nothing.
     */
    public void transferOfflineData(List<OfflinePage> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        mOfflinePageDao.insertOrReplaceInTx(data);
    }

    /**
     * Removes only exact keyword matches within the given privacy space.
     */
    public void deleteSearchHistoryItem(String keyword, String privacyId) {
        mSearchHistoryDao.queryBuilder()
                .where(SearchHistoryDao.Properties.Keyword.eq(keyword),
                        SearchHistoryDao.Properties.PrivacyId.eq(privacyId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteAllSearchHistory(String privacyId) {
        DeleteQuery<SearchHistory> deleteQuery = mSearchHistoryDao.queryBuilder()
                .where(SearchHistoryDao.Properties.PrivacyId.eq(privacyId))
                .buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Same id-preserving replace as transferOfflineData, in one transaction; null or empty input
     * does nothing.
     */
    public void transferSearchKeyword(List<SearchHistory> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        mSearchHistoryDao.insertOrReplaceInTx(list);
    }

    public ArrayList<SearchHistory> getAllSearchHistory(String privacyId) {
        // Newest searches first, ordered by created time.
        return (ArrayList<SearchHistory>) mSearchHistoryDao.queryBuilder()
                .where(SearchHistoryDao.Properties.PrivacyId.eq(privacyId))
                .orderDesc(SearchHistoryDao.Properties.Created).list();
    }

    /**
     * Moves an existing keyword to the top by refreshing its created time, or inserts it as a new
     * row; exceptions are printed and swallowed.
     */
    public void insertSearchKeyword(String keyword, String privacyId) {
        try {
            QueryBuilder<SearchHistory> queryBuilder = mSearchHistoryDao.queryBuilder();
            queryBuilder.where(SearchHistoryDao.Properties.Keyword.eq(keyword),
                    SearchHistoryDao.Properties.PrivacyId.eq(privacyId)).limit(1);
            SearchHistory item;
            // count() checks for a match before list() fetches it, so get(0) is reached only after
            // a row was counted.
            if (queryBuilder.count() > 0) {
                List<SearchHistory> list = queryBuilder.list();
                item = list.get(0);
                item.setCreated(System.currentTimeMillis());
                mSearchHistoryDao.update(item);
            } else {
                item = new SearchHistory(null, keyword, System.currentTimeMillis(), privacyId);
                mSearchHistoryDao.insert(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<Website> getAllWebsite(String privacyId) {
        // No ordering is set, so the database decides the row order.
        return mWebsiteDao.queryBuilder()
                .where(WebsiteDao.Properties.PrivacyId.eq(privacyId))
                .build().list();
    }

    /**
     * Inserts only when no row of the item's privacy space has the same url; a null item or a
     * duplicate url is skipped without notice.
     */
    public void insertWebSiteItem(Website item) {
        if (item == null) {
            return;
        }
        boolean isExist = queryWebsiteExist(item.getUrl(),item.getPrivacyId());
        if (!isExist) {
            mWebsiteDao.insert(item);
        }
    }

    public boolean queryWebsiteExist(String url, String privacyId) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<Website> list = mWebsiteDao.queryBuilder()
                .where(WebsiteDao.Properties.Url.eq(url),
                        WebsiteDao.Properties.PrivacyId.eq(privacyId))
                .limit(1)
                .list();
        return list != null && !list.isEmpty();
    }

    /**
     * Replaces the whole website list of a privacy space: a null list changes nothing, while an
     * empty list clears the space's rows and inserts none.
     */
    public void updateWebsite(List<Website> websites, String privacyId) {
        if (websites == null) {
            return;
        }
        mWebsiteDao.queryBuilder()
                .where(WebsiteDao.Properties.PrivacyId.eq(privacyId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Nulling the ids makes insertOrReplaceInTx add each site as a new row with a generated id
        // rather than replacing a row by its old id.
        for (Website website : websites) {
            website.setId(null);
        }
        mWebsiteDao.insertOrReplaceInTx(websites);
    }

    /**
     * Looks the site up by url in this space; when found, its fields are overwritten from the
     * arguments with nulls turned into empty strings, otherwise a new user-flagged website is
     * built and passed through insertWebSiteItem, which checks again for a duplicate url.
     */
    public void updateWebSiteItem(String url, String newUrl, String newIcon, String newTitleColor,
            boolean isAddedByUser, String privacyId) {
        Website bean = isWebsiteExist(url,privacyId);
        if (bean != null) {
            bean.setTitle(newUrl == null ? "" : newUrl);
            bean.setUrl(newIcon == null ? "" : newIcon);
            bean.setIcon(newTitleColor == null ? "" : newTitleColor);
            bean.setAddByUser(isAddedByUser);
            bean.setPrivacyId(privacyId);
            mWebsiteDao.update(bean);
        } else {
            Website item = new Website(null, newUrl == null ? "" : newUrl,
                    newIcon == null ? "" : newIcon, newTitleColor == null ? "" : newTitleColor, 0,
                    true, true, 0, 0, isAddedByUser, privacyId,true,null);
            insertWebSiteItem(item);
        }
    }

    /**
     * The argument is compared with the Url column; returns the first row of this space or null,
     * and null at once for an empty argument.
     */
    public Website isWebsiteExist(String title, String privacyId) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        List<Website> list = mWebsiteDao.queryBuilder()
                .where(WebsiteDao.Properties.Url.eq(title),
                        WebsiteDao.Properties.PrivacyId.eq(privacyId))
                .limit(1)
                .list();
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Removes every whitelist row whose url column equals newUrl in one transaction; errors are
     * printed and swallowed.
     */
    public void deleteWhiteDomain(String newUrl) {
        try {
            List<AdblockWhitelist> list = mWhiteListDao.queryBuilder().where(
                    AdblockWhitelistDao.Properties.Url.eq(newUrl)).list();
            if (list != null && !list.isEmpty()) {
                mWhiteListDao.deleteInTx(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host is filled only for urls starting with "http" that java.net.URL can parse; otherwise
     * it stays empty and the raw url alone identifies the entry. No duplicate check is made, so
     * adding the same url twice stores two rows.
     */
    public void addWhiteDomain(String url, boolean isAddedByUser) {
        try {
            String host = "";
            if (url.startsWith("http")) {
                try {
                    URL url2 = new URL(url);
                    host = url2.getHost();
                } catch (Exception e) {
                }
            }
            AdblockWhitelist bean = new AdblockWhitelist(null, host,
                    url, System.currentTimeMillis(), isAddedByUser);
            mWhiteListDao.insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the insert yields a non-negative row id; an empty user or any exception
     * gives false. Here the user id is also the retrieve password that resets psw. The one-argument
     * overload below sets useGesture to false and stores the user id as the password, so that
     * space is opened with its id.
     */
    public boolean addPrivacySpace(String user, String psw) {
        if (!TextUtils.isEmpty(user)) {
            try {
                PrivacySpaceUser bean = new PrivacySpaceUser(null, user, System.currentTimeMillis(),
                        true, psw, user, "");
                return mPrivacySpaceUserDao.insert(bean) >= 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }


    public boolean addPrivacySpace(String user) {
        if (!TextUtils.isEmpty(user)) {
            try {
                PrivacySpaceUser bean = new PrivacySpaceUser(null, user, System.currentTimeMillis(),
                        false, user, "", "");
                return mPrivacySpaceUserDao.insert(bean) >= 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * True when any privacy space has psw as its password; a query error is swallowed and reads as
     * false.
     */
    public boolean isPrivacySpaceExist(String psw) {
        try {
            long count = mPrivacySpaceUserDao.queryBuilder().where(
                    PrivacySpaceUserDao.Properties.Password.eq(psw)).count();
            return count > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The user id of the space opened with psw, or null when none is.
     */
    public String getPrivacySpaceUser(String psw) {
        // limit(1) keeps unique() from failing when several spaces share the same password.
        PrivacySpaceUser bean = mPrivacySpaceUserDao.queryBuilder().where(
                PrivacySpaceUserDao.Properties.Password.eq(psw)).limit(1).unique();
        return bean == null ? null : bean.getUser();
    }

    /**
     * True when any space has this retrieve password; a query error reads as false.
     */
    public boolean isRetrievePasswordExist(String retrievePassword) {
        try {
            long count = mPrivacySpaceUserDao.queryBuilder().where(
                    PrivacySpaceUserDao.Properties.RetrievePassword.eq(retrievePassword)).count();

            return count > 0;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Sets psw on the first space whose retrieve password matches and returns true; an empty
     * retrievePassword, no match or an exception returns false, and only one row changes even if
     * several match.
     */
    public boolean updatePrivacySpace(String psw, String retrievePassword) {
        if (!TextUtils.isEmpty(retrievePassword)) {
            try {
                List<PrivacySpaceUser> list = mPrivacySpaceUserDao.queryBuilder()
                        .where(PrivacySpaceUserDao.Properties.RetrievePassword.eq(retrievePassword))
                        .build()
                        .list();
                if (list != null && !list.isEmpty()) {
                    PrivacySpaceUser bean = list.get(0);
                    bean.setPassword(psw);
                    mPrivacySpaceUserDao.update(bean);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    public long getPrivacySpaceCount() {
        return mPrivacySpaceUserDao.queryBuilder().count();
    }

    /**
     * With true, counts only spaces whose useGesture is set; with false, counts all spaces,
     * gesture ones included, the same as the no-argument overload.
     */
    public long getPrivacySpaceCount(boolean useGesture) {
        if (useGesture) {
            return mPrivacySpaceUserDao.queryBuilder()
                    .where(PrivacySpaceUserDao.Properties.UseGesture.eq(useGesture))
                    .count();
        } else {
            return mPrivacySpaceUserDao.queryBuilder()
                    .count();
        }

    }

    public boolean isWhiteDomain(String url) {
        if (url != null && url.startsWith("http")) {
            try {
                URL mUrl = new URL(url);
                String domain = mUrl.getHost();
                // db white list domain data
                List<AdblockWhitelist> list = mWhiteListDao.queryBuilder().whereOr(
                        AdblockWhitelistDao.Properties.Host.eq(domain),
                        AdblockWhitelistDao.Properties.Url.eq(domain))
                        .list();
                if (list != null && list.size() > 0) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * True when at least one row has exactly this path; an empty url gives false without a query.
     */
    public boolean isExistVideoPlayer(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        List<VideoPlayer> list = mVideoPlayerDao.queryBuilder()
                .where(VideoPlayerDao.Properties.Path.eq(url)).list();
        return list != null && list.size() > 0;
    }

    /**
     * Returns the first stored row for this exact path, or null for an empty url or no match.
     */
    public VideoPlayer getVideoPlayer(String url) {
        if (!TextUtils.isEmpty(url)) {
            List<VideoPlayer> list = mVideoPlayerDao.queryBuilder()
                    .where(VideoPlayerDao.Properties.Path.eq(url)).list();
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Saves the play position for url by updating its row or inserting a new one; an empty url
     * finds no row and is then ignored.
     */
    public void insertOrUpdateVideoPlayer(String url, int position) {
        VideoPlayer videoPlayer = getVideoPlayer(url);
        if(videoPlayer != null) {
            videoPlayer.setPlayPosition(position);
            mVideoPlayerDao.update(videoPlayer);
        } else {
            if(!TextUtils.isEmpty(url)) {
                videoPlayer = new VideoPlayer(null, url,  null,  position,  true, null, null);
                mVideoPlayerDao.insert(videoPlayer);
            }
        }
    }

    /**
     * Rebuilds a privacy space's website list from websiteList plus every stored site of that
     * space that the user added, tags all with privacyId, drops entries whose url equals the
     * marker string below ignoring case, then hands the result to updateWebsite, which deletes the
     * old rows and inserts these with fresh ids.
     */
    public void insertWebsiteInTx(List<Website> websiteList, String privacyId) {
        if (websiteList == null) {
            return;
        }
        // Copies the input so the adds and removals below leave the caller's list as it was; the
        // Website objects themselves are still changed in place.
        List<Website> list = new ArrayList<Website>();
        list.addAll(websiteList);
        List<Website> localList = mWebsiteDao.queryBuilder().where(WebsiteDao.Properties.PrivacyId.eq(
                privacyId)).build().list();
        // keep the stored sites that the user added
        if (localList != null && !localList.isEmpty()) {
            for (Website web : localList) {
                if (web.getAddByUser()) {
                    list.add(web);
                }
            }
        }
        Iterator<Website> it = list.iterator();
        while (it.hasNext()) {
            Website web = it.next();
            web.setPrivacyId(privacyId);
            if("http://addtopsite_protocol".equalsIgnoreCase(web.getUrl())){
                it.remove();
            }
        }
        updateWebsite(list, privacyId);
    }

    /**
     * Returns every whitelist row, or null if the query throws.
     */
    public List<AdblockWhitelist> queryAllWhiteDomains() {
        try {
            return mWhiteListDao.queryBuilder().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When the table is empty, seeds it from the search_engines.json asset parsed with fastjson
     * and returns the parsed list; a failure is printed, and a null list falls back to an empty
     * one, so callers never get null.
     */
    public List<SearchEngine> getAllSearchEngines() {
        List<SearchEngine> list = mSearchEngineDao.queryBuilder().build().list();
        if (list == null || list.isEmpty()) {
            try {
                String config = AssetsUtils.getStringFromAssetsFile(mContext,
                        "search_engines.json");
                SearchEngineModel engineModel = JSON.parseObject(config, SearchEngineModel.class);
                list = engineModel.getEngines();
                mSearchEngineDao.insertInTx(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list == null) {
            list = new ArrayList<SearchEngine>();
        }
        return list;
    }

    /**
     * Null or empty input returns first, so an empty list cannot clear the stored engines;
     * otherwise all rows are deleted and the given ones written in one transaction.
     */
    public void insertSearchEngines(List<SearchEngine> engines) {
        if (engines == null || engines.isEmpty()) {
            return;
        }
        mSearchEngineDao.deleteAll();
        mSearchEngineDao.insertOrReplaceInTx(engines);
    }

    public ArrayList<GameDomain> getAllGameDomains(){
        // Returns every stored game domain.
        List<GameDomain> list = mGameDomainDao.loadAll();
        return (ArrayList<GameDomain>) list;
    }

    /**
     * Clears the table, then inserts datas as a separate step; any exception from either step is
     * printed and swallowed.
     */
    public void updateGameDomains(ArrayList<GameDomain> datas){
        try {
            mGameDomainDao.deleteAll();
            mGameDomainDao.insertInTx(datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts one more use of ad group groupId for today; a missing row is created with zero
     * counters before increaseTotal is applied, and isReset also zeroes the skip count before the
     * row is saved.
     */
    public void updateTodayAdUsage(int groupId, boolean isReset) {
        // The same default-locale day format is used by updateTodayAdSkip and queryTodayAdUsage,
        // so all three address one row per group per day.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        QueryBuilder<AdUsage> queryBuilder = mAdUsageDao.queryBuilder();
        queryBuilder.where(AdUsageDao.Properties.Date.eq(day), AdUsageDao.Properties.Pos.eq(groupId));
        queryBuilder.limit(1);
        AdUsage adUsage;
        boolean isModify = false;
        if(queryBuilder.count() > 0){
            List<AdUsage> list = queryBuilder.list();
            adUsage = list.get(0);
            isModify = true;
        } else {
            adUsage = new AdUsage(null, day, groupId, 0, 0, null, null);
            isModify = false;
        }
        adUsage.increaseTotal();
        if(isReset){
            adUsage.setSkip(0);
        }
        if(isModify){
            mAdUsageDao.update(adUsage);
        } else {
            mAdUsageDao.insert(adUsage);
        }
    }

    /**
     * Same day-and-group lookup as updateTodayAdUsage, but applies increaseSkip only.
     */
    public void updateTodayAdSkip(int groupId) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        QueryBuilder<AdUsage> queryBuilder = mAdUsageDao.queryBuilder();
        queryBuilder.where(AdUsageDao.Properties.Date.eq(day), AdUsageDao.Properties.Pos.eq(groupId));
        queryBuilder.limit(1);
        AdUsage adUsage;
        boolean isModify = false;
        if(queryBuilder.count() > 0){
            List<AdUsage> list = queryBuilder.list();
            adUsage = list.get(0);
            isModify = true;
        } else {
            adUsage = new AdUsage(null, day, groupId, 0, 0, null, null);
            isModify = false;
        }
        adUsage.increaseSkip();
        if(isModify){
            mAdUsageDao.update(adUsage);
        } else {
            mAdUsageDao.insert(adUsage);
        }
    }

    /**
     * Returns today's row for groupId, or null when neither update method has written one today.
     */
    public AdUsage queryTodayAdUsage(int groupId) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        QueryBuilder<AdUsage> queryBuilder = mAdUsageDao.queryBuilder();
        queryBuilder.where(AdUsageDao.Properties.Date.eq(day), AdUsageDao.Properties.Pos.eq(groupId));
        queryBuilder.limit(1);
        if(queryBuilder.count() > 0){
            List<AdUsage> list = queryBuilder.list();
            return list.get(0);
        } else {
            return null;
        }
    }

}
