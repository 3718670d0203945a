/*
 * Migration runs in three passes over the tables named by the DAO classes. First each existing
 * table is snapshotted into "<table>_TEMP". Then the listener drops and recreates the schema.
 * Last, each table is refilled from its snapshot through the columns both versions have. Columns
 * only in the new table take their defaults, and columns only in the old one are lost. The
 * listener's two calls must come between the passes, because the copy-back reads the new table's
 * columns.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given DAOs' tables across a schema version change: each table is copied to
 * a temporary table, all tables are dropped and created anew, and the columns that the old and the
 * new table share are copied back.
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void createAllTables(Database db, boolean ifNotExists);

        void dropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        for (String table : tables) {
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            // columns gives an empty list when the table is missing, so a table that is new in
            // this version gets no snapshot.
            if (columns(db, table).size() > 0) {
                db.execSQL("CREATE TEMP TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            }
        }
        listener.dropAllTables(db, true);
        listener.createAllTables(db, false);
        for (String table : tables) {
            // No snapshot means there are no rows to restore.
            List<String> oldColumns = columns(db, table + "_TEMP");
            if (oldColumns.isEmpty()) {
                continue;
            }
            List<String> shared = new ArrayList<>();
            for (String column : columns(db, table)) {
                if (oldColumns.contains(column)) {
                    shared.add("\"" + column + "\"");
                }
            }
            String names = TextUtils.join(",", shared);
            db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static List<String> columns(Database db, String table) {
        // LIMIT 0 returns no rows but still reports the column names. Any failure, such as a
        // missing table, yields an empty list.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null)) {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
