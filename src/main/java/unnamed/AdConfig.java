package unnamed;

/**
 * Whether the app shows ads: not for a user who owns the lifetime purchase or a subscription.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public static boolean isAdEnabled() {
        return !Preferences.getBoolean("premium_lifetime", false) && !Preferences.getBoolean("upgrade_user2", false);
    }
}
