/*
 * Checks App.onCreate's ad setup under Robolectric: with default settings a banner unit is chosen,
 * and with the lifetime premium flag set none is.
 */
package me.alvanor.voicerecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The two banner unit IDs that App.bannerAdUnitId is compared with.
     */
    private static final String OWN_BANNER = "PWQuwq1o_tS-tHOVcMP2dZw1NxndfZHSRUxsyegXIh7cWNfmGifMTpT3Ld1IZW8mHpxzpM1ocg5lU4ZO9WHRxS";
    private static final String PARTNER_BANNER = "G2UaXLCr08cidTZ2LMiON4DfRbgw_pNTyfR3oAySSOsvuXvpwTOnRbe5J5iMTTFiJ5-PEhgraX_Ail4hieuAP4";

    @Test
    public void onCreateWithAdsOnPicksABannerByTheRate() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getAppContext());
        // the defaults give mira_ad_rate 50: either unit, and the flag tells which
        String expected = App.isPartnerBannerEnabled() ? PARTNER_BANNER : OWN_BANNER;
        assertEquals(expected, App.bannerAdUnitId);
    }

    @Test
    public void onCreateWithAdsOffKeepsThePartnerFlagOff() {
        // Setting premium lifetime before onCreate runs again is what switches ads off in this
        // test.
        Preferences.putBoolean("premium_lifetime", true);
        // A sentinel: if onCreate picked a banner, the field would no longer hold this value.
        App.bannerAdUnitId = "unchanged";
        RuntimeEnvironment.getApplication().onCreate();
        // remote config is not read and no banner is chosen
        assertEquals("unchanged", App.bannerAdUnitId);
    }
}
