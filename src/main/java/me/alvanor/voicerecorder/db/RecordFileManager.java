/*
 * Process-wide store for recording metadata. The lazily built singleton opens the writable
 * "audio_recorder_db" database once and reuses one session for every call. Listing applies the
 * order chosen in stored preferences, and name lookup combines a SQL filter with an in-memory
 * comparison. Insert and delete log their failures instead of throwing, while update lets failures
 * propagate.
 */
package me.alvanor.voicerecorder.db;

import android.content.Context;

import java.util.List;

import me.alvanor.voicerecorder.App;

import org.greenrobot.greendao.database.Database;

import unnamed.Preferences;
import org.greenrobot.greendao.query.QueryBuilder;
import unnamed.Logger;

public class RecordFileManager {

    /**
     * The field is volatile so that a thread passing the unsynchronized null check in getInstance
     * sees a fully constructed manager.
     */
    private static volatile RecordFileManager instance;

    private RecordFileDaoSession daoSession;

    private RecordFileManager(Context context) {
        Database db = new
                RecordFileOpenHelper(context, "audio_recorder_db", null)
                .getWritableDb();
        RecordFileDaoMaster recordFileDaoMaster = new RecordFileDaoMaster(db);
        // The default session identity scope caches loaded entities by key, so this long-lived
        // session returns the same objects across calls.
        daoSession = recordFileDaoMaster.newSession();
    }

    // "sort" selects the direction, "sort_type" the column (default: add time)
    private void applySort(QueryBuilder<RecordFile> queryBuilder) {
        // With the defaults (sort 1, sort_type 0), the list is ordered by add time descending; any
        // direction value other than 0 means descending.
        if (Preferences.getInt("sort", 1) == 0) {
            switch (Preferences.getInt("sort_type", 0)) {
                case 1:
                    queryBuilder.orderAsc(RecordFileDao.Properties.Tape);
                    break;
                case 2:
                    queryBuilder.orderAsc(RecordFileDao.Properties.FileName);
                    break;
                case 3:
                    queryBuilder.orderAsc(RecordFileDao.Properties.Duration);
                    break;
                // This branch also catches unexpected sort_type values: for example, 7 falls back
                // to add time.
                default:
                    queryBuilder.orderAsc(RecordFileDao.Properties.AddTime);
                    break;
            }
        } else {
            switch (Preferences.getInt("sort_type", 0)) {
                case 1:
                    queryBuilder.orderDesc(RecordFileDao.Properties.Tape);
                    break;
                case 2:
                    queryBuilder.orderDesc(RecordFileDao.Properties.FileName);
                    break;
                case 3:
                    queryBuilder.orderDesc(RecordFileDao.Properties.Duration);
                    break;
                default:
                    queryBuilder.orderDesc(RecordFileDao.Properties.AddTime);
                    break;
            }
        }
    }

    public static RecordFileManager getInstance() {
        if (instance == null) {
            synchronized (RecordFileManager.class) {
                if (instance == null) {
                    // Uses the application context, so the singleton holds no caller-supplied
                    // context.
                    instance = new RecordFileManager(App.getAppContext());
                }
            }
        }
        return instance;
    }

    public void insert(RecordFile recordFile) {
        try {
            daoSession.getRecordFileDao().insert(recordFile);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }

    public void update(RecordFile recordFile) {
        // Unlike insert and delete, exceptions thrown here reach the caller.
        daoSession.getRecordFileDao().update(recordFile);
    }

    public List<RecordFile> getRecordFiles() {
        QueryBuilder<RecordFile> queryBuilder = daoSession.getRecordFileDao().queryBuilder();
        // Preferences are read on each call, so a changed sort setting applies to the next
        // listing.
        applySort(queryBuilder);
        return queryBuilder.list();
    }

    // Narrows candidates with LIKE, then checks for a case-insensitive exact match
    public boolean hasFileName(String name) {
        boolean found = true;
        QueryBuilder<RecordFile> queryBuilder = daoSession.getRecordFileDao().queryBuilder();
        // The LIKE pattern only narrows the candidates: for example, name "Take" also returns
        // "Take 2" and "Retake", which the loop below rejects; % or _ in name act as wildcards
        // here.
        queryBuilder.where(RecordFileDao.Properties.FileName.like("%" + name + "%"));
        List<RecordFile> arr = queryBuilder.list();
        if (arr.size() < 1) {
            return false;
        }
        for (RecordFile model : arr) {
            // For example, "take" and the stored name "Take" are equal after lowercasing, so the
            // method returns true; if only "Take 2" is stored, it returns false.
            if (name.toLowerCase().equals(model.getFileName().toLowerCase())) {
                return found;
            }
        }
        found = false;
        return found;
    }

    public void delete(RecordFile recordFile) {
        try {
            // Failures are logged and swallowed, so callers cannot tell whether the row was
            // removed.
            daoSession.getRecordFileDao().delete(recordFile);
        } catch (Exception e) {
            Logger.error(e.toString());
        }
    }
}
