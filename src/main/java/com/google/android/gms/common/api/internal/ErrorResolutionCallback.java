/*
 * Drives the resolution of one connection error for a lifecycle-bound screen. reportError stores
 * the error atomically and posts an ErrorResolutionRunnable to the main looper, and that runnable
 * starts a resolution activity or dialog. The outcome returns through onActivityResult or onCancel
 * and ends in onErrorResolved or onErrorUnresolved, after the pending error is cleared. The
 * pending error survives recreation through the saved-instance bundle, and started decides whether
 * the posted runnable acts at all.
 */
package com.google.android.gms.common.api.internal;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.atomic.AtomicReference;

import com.google.android.gms.common.api.internal.MainLooperHandler;

public abstract class ErrorResolutionCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {
    /**
     * Holds at most one error being resolved; null means none. It is the state shared by
     * reportError, the posted runnable and the result callbacks.
     */
    protected final AtomicReference<PendingError> pendingError = new AtomicReference<>(null);
    private final Handler handler = new MainLooperHandler(Looper.getMainLooper());
    /**
     * Read by ErrorResolutionRunnable when it runs: while false, a posted error is left pending
     * and nothing is shown.
     */
    protected volatile boolean started;

    protected final GoogleApiAvailability apiAvailability;

    ErrorResolutionCallback(LifecycleFragment lifecycleFragment, GoogleApiAvailability googleApiAvailability) {
        super(lifecycleFragment);
        this.apiAvailability = googleApiAvailability;
    }

    /**
     * The pending error is cleared before the subclass hook runs, so a reportError made from
     * inside onErrorResolved is accepted rather than dropped.
     */
    private final void markResolved() {
        this.pendingError.set(null);
        onErrorResolved();
    }

    /**
     * Same order as markResolved: cleared first, then onErrorUnresolved.
     */
    private final void markUnresolved(ConnectionResult connectionResult, int clientId) {
        this.pendingError.set(null);
        onErrorUnresolved(connectionResult, clientId);
    }

    protected abstract void onErrorUnresolved(ConnectionResult connectionResult, int clientId);

    protected abstract void onErrorResolved();

    /**
     * Only the first error is taken: compareAndSet fails while another is pending, so a later
     * report is dropped and nothing is posted. For example, with errors for clients 3 and 5
     * reported back to back, only client 3's is resolved.
     */
    public final void reportError(ConnectionResult connectionResult, int clientId) {
        PendingError pendingError = new PendingError(connectionResult, clientId);
        if (this.pendingError.compareAndSet(null, pendingError)) {
            this.handler.post(new ErrorResolutionRunnable(this, pendingError));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        PendingError pendingError = this.pendingError.get();
        // Request code 1 answers a resolution intent and 2 an error dialog, the codes
        // ErrorResolutionRunnable passes. Any other code reports the pending error unresolved,
        // unchanged.
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (pendingError != null) {
                    markUnresolved(pendingError.getConnectionResult(), pendingError.getClientId());
                }
                return;
            }
            // After the dialog, availability is checked again instead of trusting the result code.
            // 0 means resolved. If both the pending error and the new check are 18, the error
            // stays pending and no hook is called. Anything else is unresolved.
            int isGooglePlayServicesAvailable = this.apiAvailability.isGooglePlayServicesAvailable(getActivity());
            if (isGooglePlayServicesAvailable == 0) {
                markResolved();
            } else if (pendingError != null && pendingError.getConnectionResult().getErrorCode() == 18 && isGooglePlayServicesAvailable == 18) {
                // Error 18 is still pending: nothing to report yet.
            } else {
                if (pendingError != null) {
                    markUnresolved(pendingError.getConnectionResult(), pendingError.getClientId());
                }
            }
        } else if (resultCode == -1) {
            // Request code 1 with result -1 (Activity.RESULT_OK) means the resolution succeeded.
            markResolved();
        } else if (resultCode == 0) {
            // On result 0 (Activity.RESULT_CANCELED), a new result is reported. Its code comes
            // from the intent's extra, or is 13 when there is no intent or no extra, and it is
            // built with the original result's toString.
            if (pendingError != null) {
                markUnresolved(new ConnectionResult(intent != null ? intent.getIntExtra("<<ResolutionFailureErrorDetail>>", 13) : 13, null, pendingError.getConnectionResult().toString()), clientIdOf(pendingError));
            }
        } else if (pendingError != null) {
            // Any other result code reports the original error unchanged.
            markUnresolved(pendingError.getConnectionResult(), pendingError.getClientId());
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cancelling the dialog reports code 13 with no resolution; the client id is -1 when no
        // error is pending.
        markUnresolved(new ConnectionResult(13, null), clientIdOf(this.pendingError.get()));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // Restores the pending error only when resolving_error was saved as true, and
            // otherwise clears it. A missing failed_client_id reads as -1.
            this.pendingError.set(bundle.getBoolean("resolving_error", false) ? new PendingError(new ConnectionResult(bundle.getInt("failed_status"), (PendingIntent) bundle.getParcelable("failed_resolution")), bundle.getInt("failed_client_id", -1)) : null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        PendingError pendingError = this.pendingError.get();
        // Nothing is written when no error is pending, so onCreate then reads resolving_error as
        // false.
        if (pendingError != null) {
            bundle.putBoolean("resolving_error", true);
            bundle.putInt("failed_client_id", pendingError.getClientId());
            bundle.putInt("failed_status", pendingError.getConnectionResult().getErrorCode());
            bundle.putParcelable("failed_resolution", pendingError.getConnectionResult().getResolution());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
    }

    // Lets the posted runnables clear the pending error.
    static void notifyResolved(ErrorResolutionCallback callback) {
        callback.markResolved();
    }

    // Lets the posted runnables report an unresolved error.
    static void notifyUnresolved(ErrorResolutionCallback callback, ConnectionResult connectionResult, int clientId) {
        callback.markUnresolved(connectionResult, clientId);
    }

    private static final int clientIdOf(PendingError pendingError) {
        if (pendingError == null) {
            return -1;
        }
        return pendingError.getClientId();
    }
}
