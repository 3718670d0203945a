/*
 * Wraps a load in a Runnable that can run later. The constructor keeps the context, the request,
 * an optional signal request and the callback in final fields. run builds an oc from the first
 * three and hands it the callback. SignalLoader.load submits this task to an executor.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.oc;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final com.google.android.gms.ads.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww adRequest;
    public final com.google.android.gms.ads.AdRequest signalRequest;
    public final LoadCallback callback;

    @Override
    public final void run() {
        Context context2 = context;
        com.google.android.gms.ads.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww adRequest2 = adRequest;
        com.google.android.gms.ads.AdRequest signalRequest2 = signalRequest;
        LoadCallback callback2 = callback;
        // A null signalRequest is passed on as null; otherwise the value its
        // Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() returns is passed to oc.
        new oc(context2, adRequest2, signalRequest2 == null ? null : signalRequest2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(callback2);
    }

    public AdLoadTask(Context context2, com.google.android.gms.ads.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww adRequest2, com.google.android.gms.ads.AdRequest signalRequest2, LoadCallback callback2) {
        context = context2;
        adRequest = adRequest2;
        signalRequest = signalRequest2;
        callback = callback2;
    }
}
