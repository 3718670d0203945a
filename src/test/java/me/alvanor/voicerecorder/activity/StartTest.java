/*
 * Checks the app's start in Robolectric: SplashActivity must finish itself and start either
 * VoiceRecorderActivity or, when the "launcher_in_recorder" preference is false,
 * RecordFileActivity, counting each launch in Preferences. A further test opens each screen and
 * checks that a view from its layout is present.
 */
package me.alvanor.voicerecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.TestSupport;
import me.alvanor.voicerecorder.db.RecordFileManager;
import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshDatabase() throws Exception {
        // The exact launch counts asserted below need each test to begin from the state this reset
        // leaves.
        TestSupport.resetStatics();
    }

    /**
     * Runs SplashActivity through its setup lifecycle and returns the intent it started, failing
     * unless the splash has already finished itself.
     */
    private static Intent startFromLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashCountsTheLaunchAndOpensTheRecorder() {
        Intent next = startFromLauncher();
        assertEquals(VoiceRecorderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Preferences.getInt("app_used_times", 0));
        assertTrue(Preferences.getLong("app_start_time", 0L) > 0);
        // A second launch in the same test raises the count to 2, so the count carries over from
        // one splash instance to the next.
        startFromLauncher();
        assertEquals(2, Preferences.getInt("app_used_times", 0));
    }

    @Test
    public void splashOpensTheListWhenTheRecorderIsNotTheLauncher() {
        Preferences.putBoolean("launcher_in_recorder", false);
        Intent next = startFromLauncher();
        assertEquals(RecordFileActivity.class.getName(), next.getComponent().getClassName());
    }

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Runs whatever the screen posted to the main looper during setup, before the caller looks
        // up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        assertNotNull(open(VoiceRecorderActivity.class).findViewById(R.id.rec_btn));
        assertNotNull(open(RecordFileActivity.class).findViewById(R.id.recycler_view));
        assertNotNull(open(SettingsActivity.class).findViewById(R.id.default_file_type_group));
        assertNotNull(open(PremiumUpgradeActivity.class).findViewById(R.id.one_month_btn));
        assertNotNull(open(TapeCassetteSelectActivity.class).findViewById(R.id.recycler_view));
        assertNotNull(open(TapeDeckSelectActivity.class).findViewById(R.id.recycler_view));
    }
}
