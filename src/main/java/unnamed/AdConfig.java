package unnamed;

import me.alvanor.voicerecorder.App;

/**
 * Whether the app shows ads (not for a user who owns the lifetime purchase or a subscription), and
 * the ad units. Only the banner's unit id is known; the native and rewarded units are left empty.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public static boolean isAdEnabled() {
        return !Preferences.getBoolean("premium_lifetime", false) && !Preferences.getBoolean("upgrade_user2", false);
    }

    public static String bannerAdUnitId() {
        return App.bannerAdUnitId;
    }

    public static String nativeAdUnitId() {
        return "";
    }

    public static String getRewardedAdUnitId() {
        return "";
    }
}
