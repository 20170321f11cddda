/*
 * Builds one unit of work over the download database. It copies each registered DAO configuration
 * and gives each copy an identity scope of the requested type. It then creates both DAOs on those
 * copies and registers them by entity class. clear empties the identity scopes of both DAOs.
 */
package com.braranor.browser.downloadprovider.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    public final DaoConfig eDownloadInfoDaoConfig;
    public final DaoConfig eDownloadTagDaoConfig;

    public final EDownloadInfoDao eDownloadInfoDao;
    public final EDownloadTagDao eDownloadTagDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The configuration is cloned so that the identity scope belongs to this session and is
        // not shared with other sessions built from the same master.
        eDownloadInfoDaoConfig = daoConfigMap.get(EDownloadInfoDao.class).clone();
        eDownloadInfoDaoConfig.initIdentityScope(type);

        eDownloadTagDaoConfig = daoConfigMap.get(EDownloadTagDao.class).clone();
        eDownloadTagDaoConfig.initIdentityScope(type);

        eDownloadInfoDao = new EDownloadInfoDao(eDownloadInfoDaoConfig, this);
        eDownloadTagDao = new EDownloadTagDao(eDownloadTagDaoConfig, this);

        // Mapping each entity class to its DAO lets the generic insert, update and load methods
        // inherited from AbstractDaoSession find the right DAO.
        registerDao(EDownloadInfo.class, eDownloadInfoDao);
        registerDao(EDownloadTag.class, eDownloadTagDao);
    }
    
    public void clear() {
        eDownloadInfoDaoConfig.clearIdentityScope();
        eDownloadTagDaoConfig.clearIdentityScope();
    }

    public EDownloadInfoDao getEDownloadInfoDao() {
        return eDownloadInfoDao;
    }

    public EDownloadTagDao getEDownloadTagDao() {
        return eDownloadTagDao;
    }

}
