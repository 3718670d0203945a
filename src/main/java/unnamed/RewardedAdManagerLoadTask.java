/*
 * Wraps a rewarded ad load in a Runnable. The constructor keeps the context, ad unit id, Ad
 * Manager request and callback. run builds an of for the context and ad unit and passes it the
 * request's converted form and the callback. An IllegalStateException from that call is not
 * rethrown; it goes to the tc instance for the context, tagged "RewardedAd.loadAdManager".
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.tc;

public final class RewardedAdManagerLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final com.google.android.gms.ads.admanager.AdManagerAdRequest adManagerRequest;
    public final RewardedLoadCallback callback;

    @Override
    public final void run() {
        Context context2 = context;
        String adUnitId2 = adUnitId;
        // The Ad Manager request is held as its AdRequest supertype, so only a base-class method
        // is called on it.
        com.google.android.gms.ads.AdRequest adManagerRequest2 = adManagerRequest;
        RewardedLoadCallback callback2 = callback;
        try {
            new com.google.android.gms.internal.ads.of(context2, adUnitId2).Wwwwwwwwwwwwwwwwwwwwwwwwwwwww(adManagerRequest2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(), callback2);
        } catch (IllegalStateException e) {
            tc.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(context2).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(e, "RewardedAd.loadAdManager");
        }
    }

    public RewardedAdManagerLoadTask(Context context2, String adUnitId2, com.google.android.gms.ads.admanager.AdManagerAdRequest adManagerRequest2, RewardedLoadCallback callback2) {
        context = context2;
        adUnitId = adUnitId2;
        adManagerRequest = adManagerRequest2;
        callback = callback2;
    }
}
