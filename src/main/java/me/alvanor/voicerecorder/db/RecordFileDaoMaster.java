/*
 * Builds greenDAO access for the RecordFile table at schema version 2. The master wraps an open
 * Database and hands out sessions that share its per-DAO config map. The nested helper creates the
 * table when a new database file is made.
 */
package me.alvanor.voicerecorder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class RecordFileDaoMaster extends AbstractDaoMaster {

    public RecordFileDaoMaster(Database db) {
        // The version passed here is the same value OpenHelper passes below, so both report one
        // schema version.
        super(db, 2);
        registerDaoClass(RecordFileDao.class);
    }


    public static void dropAllTables(Database db, boolean ifExists) {
        RecordFileDao.dropTable(db, ifExists);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        RecordFileDao.createTable(db, ifNotExists);
    }
    
    public RecordFileDaoSession newSession() {
        return new RecordFileDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public RecordFileDaoSession newSession(IdentityScopeType type) {
        return new RecordFileDaoSession(db, type, daoConfigMap);
    }

    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 2);
        }

        @Override
        public void onCreate(Database db) {
            // The false flag is used because onCreate runs only for a freshly created database
            // file, where the table cannot already exist.
            createAllTables(db, false);
        }
    }

}
