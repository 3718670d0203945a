/*
 * Tests RecordFileManager against the Robolectric SQLite database: adding, listing, renaming and
 * deleting rows, the case-insensitive whole-name lookup, the list order chosen by the "sort" and
 * "sort_type" preferences, and opening a database left at schema version 1. Each test starts from
 * a reset singleton, so getInstance does not hand back a manager from an earlier test.
 */
package me.alvanor.voicerecorder.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import me.alvanor.voicerecorder.TestSupport;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class RecordFileManagerTest {

    @Before
    public void freshManager() throws Exception {
        TestSupport.resetSingleton(RecordFileManager.class, "instance");
    }

    /**
     * Builds a recording row with no id; addTime serves as both add and alter time, and the path,
     * size, type and sample rate are fixed.
     */
    private static RecordFile row(String name, long addTime, int tape, long duration) {
        return new RecordFile(null, name, "/rec/" + name, "1 KB", addTime, addTime, ".wav", duration,
                "44100", tape, 0, null, 0);
    }

    private static List<String> names(List<RecordFile> files) {
        List<String> names = new ArrayList<>();
        for (RecordFile file : files) {
            names.add(file.getFileName());
        }
        return names;
    }

    @Test
    public void insertListUpdateDelete() {
        RecordFileManager manager = RecordFileManager.getInstance();
        RecordFile a = row("alpha.wav", 100, 3, 9000);
        manager.insert(a);
        manager.insert(row("beta.wav", 200, 1, 1000));
        assertEquals(2, manager.getRecordFiles().size());

        // Update and delete later reach the row through a, so the test expects insert to have
        // given a the key of its new row.
        a.setFileName("gamma.wav");
        manager.update(a);
        assertTrue(manager.hasFileName("GAMMA.wav"));
        assertFalse(manager.hasFileName("alpha.wav"));
        // a LIKE match that is not the whole name does not count
        assertFalse(manager.hasFileName("gamma"));

        manager.delete(a);
        assertEquals(List.of("beta.wav"), names(manager.getRecordFiles()));
    }

    @Test
    public void sortFollowsThePrefs() {
        RecordFileManager manager = RecordFileManager.getInstance();
        // The rows are chosen so the orders differ: add times b 100, a 200, c 300; tapes c 1, a 2,
        // b 3; names and durations both run a, b, c.
        manager.insert(row("b.wav", 100, 3, 2000));
        manager.insert(row("c.wav", 300, 1, 3000));
        manager.insert(row("a.wav", 200, 2, 1000));

        // default: add time, newest first
        assertEquals(List.of("c.wav", "a.wav", "b.wav"), names(manager.getRecordFiles()));
        // With "sort" at 0 the add-time order runs oldest first: b (100), a (200), c (300).
        Preferences.putInt("sort", 0);
        assertEquals(List.of("b.wav", "a.wav", "c.wav"), names(manager.getRecordFiles()));
        Preferences.putInt("sort_type", 1);
        // c, a, b is ascending tape (1, 2, 3); "sort" stays 0 here and through the next two
        // checks.
        assertEquals(List.of("c.wav", "a.wav", "b.wav"), names(manager.getRecordFiles()));
        Preferences.putInt("sort_type", 2);
        assertEquals(List.of("a.wav", "b.wav", "c.wav"), names(manager.getRecordFiles()));
        Preferences.putInt("sort_type", 3);
        assertEquals(List.of("a.wav", "b.wav", "c.wav"), names(manager.getRecordFiles()));
        Preferences.putInt("sort", 1);
        // Setting "sort" to 1 with sort_type 3 reverses that type's order to c, b, a.
        assertEquals(List.of("c.wav", "b.wav", "a.wav"), names(manager.getRecordFiles()));
    }

    @Test
    public void upgradeFromVersionOneKeepsTheRows() {
        // Creates the database file before any manager exists, holding the version-1 RECORD_FILE
        // table, so that the manager's first open has to upgrade it.
        SQLiteDatabase old = RuntimeEnvironment.getApplication().openOrCreateDatabase("audio_recorder_db", 0, null);
        old.execSQL("CREATE TABLE RECORD_FILE (_id INTEGER PRIMARY KEY, FILE_NAME TEXT, FILE_PATH TEXT, FILE_SIZE TEXT,"
                + " ADD_TIME INTEGER NOT NULL, ALTER_TIME INTEGER NOT NULL, FILE_TYPE TEXT, DURATION INTEGER NOT NULL,"
                + " SAMPLE_RATE TEXT, TAPE INTEGER, TYPE INTEGER)");
        ContentValues values = new ContentValues();
        values.put("FILE_NAME", "old.mp3");
        values.put("ADD_TIME", 5L);
        values.put("ALTER_TIME", 5L);
        values.put("DURATION", 4000L);
        values.put("TAPE", 7);
        old.insert("RECORD_FILE", null, values);
        old.setVersion(1);
        old.close();

        List<RecordFile> files = RecordFileManager.getInstance().getRecordFiles();
        assertEquals(1, files.size());
        assertEquals("old.mp3", files.get(0).getFileName());
        assertEquals(4000L, files.get(0).getDuration());
        assertEquals(7, (int) files.get(0).getTape());
        assertEquals(null, files.get(0).getFolderName());
    }
}
