/*
 * Opens the database through the generated open helper and handles schema upgrades by calling
 * MigrationHelper.migrate for RecordFileDao's table. It passes callbacks that drop and create all
 * tables through RecordFileDaoMaster. oldVersion and newVersion are not read here, so every
 * upgrade takes the same path.
 */
package me.alvanor.voicerecorder.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

import unnamed.MigrationHelper;

public class RecordFileOpenHelper extends RecordFileDaoMaster.OpenHelper {
    public RecordFileOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db,new MigrationHelper.ReCreateAllTableListener(){
            @Override
            public void createAllTables(final Database db, final boolean ifNotExists) {
                RecordFileDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropAllTables(final Database db, final boolean ifExists) {
                RecordFileDaoMaster.dropAllTables(db, ifExists);
            }
        },RecordFileDao.class);
    }
}
