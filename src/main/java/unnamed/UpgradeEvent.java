package unnamed;

/** Posted when the user became premium. */
public class UpgradeEvent {
}
