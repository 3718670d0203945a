/*
 * Robolectric tests of RecordFileActivity, the list of recordings. They cover sorting, deleting
 * into a bin and restoring, rename, share, play, tape change, opening the recorder and the store
 * purchase check. recording() seeds a real 3-byte WAV file in the root dir, gives it a 3000 ms
 * duration for ShadowMediaPlayer and inserts a matching row. open() builds the activity and waits
 * for its adapter to fill. The adapter's first item is the bin (item type 1), which names() shows
 * as "bin:" plus its file count; the recordings follow it, and with the default sort beta (added
 * at 200) comes before alpha 1.5 (added at 100). row() lays a RecyclerView out at a fixed size so
 * that its view holders exist, and menu() uses it to open a row's menu and pick an entry.
 */
package me.alvanor.voicerecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.TestSupport;
import me.alvanor.voicerecorder.db.RecordFile;
import me.alvanor.voicerecorder.db.RecordFileManager;
import unnamed.Preferences;
import unnamed.RecordingPaths;
import unnamed.TapeSelectEvent;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        // Granted up front, so no permission request stands between opening the activity and its
        // list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static RecordFile recording(String name, long addTime) throws Exception {
        File file = new File(RecordingPaths.getRootDir() + name + ".wav");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        // The file gets a 3000 ms duration and no preparation delay, so player calls on the file's
        // path succeed under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        RecordFile row = new RecordFile(null, name, file.getPath(), "3 B", addTime, addTime, ".wav", 3000, "44.1 kHz", 2, 0, null, 0);
        RecordFileManager.getInstance().insert(row);
        return row;
    }

    private static void idle() {
        // Moves the main looper 600 ms ahead so that dialogs and delayed posts settle before the
        // next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass, the list has no view holders; 480 × 1600 is tall
        // enough to hold every row these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Returns null for a position that was not laid out, so a wrong index fails here with a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(RecordFileActivity activity) {
        List<String> names = new ArrayList<>();
        for (RecordFile file : activity.getAdapter().getData()) {
            // Showing the bin by its count lets one list comparison check both the bin and the
            // recordings.
            names.add(file.getItemType() == 1 ? "bin:" + file.getFileCount() : file.getFileName());
        }
        return names;
    }

    /** Picks entry {@code position} of the recording's menu (its "more" button). */
    private static void menu(RecordFileActivity activity, int row, int position) {
        row(activity.findViewById(R.id.recycler_view), row).findViewById(R.id.more_iv).performClick();
        idle();
        // a_list is the list of entries in the menu popup opened by the more button.
        RecyclerView items = activity.findViewById(R.id.a_list);
        row(items, position).performClick();
        idle();
    }

    private RecordFileActivity open() throws Exception {
        RecordFileActivity activity = Robolectric.buildActivity(RecordFileActivity.class).setup().get();
        // The list is filled after setup returns, so the test waits for the first items instead of
        // reading the adapter at once.
        TestSupport.await(() -> !activity.getAdapter().getData().isEmpty());
        return activity;
    }

    @Test
    public void listSortsDeletesIntoTheBinAndRestores() throws Exception {
        recording("alpha 1.5", 100);
        recording("beta", 200);
        RecordFileActivity activity = open();
        assertEquals(List.of("bin:0", "beta", "alpha 1.5"), names(activity));

        // sort: ascending from the sort menu
        shadowOf(activity).clickMenuItem(R.id.choice);
        idle();
        activity.findViewById(R.id.pzq_dismiss).performClick();
        TestSupport.await(() -> names(activity).equals(List.of("bin:0", "alpha 1.5", "beta")));
        // The ascending choice stores 0 under sort, replacing the default of 1 read here as
        // fallback.
        assertEquals(0, Preferences.getInt("sort", 1));

        // delete "alpha 1.5" (row 1): its row goes, the file moves into the bin
        menu(activity, 1, 1);
        TestSupport.await(() -> new File(RecordingPaths.getRecordingDir() + "alpha 1.5.wav").exists());
        TestSupport.await(() -> names(activity).equals(List.of("bin:1", "beta")));
        assertFalse(RecordFileManager.getInstance().hasFileName("alpha 1.5"));
        // After the first delete, beta has moved up to row 1, so the same call deletes beta and
        // the bin holds 2.
        menu(activity, 1, 1);
        TestSupport.await(() -> names(activity).equals(List.of("bin:2")));

        // the bin lists them, a sort by name sorts the bin; restore brings file and row back
        row(activity.findViewById(R.id.recycler_view), 0).performClick();
        TestSupport.await(() -> names(activity).size() == 2);
        shadowOf(activity).clickMenuItem(R.id.choice);
        idle();
        row(activity.findViewById(R.id.face_list_view), 2).performClick();
        TestSupport.await(() -> names(activity).equals(List.of("alpha 1.5", "beta")));
        // Entry 0 of a binned file's menu restores it, bringing back both its row and its file in
        // the root dir.
        menu(activity, 0, 0);
        TestSupport.await(() -> RecordFileManager.getInstance().hasFileName("alpha 1.5"));
        assertTrue(new File(RecordingPaths.getRootDir() + "alpha 1.5.wav").exists());
    }

    @Test
    public void purchaseCheckFollowsTheStore() throws Exception {
        // the store reports nothing owned: stale premium flags are taken back
        Preferences.putBoolean("upgrade_user2", true);
        open();
        idle();
        assertFalse(Preferences.getBoolean("upgrade_user2", true));

        List<String> skus = new ArrayList<>();
        skus.add("premium_for_one_month2");
        // The store now reports one purchase of the monthly item, which sets upgrade_user2 but not
        // premium_lifetime; the finally block empties the store's list again so later tests see
        // nothing owned.
        com.android.billingclient.api.BillingClient.setOwnedPurchasesForTest(
                List.of(new com.android.billingclient.api.Purchase(1, skus)));
        try {
            TestSupport.resetStatics();
            Robolectric.buildActivity(RecordFileActivity.class).setup();
            idle();
            assertTrue(Preferences.getBoolean("upgrade_user2", false));
            assertFalse(Preferences.getBoolean("premium_lifetime", false));
        } finally {
            com.android.billingclient.api.BillingClient.setOwnedPurchasesForTest(new ArrayList<>());
        }
    }

    @Test
    public void renameSharePlayAndChangeTape() throws Exception {
        RecordFile take = recording("take", 100);
        RecordFileActivity activity = open();

        // rename
        menu(activity, 1, 0);
        EditText name = activity.findViewById(R.id.rename_et);
        name.setText("talk");
        activity.findViewById(R.id.positive_button).performClick();
        idle();
        assertTrue(RecordFileManager.getInstance().hasFileName("talk"));
        assertTrue(new File(RecordingPaths.getRootDir() + "talk.wav").exists());

        // share through the file provider
        menu(activity, 1, 3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).startsWith("content://me.alvanor.voicerecorder.myFileProvider/"));

        // play: the stop group shows and the counter runs
        row(activity.findViewById(R.id.recycler_view), 1).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop_group).getVisibility());

        // change the tape: the chooser opens, its event updates the row
        row(activity.findViewById(R.id.recycler_view), 1).findViewById(R.id.tape_iv).performClick();
        Intent chooserIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TapeCassetteSelectActivity.class.getName(), chooserIntent.getComponent().getClassName());
        assertTrue(chooserIntent.getBooleanExtra("extra_from_recording", false));
        // The test posts the selection event itself instead of going through the chooser, and the
        // row's tape becomes 7.
        EventBus.getDefault().post(new TapeSelectEvent(7));
        assertEquals(7, (int) RecordFileManager.getInstance().getRecordFiles().get(0).getTape());

        // the recorder from the menu
        shadowOf(activity).clickMenuItem(R.id.menu_record);
        assertEquals(VoiceRecorderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
