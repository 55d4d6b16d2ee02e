/*
 * Creates one DAO per entity for a database and registers each by entity class, so the session's
 * generic calls such as loadAll and delete reach the right DAO.
 */
package com.elrolix.peoplesafety.Tools.Dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig allModelDataDaoConfig;
    private final DaoConfig sosVideoInfoDaoConfig;

    private final AllModelDataDao allModelDataDao;
    private final SosVideoInfoDao sosVideoInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned from the shared map, so this session's identity scope, the cache
        // of loaded entities chosen by type, is its own and not shared with other sessions.
        allModelDataDaoConfig = daoConfigMap.get(AllModelDataDao.class).clone();
        allModelDataDaoConfig.initIdentityScope(type);

        sosVideoInfoDaoConfig = daoConfigMap.get(SosVideoInfoDao.class).clone();
        sosVideoInfoDaoConfig.initIdentityScope(type);

        allModelDataDao = new AllModelDataDao(allModelDataDaoConfig, this);
        sosVideoInfoDao = new SosVideoInfoDao(sosVideoInfoDaoConfig, this);

        registerDao(AllModelData.class, allModelDataDao);
        registerDao(SosVideoInfo.class, sosVideoInfoDao);
    }
    
    /**
     * Empties both identity caches, so later loads read fresh rows from the database instead of
     * returning cached entity objects.
     */
    public void clear() {
        allModelDataDaoConfig.clearIdentityScope();
        sosVideoInfoDaoConfig.clearIdentityScope();
    }

    public AllModelDataDao getAllModelDataDao() {
        return allModelDataDao;
    }

    public SosVideoInfoDao getSosVideoInfoDao() {
        return sosVideoInfoDao;
    }

}
