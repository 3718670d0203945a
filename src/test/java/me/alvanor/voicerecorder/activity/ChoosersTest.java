/*
 * Screen tests for the cassette and deck choosers and the premium screen. Before each test the
 * object registers on a fresh default EventBus and records every TapeChangedEvent, TapeSelectEvent
 * and UpgradeEvent in order, so the asserts read what each screen posted. Clicks go through
 * clickItem and tapPopup, and each is followed by 700 ms of main-looper time so dialogs and
 * delayed work run before the next step. Preferences set at a test's start choose the path:
 * upgrade_user2 makes the user premium, and a stored tape_cassette shows whether a choice was
 * applied.
 */
package me.alvanor.voicerecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.alvanor.voicerecorder.R;
import me.alvanor.voicerecorder.TestSupport;
import unnamed.Preferences;
import unnamed.TapeChangedEvent;
import unnamed.TapeSelectEvent;
import unnamed.UpgradeEvent;

@RunWith(RobolectricTestRunner.class)
public class ChoosersTest {

    /**
     * Filled on the posting thread, since the subscribers use EventBus's default thread mode, so
     * an event is in the list as soon as post returns.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(TapeChangedEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(TapeSelectEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(UpgradeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Resetting first gives a new EventBus default, so no subscriber left from an earlier test
        // receives these events.
        TestSupport.resetStatics();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clears the store's owned purchases, so a purchase set in one test doesn't make a later
        // test premium.
        BillingClient.setOwnedPurchasesForTest(new ArrayList<>());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static void clickItem(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        // The list is measured and laid out at 3000 by 3000 pixels after the scroll, so the row at
        // the position gets a view holder. Without this layout, findViewHolderForAdapterPosition
        // returns null and the click fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Taps a button of the popup on top. */
    private static void tapPopup(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
    }

    @Test
    public void firstCassetteIsFreeAndIsSaved() {
        TapeCassetteSelectActivity chooser = Robolectric.buildActivity(TapeCassetteSelectActivity.class).setup().get();
        clickItem(chooser, 0);
        // Cassette 0 needs no unlock: the click alone stores it.
        assertEquals(0, Preferences.getInt("tape_cassette", -1));
        assertTrue(events.get(0) instanceof TapeChangedEvent);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aPremiumCassetteOffersUpgradeThenFallsBackWhenNoAdLoads() {
        // A value that must stay unchanged while the premium dialog only leads to the upgrade
        // screen.
        Preferences.putInt("tape_cassette", 9);
        TapeCassetteSelectActivity chooser = Robolectric.buildActivity(TapeCassetteSelectActivity.class).setup().get();
        clickItem(chooser, 3);
        // the premium dialog: upgrade opens the premium screen
        tapPopup(chooser, R.id.positive_button);
        assertEquals(PremiumUpgradeActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(9, Preferences.getInt("tape_cassette", -1));

        // not now -> the video offer; no ad loads, the retry finds none either, so it is free
        clickItem(chooser, 3);
        // After not now, the three positive taps confirm each following popup in turn. The end
        // result is that cassette 3 is unlocked under its own key and selected.
        tapPopup(chooser, R.id.negative_button);
        tapPopup(chooser, R.id.positive_button);
        tapPopup(chooser, R.id.positive_button);
        tapPopup(chooser, R.id.positive_button);
        assertTrue(Preferences.getBoolean("tape_cassette_3", false));
        assertEquals(3, Preferences.getInt("tape_cassette", -1));
    }

    @Test
    public void fromARecordingTheClickedCassetteIsSent() {
        // With the premium flag set, the chooser skips the unlock dialogs.
        Preferences.putBoolean("upgrade_user2", true);
        Intent intent = new Intent().putExtra("extra_from_recording", true).putExtra("extra_tape_default", 1);
        TapeCassetteSelectActivity chooser = Robolectric.buildActivity(TapeCassetteSelectActivity.class, intent).setup().get();
        clickItem(chooser, 4);
        // events.get(0) must be the TapeSelectEvent, or the cast fails: list position 4 arrives as
        // cassette 5, and no TapeChangedEvent comes before it.
        assertEquals(5, ((TapeSelectEvent) events.get(0)).getTape());
    }

    @Test
    public void deckChooserKeepsALockedDeckWhenNoVideoLoadsAndAppliesItForPremium() {
        TapeDeckSelectActivity chooser = Robolectric.buildActivity(TapeDeckSelectActivity.class).setup().get();
        clickItem(chooser, 2);
        tapPopup(chooser, R.id.negative_button);
        tapPopup(chooser, R.id.positive_button);
        tapPopup(chooser, R.id.positive_button);
        tapPopup(chooser, R.id.positive_button);
        // The same taps that unlocked the cassette leave the deck unset (-1 is the read default)
        // and post nothing.
        assertEquals(-1, Preferences.getInt("tape_deck", -1));
        assertTrue(events.isEmpty());

        // Once premium is on, the same click applies the deck at once.
        Preferences.putBoolean("upgrade_user2", true);
        clickItem(chooser, 2);
        assertEquals(2, Preferences.getInt("tape_deck", -1));
        assertTrue(events.get(0) instanceof TapeChangedEvent);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void premiumScreenStaysUnpaidUnlessTheStoreReportsAPurchase() {
        PremiumUpgradeActivity premium = Robolectric.buildActivity(PremiumUpgradeActivity.class).setup().get();
        idle();
        // no prices: the error dialog
        assertEquals(premium.getString(R.string.msg_get_price_failed),
                ((TextView) premium.findViewById(R.id.message_tv)).getText().toString());
        // With no prices loaded, tapping a plan leaves both premium flags off.
        premium.findViewById(R.id.one_month_btn).performClick();
        assertFalse(Preferences.getBoolean("upgrade_user2", false));
        assertFalse(Preferences.getBoolean("premium_lifetime", false));

        List<String> lifetime = new ArrayList<>();
        lifetime.add("premium_for_lifetime");
        // The store now reports a purchased lifetime product. A newly built premium screen must
        // find it while starting, set both flags and post UpgradeEvent.
        BillingClient.setOwnedPurchasesForTest(List.of(new Purchase(Purchase.PurchaseState.PURCHASED, lifetime)));
        Robolectric.buildActivity(PremiumUpgradeActivity.class).setup();
        idle();
        assertTrue(Preferences.getBoolean("upgrade_user2", false));
        assertTrue(Preferences.getBoolean("premium_lifetime", false));
        assertTrue(events.get(events.size() - 1) instanceof UpgradeEvent);
    }
}
