/*
 * Gives one unit of work over the RecordFile table: it copies the master's DAO config, applies the
 * requested identity scope to that copy and exposes the resulting DAO.
 */
package me.alvanor.voicerecorder.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class RecordFileDaoSession extends AbstractDaoSession {

    private final DaoConfig recordFileDaoConfig;

    private final RecordFileDao recordFileDao;

    public RecordFileDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?,?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set on the next line private to this session, instead
        // of changing the config map the master shares with every session.
        recordFileDaoConfig = daoConfigMap.get(RecordFileDao.class).clone();
        recordFileDaoConfig.initIdentityScope(identityScopeType);

        recordFileDao = new RecordFileDao(recordFileDaoConfig, this);
        // Registering maps the entity class to its DAO, so the generic session methods can find
        // it.
        registerDao(RecordFile.class, recordFileDao);
    }
    

    public RecordFileDao getRecordFileDao() {
        return recordFileDao;
    }


}
