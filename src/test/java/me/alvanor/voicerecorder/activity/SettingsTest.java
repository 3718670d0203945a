/*
 * Robolectric tests of SettingsActivity. They check that the dialog rows write the format and
 * sample rate, that check-box rows flip their preferences, that rows and menu items open the right
 * screens and intents, that premium rows follow the purchase flags, and that the rate dialog and
 * the tape icons work. setUp builds a fresh activity for each test. choose opens a group's dialog,
 * lays out its a_list and clicks one entry, and text reads the text of a TextView.
 */
package me.alvanor.voicerecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.TestSupport;
import unnamed.Preferences;
import unnamed.TapeChangedEvent;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A fresh activity built in setUp, which every test except the premium one drives.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Clicks the group to open its list dialog, lays the list out so view holders exist, then
     * clicks the entry at position and idles for the dialog to close.
     */
    private void choose(int group, int position) {
        settings.findViewById(group).performClick();
        idle();
        RecyclerView list = settings.findViewById(R.id.a_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 1200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    @Test
    public void fileTypeAndSampleRateDialogsWriteThePrefs() {
        // The default label is .mp3; entry 0 writes mp3_format as false, and the label turns into
        // .wav.
        assertEquals(".mp3", text(R.id.default_file_type_tv));
        choose(R.id.default_file_type_group, 0);
        assertFalse(Preferences.getBoolean("mp3_format", true));
        assertEquals(".wav", text(R.id.default_file_type_tv));
        // Entry 3 stores sample_rate 3, which the row shows as quality_16000.
        choose(R.id.sampling_rate_group, 3);
        assertEquals(3, Preferences.getInt("sample_rate", 1));
        assertEquals(settings.getString(R.string.quality_16000), text(R.id.sampling_rate_tv));
    }

    @Test
    public void togglesFlipTheirPrefs() {
        // Each pair holds a group and the check box inside it; keys is in the same order as rows.
        int[][] rows = {{R.id.launcher_in_recorder_group, R.id.launcher_in_recorder_cb},
                {R.id.click_sounds_group, R.id.click_sounds_cb}, {R.id.play_loop_group, R.id.play_loop_cb}};
        String[] keys = {"launcher_in_recorder", "button_click_sounds", "play_loop"};
        for (int i = 0; i < rows.length; i++) {
            boolean before = ((CheckBox) settings.findViewById(rows[i][1])).isChecked();
            settings.findViewById(rows[i][0]).performClick();
            // Using the old state as the fallback makes the check fail when the key was never
            // written, so it proves that the click stored the flipped value.
            assertEquals(keys[i], !before, Preferences.getBoolean(keys[i], before));
            assertEquals(!before, ((CheckBox) settings.findViewById(rows[i][1])).isChecked());
        }
    }

    @Test
    public void rowsOpenTheirScreensAndIntents() {
        settings.findViewById(R.id.feedback_group).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // Both a direct SENDTO and a chooser are accepted as the feedback intent.
        assertTrue(mail.getAction(), Intent.ACTION_SENDTO.equals(mail.getAction()) || Intent.ACTION_CHOOSER.equals(mail.getAction()));

        settings.findViewById(R.id.upgrade_group).performClick();
        assertEquals(PremiumUpgradeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.tape_cassette_group).performClick();
        assertEquals(TapeCassetteSelectActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tape_deck_group).performClick();
        assertEquals(TapeDeckSelectActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        shadowOf(settings).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(settings).getNextStartedActivity();
        // The share menu item wraps an ACTION_SEND in a chooser.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void premiumRowsFollowThePurchasePrefs() throws Exception {
        settings.findViewById(R.id.privacy_policy_group).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        assertFalse(text(R.id.app_version_tv).isEmpty());
        // Without the premium flags, the premium title row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.upgrade_user2_title_tv).getVisibility());

        // With both flags set, a new activity shows the premium title, its upgrade row starts
        // nothing, and the subscriptions row opens a VIEW intent.
        Preferences.putBoolean("premium_lifetime", true);
        Preferences.putBoolean("upgrade_user2", true);
        TestSupport.resetStatics();
        SettingsActivity premium = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, premium.findViewById(R.id.upgrade_user2_title_tv).getVisibility());
        premium.findViewById(R.id.upgrade_group).performClick();
        assertEquals(null, shadowOf(premium).getNextStartedActivity());
        premium.findViewById(R.id.subscriptions).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(premium).getNextStartedActivity().getAction());
    }

    @Test
    public void fiveStarsInTheRateDialogOpenTheStore() {
        shadowOf(settings).clickMenuItem(R.id.action_rate);
        idle();
        // The positive button cannot be clicked until a star is picked; five stars and then
        // positive open a store link that holds the package name and set gave_reputation.
        assertFalse(settings.findViewById(R.id.positive_button).isClickable());
        settings.findViewById(R.id.star_iv5).performClick();
        settings.findViewById(R.id.positive_button).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertTrue(String.valueOf(store.getData()), String.valueOf(store.getData()).contains("me.alvanor.voicerecorder"));
        assertTrue(Preferences.getBoolean("gave_reputation", false));
    }

    @Test
    public void tapeIconsFollowTheTapeEvent() {
        // Deck 3 turns into the tape_deck_pink drawable once TapeChangedEvent is posted and the
        // looper has run.
        Preferences.putInt("tape_deck", 3);
        EventBus.getDefault().post(new TapeChangedEvent());
        idle();
        assertEquals(R.drawable.tape_deck_pink,
                shadowOf(((android.widget.ImageView) settings.findViewById(R.id.tape_deck_iv)).getDrawable()).getCreatedFromResId());
    }
}
