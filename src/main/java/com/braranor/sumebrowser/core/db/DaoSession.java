/*
 * Holds one DAO per entity, all sharing the session's database. Each DAO config is cloned from the
 * master's map before its identity scope is set up, so the entity cache belongs to this session
 * alone. The DAOs are built from those configs and registered by entity class, which lets
 * AbstractDaoSession's generic entity methods reach the right DAO. clear empties every cache, so
 * later loads read the database again.
 */
package com.braranor.sumebrowser.core.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    public final AdblockMarkAdDao adblockMarkAdDao;
    public final DaoConfig adblockMarkAdDaoConfig;
    public final BookmarkDao bookmarkDao;
    public final DaoConfig bookmarkDaoConfig;
    public final GeolocationDao geolocationDao;
    public final DaoConfig geolocationDaoConfig;
    public final SslExceptionDao sslExceptionDao;
    public final DaoConfig sslExceptionDaoConfig;
    public final UserAgentDao userAgentDao;
    public final DaoConfig userAgentDaoConfig;

    public DaoSession(Database database, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(database);
        // Cloning before initIdentityScope leaves the master's configs without a cache, so two
        // sessions made from one DaoMaster never share cached entities.
        adblockMarkAdDaoConfig = daoConfigMap.get(AdblockMarkAdDao.class).clone();
        adblockMarkAdDaoConfig.initIdentityScope(type);
        bookmarkDaoConfig = daoConfigMap.get(BookmarkDao.class).clone();
        bookmarkDaoConfig.initIdentityScope(type);
        geolocationDaoConfig = daoConfigMap.get(GeolocationDao.class).clone();
        geolocationDaoConfig.initIdentityScope(type);
        sslExceptionDaoConfig = daoConfigMap.get(SslExceptionDao.class).clone();
        sslExceptionDaoConfig.initIdentityScope(type);
        userAgentDaoConfig = daoConfigMap.get(UserAgentDao.class).clone();
        userAgentDaoConfig.initIdentityScope(type);
        // Built only after every config has its identity scope; passing this links each DAO back
        // to the session.
        adblockMarkAdDao = new AdblockMarkAdDao(adblockMarkAdDaoConfig, this);
        bookmarkDao = new BookmarkDao(bookmarkDaoConfig, this);
        geolocationDao = new GeolocationDao(geolocationDaoConfig, this);
        sslExceptionDao = new SslExceptionDao(sslExceptionDaoConfig, this);
        userAgentDao = new UserAgentDao(userAgentDaoConfig, this);
        // Maps each entity class to its DAO, so a call such as insert(entity) on the session finds
        // the matching table.
        registerDao(AdblockMarkAd.class, adblockMarkAdDao);
        registerDao(Bookmark.class, bookmarkDao);
        registerDao(Geolocation.class, geolocationDao);
        registerDao(SslException.class, sslExceptionDao);
        registerDao(UserAgent.class, userAgentDao);
    }

    /**
     * Only cached entities are dropped; rows in the database stay untouched.
     */
    public void clear() {
        adblockMarkAdDaoConfig.clearIdentityScope();
        bookmarkDaoConfig.clearIdentityScope();
        geolocationDaoConfig.clearIdentityScope();
        sslExceptionDaoConfig.clearIdentityScope();
        userAgentDaoConfig.clearIdentityScope();
    }

    public AdblockMarkAdDao getAdblockMarkAdDao() {
        return adblockMarkAdDao;
    }

    public BookmarkDao getBookmarkDao() {
        return bookmarkDao;
    }

    public GeolocationDao getGeolocationDao() {
        return geolocationDao;
    }

    public SslExceptionDao getSslExceptionDao() {
        return sslExceptionDao;
    }

    public UserAgentDao getUserAgentDao() {
        return userAgentDao;
    }
}
