/*
 * Builds the nine entity DAOs for one database handle in three passes: copy and set up each
 * config, create each DAO against that config and this session, then register the DAO under its
 * entity class so the base session can route its generic calls by class. Callers get DAOs through
 * the getters, and clear() empties every cache at once. The config map must contain an entry for
 * each of the nine DAO classes.
 */
package com.braranor.browser.dataprovider.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the "app" database, each on its own clone of the master's DaoConfig
 * so that identity caches are not shared between sessions.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned configs owned by this session; clear() resets the identity scopes held in them.
     */
    private final DaoConfig adUsageDaoConfig;
    private final DaoConfig adblockWhitelistDaoConfig;
    private final DaoConfig gameDomainDaoConfig;
    private final DaoConfig offlinePageDaoConfig;
    private final DaoConfig privacySpaceUserDaoConfig;
    private final DaoConfig searchEngineDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig videoPlayerDaoConfig;
    private final DaoConfig websiteDaoConfig;

    /**
     * Created once in the constructor and never replaced, so each getter returns the same instance
     * for the whole life of the session.
     */
    private final AdUsageDao adUsageDao;
    private final AdblockWhitelistDao adblockWhitelistDao;
    private final GameDomainDao gameDomainDao;
    private final OfflinePageDao offlinePageDao;
    private final PrivacySpaceUserDao privacySpaceUserDao;
    private final SearchEngineDao searchEngineDao;
    private final SearchHistoryDao searchHistoryDao;
    private final VideoPlayerDao videoPlayerDao;
    private final WebsiteDao websiteDao;

    /**
     * type chooses the identity scope, and the same type is applied to all nine configs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps db as the handle used by all of its DAOs.
        super(db);

        // If the map has no entry for a class, get returns null and clone throws
        // NullPointerException, so the map must hold every DAO class listed here.
        adUsageDaoConfig = daoConfigMap.get(AdUsageDao.class).clone();
        // greenDAO's AbstractDao takes the identity scope from its config in its constructor, so
        // this must run before the DAO is built below.
        adUsageDaoConfig.initIdentityScope(type);
        adblockWhitelistDaoConfig = daoConfigMap.get(AdblockWhitelistDao.class).clone();
        adblockWhitelistDaoConfig.initIdentityScope(type);
        gameDomainDaoConfig = daoConfigMap.get(GameDomainDao.class).clone();
        gameDomainDaoConfig.initIdentityScope(type);
        offlinePageDaoConfig = daoConfigMap.get(OfflinePageDao.class).clone();
        offlinePageDaoConfig.initIdentityScope(type);
        privacySpaceUserDaoConfig = daoConfigMap.get(PrivacySpaceUserDao.class).clone();
        privacySpaceUserDaoConfig.initIdentityScope(type);
        searchEngineDaoConfig = daoConfigMap.get(SearchEngineDao.class).clone();
        searchEngineDaoConfig.initIdentityScope(type);
        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);
        videoPlayerDaoConfig = daoConfigMap.get(VideoPlayerDao.class).clone();
        videoPlayerDaoConfig.initIdentityScope(type);
        websiteDaoConfig = daoConfigMap.get(WebsiteDao.class).clone();
        websiteDaoConfig.initIdentityScope(type);

        // Passing this session lets each DAO reach the session and, through it, the other DAOs.
        adUsageDao = new AdUsageDao(adUsageDaoConfig, this);
        adblockWhitelistDao = new AdblockWhitelistDao(adblockWhitelistDaoConfig, this);
        gameDomainDao = new GameDomainDao(gameDomainDaoConfig, this);
        offlinePageDao = new OfflinePageDao(offlinePageDaoConfig, this);
        privacySpaceUserDao = new PrivacySpaceUserDao(privacySpaceUserDaoConfig, this);
        searchEngineDao = new SearchEngineDao(searchEngineDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        videoPlayerDao = new VideoPlayerDao(videoPlayerDaoConfig, this);
        websiteDao = new WebsiteDao(websiteDaoConfig, this);

        // Maps each entity class to its DAO, so the base session's generic insert, load and delete
        // can pick the DAO from the object's class; a class that is not registered cannot be
        // handled there.
        registerDao(AdUsage.class, adUsageDao);
        registerDao(AdblockWhitelist.class, adblockWhitelistDao);
        registerDao(GameDomain.class, gameDomainDao);
        registerDao(OfflinePage.class, offlinePageDao);
        registerDao(PrivacySpaceUser.class, privacySpaceUserDao);
        registerDao(SearchEngine.class, searchEngineDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(VideoPlayer.class, videoPlayerDao);
        registerDao(Website.class, websiteDao);
    }

    /**
     * Drops cached entities from every identity scope so the next reads come from the database;
     * the rows themselves are not touched. With IdentityScopeType.None there is no cache to clear.
     */
    public void clear() {
        adUsageDaoConfig.clearIdentityScope();
        adblockWhitelistDaoConfig.clearIdentityScope();
        gameDomainDaoConfig.clearIdentityScope();
        offlinePageDaoConfig.clearIdentityScope();
        privacySpaceUserDaoConfig.clearIdentityScope();
        searchEngineDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        videoPlayerDaoConfig.clearIdentityScope();
        websiteDaoConfig.clearIdentityScope();
    }

    public AdUsageDao getAdUsageDao() {
        return adUsageDao;
    }

    public AdblockWhitelistDao getAdblockWhitelistDao() {
        return adblockWhitelistDao;
    }

    public GameDomainDao getGameDomainDao() {
        return gameDomainDao;
    }

    public OfflinePageDao getOfflinePageDao() {
        return offlinePageDao;
    }

    public PrivacySpaceUserDao getPrivacySpaceUserDao() {
        return privacySpaceUserDao;
    }

    public SearchEngineDao getSearchEngineDao() {
        return searchEngineDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public VideoPlayerDao getVideoPlayerDao() {
        return videoPlayerDao;
    }

    public WebsiteDao getWebsiteDao() {
        return websiteDao;
    }

}
