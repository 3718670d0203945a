/*
 * Runs once on the main looper for an error posted by ErrorResolutionCallback.reportError and
 * chooses how to resolve it: start the result's own resolution, show an error dialog, show a
 * dialog for error 18, or give up. The request codes it passes, 1 and 2, are the ones
 * onActivityResult tells apart, so the outcome returns to the same callback.
 */
package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.internal.Preconditions;

final class ErrorResolutionRunnable implements Runnable {

    final ErrorResolutionCallback callback;

    private final PendingError pendingError;

    ErrorResolutionRunnable(ErrorResolutionCallback callback, PendingError pendingError) {
        this.callback = callback;
        this.pendingError = pendingError;
    }

    @Override
    public final void run() {
        // Nothing happens while the callback is stopped; the error stays pending and no hook is
        // called.
        if (this.callback.started) {
            ConnectionResult connectionResult = this.pendingError.getConnectionResult();
            // A result that carries its own PendingIntent is started through the fragment with
            // request code 1; checkNotNull guards the resolution that hasResolution promised.
            if (connectionResult.hasResolution()) {
                ErrorResolutionCallback callback = this.callback;
                LifecycleFragment lifecycleFragment = callback.mLifecycleFragment;
                Activity activity = callback.getActivity();
                PendingIntent resolution = connectionResult.getResolution();
                Preconditions.checkNotNull(resolution);
                lifecycleFragment.startActivityForResult(GoogleApiActivity.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(activity, resolution, this.pendingError.getClientId(), false), 1);
            } else if (this.callback.apiAvailability.getErrorResolutionIntent(this.callback.getActivity(), connectionResult.getErrorCode(), null) != null) {
                // If availability can build a resolution intent for the code, a dialog is shown
                // through Wwwwwwwwwwww with request code 2. The callback is passed as well, and it
                // is a DialogInterface.OnCancelListener.
                ErrorResolutionCallback callback = this.callback;
                callback.apiAvailability.Wwwwwwwwwwww(callback.getActivity(), this.callback.mLifecycleFragment, connectionResult.getErrorCode(), 2, this.callback);
            } else if (connectionResult.getErrorCode() == 18) {
                // Error 18 with no intent gets a dialog from Wwwwwwwwwwwwwwwww, and an
                // UpdateDialogDismisser holding that dialog is registered with the application
                // context.
                ErrorResolutionCallback dialogCallback = this.callback;
                Dialog dialog = dialogCallback.apiAvailability.Wwwwwwwwwwwwwwwww(dialogCallback.getActivity(), this.callback);
                ErrorResolutionCallback listenerCallback = this.callback;
                listenerCallback.apiAvailability.Wwwwwwwwwwwwwwww(listenerCallback.getActivity().getApplicationContext(), new UpdateDialogDismisser(this, dialog));
            } else {
                // With no way to resolve the error, it is reported unresolved at once, which also
                // clears the pending error.
                ErrorResolutionCallback.notifyUnresolved(this.callback, connectionResult, this.pendingError.getClientId());
            }
        }
    }
}
