package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Picks how to resolve one pending error. Runs on the main looper handler.
 */
final class Wwwwwwwwwwwwv implements Runnable {

    final Wwwwwwwwwwwv Wwwwwwwwwwwwwwwwwwwwww;

    private final Wwwwwwwwwwwwwwv Wwwwwwwwwwwwwwwwwwwwwww_2;

    Wwwwwwwwwwwwv(Wwwwwwwwwwwv callback, Wwwwwwwwwwwwwwv pendingError) {
        this.Wwwwwwwwwwwwwwwwwwwwww = callback;
        this.Wwwwwwwwwwwwwwwwwwwwwww_2 = pendingError;
    }

    @Override
    public final void run() {
        // While the callback is stopped, nothing happens and the error stays pending, which blocks
        // newer errors.
        if (this.Wwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwww_2) {
            ConnectionResult connectionResult = this.Wwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            if (connectionResult.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv()) {
                Wwwwwwwwwwwv callback = this.Wwwwwwwwwwwwwwwwwwwwww;
                LifecycleFragment lifecycleFragment = callback.mLifecycleFragment;
                Activity activity = callback.getActivity();
                PendingIntent resolution = connectionResult.getResolution();
                // Throws if the result reports no resolution intent.
                Preconditions.checkNotNull(resolution);
                // Request code 1 routes the outcome to onActivityResult.
                lifecycleFragment.startActivityForResult(GoogleApiActivity.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, resolution, this.Wwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(), false), 1);
            } else if (this.Wwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwww.getErrorResolutionIntent(this.Wwwwwwwwwwwwwwwwwwwwww.getActivity(), connectionResult.getErrorCode(), null) != null) {
                Wwwwwwwwwwwv callback = this.Wwwwwwwwwwwwwwwwwwwwww;
                callback.Wwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwww(callback.getActivity(), this.Wwwwwwwwwwwwwwwwwwwwww.mLifecycleFragment, connectionResult.getErrorCode(), 2, this.Wwwwwwwwwwwwwwwwwwwwww);
            } else if (connectionResult.getErrorCode() == 18) {
                Wwwwwwwwwwwv dialogCallback = this.Wwwwwwwwwwwwwwwwwwwwww;
                Dialog dialog = dialogCallback.Wwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwww(dialogCallback.getActivity(), this.Wwwwwwwwwwwwwwwwwwwwww);
                Wwwwwwwwwwwv listenerCallback = this.Wwwwwwwwwwwwwwwwwwwwww;
                listenerCallback.Wwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwww(listenerCallback.getActivity().getApplicationContext(), new Wwwwwwwwwwwwwv(this, dialog));
            } else {
                // No way to resolve, so the error is reported at once.
                Wwwwwwwwwwwv.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.Wwwwwwwwwwwwwwwwwwwwww, connectionResult, this.Wwwwwwwwwwwwwwwwwwwwwww_2.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
            }
        }
    }
}
