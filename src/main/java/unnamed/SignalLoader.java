/*
 * Starts a signal load and wraps its result. load either queues an AdLoadTask on an executor or
 * builds an oc on the calling thread, and the LoadCallback is handed to oc on both paths. A
 * SignalLoader wraps one signalsClient, and getSignals returns that client's string.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.oc;

public class SignalLoader {
    private final com.google.android.gms.ads.internal.client.WWwwwwwwwwwwwwwwwwwwwvvv signalsClient;

    public static void load(Context context, com.google.android.gms.ads.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww adRequest, com.google.android.gms.ads.AdRequest signalRequest, LoadCallback callback) { 
        // Called with the context before either flag is read, so it runs on both paths.
        com.google.android.gms.internal.ads.Llllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(context);
        // Both the static flag and the Llllllllllll.Wwwwwwwwwwwwwwwwwwwxww setting must be true to
        // take the executor path.
        if (((Boolean)com.google.android.gms.internal.ads.Zzzzzzzzzz.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww())
                && ((Boolean)com.google.android.gms.ads.internal.client.Wwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(com.google.android.gms.internal.ads.Llllllllllll.Wwwwwwwwwwwwwwwwwwwxww))) {
            // AdLoadTask.run builds the same oc as the else branch, so the two paths differ only
            // in which thread does the work.
            com.google.android.gms.internal.ads.xi.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.execute(new AdLoadTask(context, adRequest, signalRequest, callback));
        } else {
            // otherwise load on the calling thread
            new oc(context, adRequest, (signalRequest == null) ? null : signalRequest.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww())
                    .Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(callback);
        }
    }

    public SignalLoader(com.google.android.gms.ads.internal.client.WWwwwwwwwwwwwwwwwwwwwvvv signalsClient) {
        this.signalsClient = signalsClient;
    }

    public String getSignals() {
        return signalsClient.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
}
