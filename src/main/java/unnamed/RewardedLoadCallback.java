/*
 * AdLoadCallback typed to deliver a LoadedRewardedAd; it adds no members of its own.
 */
package unnamed;

public abstract class RewardedLoadCallback extends com.google.android.gms.ads.AdLoadCallback<LoadedRewardedAd> {
}
