/*
 * Maps RecordFile objects to the RECORD_FILE SQLite table for greenDAO, with the id column as key.
 * Four places follow one column order, from id to fileCount: the Properties ordinals, the columns
 * in createTable, the 1-based positions in bindValues and the cursor offsets in readEntity. Adding
 * or moving a column needs the same change in each of them. Writes go through bindValues, then
 * updateKeyAfterInsert copies the new row id back into the entity. Reads go through readKey and
 * the two readEntity methods, which turn NULL columns back into null for boxed and String fields.
 */
package me.alvanor.voicerecorder.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

public class RecordFileDao extends AbstractDao<RecordFile, Long> {

    public static final String TABLENAME = "RECORD_FILE";

    /**
     * Properties of entity RecordFile.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's index in the table and its offset from the
         * entity's first column in a cursor.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FileName = new Property(1, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileSize = new Property(3, String.class, "fileSize", false, "FILE_SIZE");
        /**
         * Primitive long fields map to NOT NULL columns in createTable, which is why readEntity
         * reads them without an isNull check.
         */
        public final static Property AddTime = new Property(4, long.class, "addTime", false, "ADD_TIME");
        public final static Property AlterTime = new Property(5, long.class, "alterTime", false, "ALTER_TIME");
        public final static Property FileType = new Property(6, String.class, "fileType", false, "FILE_TYPE");
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property SampleRate = new Property(8, String.class, "sampleRate", false, "SAMPLE_RATE");
        public final static Property Tape = new Property(9, Integer.class, "tape", false, "TAPE");
        public final static Property Type = new Property(10, Integer.class, "type", false, "TYPE");
        public final static Property FolderName = new Property(11, String.class, "folderName", false, "FOLDER_NAME");
        public final static Property FileCount = new Property(12, Integer.class, "fileCount", false, "FILE_COUNT");
    }


    public RecordFileDao(final DaoConfig config, final RecordFileDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(final Database db, final boolean ifNotExists) {
        // With ifNotExists true, SQLite skips the statement if the table already exists; with
        // false it raises an error in that case.
        final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the row id and fills it in when an
        // insert leaves it NULL. That is how an entity with a null id gets a new key.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_FILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FILE_NAME\" TEXT," + // 1: fileName
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"FILE_SIZE\" TEXT," + // 3: fileSize
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 4: addTime
                "\"ALTER_TIME\" INTEGER NOT NULL ," + // 5: alterTime
                "\"FILE_TYPE\" TEXT," + // 6: fileType
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"SAMPLE_RATE\" TEXT," + // 8: sampleRate
                "\"TAPE\" INTEGER," + // 9: tape
                "\"TYPE\" INTEGER," + // 10: type
                "\"FOLDER_NAME\" TEXT," + // 11: folderName
                "\"FILE_COUNT\" INTEGER);"); // 12: fileCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(final Database db, final boolean ifExists) {
        // With ifExists false, the drop fails when the table is absent.
        final String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_FILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(final DatabaseStatement stmt, final RecordFile entity) {
        // The statement is reused, so earlier bindings are cleared first. A field that is null now
        // must bind as NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert.
        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        final String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }

        final String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        final String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(4, fileSize);
        }
        // Primitive fields are bound every time, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getAddTime());
        stmt.bindLong(6, entity.getAlterTime());

        final String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(7, fileType);
        }
        stmt.bindLong(8, entity.getDuration());

        final String sampleRate = entity.getSampleRate();
        if (sampleRate != null) {
            stmt.bindString(9, sampleRate);
        }

        // getTape, getType and getFileCount turn null into 0, so these three checks always pass
        // and such fields are stored as 0, not NULL.
        final Integer tape = entity.getTape();
        if (tape != null) {
            stmt.bindLong(10, tape);
        }

        final Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }

        final String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(12, folderName);
        }

        final Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(13, fileCount);
        }
    }

    /**
     * Same binding as the Database overload but on a raw SQLiteStatement. The two must stay
     * identical in positions and null handling.
     */
    @Override
    protected final void bindValues(final SQLiteStatement stmt, final RecordFile entity) {
        stmt.clearBindings();

        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        final String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(2, fileName);
        }

        final String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }

        final String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(4, fileSize);
        }
        stmt.bindLong(5, entity.getAddTime());
        stmt.bindLong(6, entity.getAlterTime());

        final String fileType = entity.getFileType();
        if (fileType != null) {
            stmt.bindString(7, fileType);
        }
        stmt.bindLong(8, entity.getDuration());

        final String sampleRate = entity.getSampleRate();
        if (sampleRate != null) {
            stmt.bindString(9, sampleRate);
        }

        final Integer tape = entity.getTape();
        if (tape != null) {
            stmt.bindLong(10, tape);
        }

        final Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }

        final String folderName = entity.getFolderName();
        if (folderName != null) {
            stmt.bindString(12, folderName);
        }

        final Integer fileCount = entity.getFileCount();
        if (fileCount != null) {
            stmt.bindLong(13, fileCount);
        }
    }

    /**
     * Receives the row id SQLite produced for the insert. Writing it into the entity lets hasKey
     * and getKey see the new key.
     */
    @Override
    protected final Long updateKeyAfterInsert(final RecordFile entity, final long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(final Cursor cursor, final int offset) {
        // offset is the index of this entity's first column in the cursor, and the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public RecordFile readEntity(final Cursor cursor, final int offset) {
        // Builds a new entity with the thirteen-argument constructor, so itemType stays 0. Boxed
        // and String columns are checked with isNull first, so a NULL column becomes null rather
        // than whatever the typed getter returns.
        final RecordFile entity = new RecordFile(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fileName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileSize
                cursor.getLong(offset + 4), // addTime
                cursor.getLong(offset + 5), // alterTime
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileType
                cursor.getLong(offset + 7), // duration
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sampleRate
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // tape
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // type
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // folderName
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // fileCount
        );
        return entity;
    }

    @Override
    public void readEntity(final Cursor cursor, final RecordFile entity, final int offset) {
        // Refills an existing entity in place, using the same offsets and null rules as the
        // constructor form. itemType is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddTime(cursor.getLong(offset + 4));
        entity.setAlterTime(cursor.getLong(offset + 5));
        entity.setFileType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setSampleRate(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTape(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFolderName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFileCount(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(final RecordFile entity) {
        // A null id means the entity has no row key yet.
        return entity.getId() != null;
    }

    @Override
    public Long getKey(final RecordFile entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

}
