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

/**
 * Shows the resolution for one connection error at a time and passes the outcome to the subclass.
 * Request code 1 marks a launched resolution and 2 marks an error dialog.
 */
public abstract class Wwwwwwwwwwwv extends LifecycleCallback implements DialogInterface.OnCancelListener {
    /**
     * Null means no error is pending. Every outcome path sets it back to null before calling the
     * subclass.
     */
    protected final AtomicReference<Wwwwwwwwwwwwwwv> Wwwwwwwwwwwwwwwwwwwwww = new AtomicReference<>(null);
    private final Handler Wwwwwwwwwwwwwwwwwwwww = new MainLooperHandler(Looper.getMainLooper());
    /**
     * True only between onStart and onStop. A posted resolution acts only while this is true.
     */
    protected volatile boolean Wwwwwwwwwwwwwwwwwwwwwww_2;

    protected final GoogleApiAvailability Wwwwwwwwwwwwwwwwwwww;

    Wwwwwwwwwwwv(LifecycleFragment lifecycleFragment, GoogleApiAvailability googleApiAvailability) {
        super(lifecycleFragment);
        this.Wwwwwwwwwwwwwwwwwwww = googleApiAvailability;
    }

    /**
     * Cleared before the subclass hook, so a new error can be accepted from inside that hook.
     */
    private final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        this.Wwwwwwwwwwwwwwwwwwwwww.set(null);
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }

    /**
     * Cleared first for the same reason as the success path.
     */
    private final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(ConnectionResult connectionResult, int errorCode) {
        this.Wwwwwwwwwwwwwwwwwwwwww.set(null);
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(connectionResult, errorCode);
    }

    protected abstract void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(ConnectionResult connectionResult, int errorCode);

    protected abstract void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();

    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwww(ConnectionResult connectionResult, int errorCode) {
        Wwwwwwwwwwwwwwv pendingError = new Wwwwwwwwwwwwwwv(connectionResult, errorCode);
        // While one error is pending, a second one is dropped, so at most one resolution is ever
        // posted.
        if (this.Wwwwwwwwwwwwwwwwwwwwww.compareAndSet(null, pendingError)) {
            this.Wwwwwwwwwwwwwwwwwwwww.post(new Wwwwwwwwwwwwv(this, pendingError));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Wwwwwwwwwwwwwwv pendingError = this.Wwwwwwwwwwwwwwwwwwwwww.get();
        // Other request codes only report the pending error unchanged, if there is one.
        if (requestCode != 1) {
            if (requestCode != 2) {
                if (pendingError != null) {
                    Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(), pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
                }
                return;
            }
            int isGooglePlayServicesAvailable = this.Wwwwwwwwwwwwwwwwwwww.isGooglePlayServicesAvailable(getActivity());
            // Zero counts as resolved even when no error is pending.
            if (isGooglePlayServicesAvailable == 0) {
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            } else if (pendingError != null && pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().getErrorCode() == 18 && isGooglePlayServicesAvailable == 18) {
                // Error 18 is still pending: nothing to report yet.
            } else {
                if (pendingError != null) {
                    Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(), pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
                }
            }
        } else if (resultCode == -1) {
            // RESULT_OK came back from the resolution activity.
            Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
        } else if (resultCode == 0) {
            if (pendingError != null) {
                // On RESULT_CANCELED the code comes from the intent extra. It is 13 when the
                // intent or the extra is absent, and the old result's text becomes the message.
                Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new ConnectionResult(intent != null ? intent.getIntExtra("<<ResolutionFailureErrorDetail>>", 13) : 13, null, pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().toString()), Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(pendingError));
            }
        } else if (pendingError != null) {
            Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(), pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
        }
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Reported even with no pending error. The client id is then -1.
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(new ConnectionResult(13, null), Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(this.Wwwwwwwwwwwwwwwwwwwwww.get()));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            // Restores the pending error only if one was saved. A missing client id becomes -1.
            this.Wwwwwwwwwwwwwwwwwwwwww.set(bundle.getBoolean("resolving_error", false) ? new Wwwwwwwwwwwwwwv(new ConnectionResult(bundle.getInt("failed_status"), (PendingIntent) bundle.getParcelable("failed_resolution")), bundle.getInt("failed_client_id", -1)) : null);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only a pending error is saved. These keys must match the ones read in onCreate.
        Wwwwwwwwwwwwwwv pendingError = this.Wwwwwwwwwwwwwwwwwwwwww.get();
        if (pendingError != null) {
            bundle.putBoolean("resolving_error", true);
            bundle.putInt("failed_client_id", pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww());
            bundle.putInt("failed_status", pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().getErrorCode());
            bundle.putParcelable("failed_resolution", pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().getResolution());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.Wwwwwwwwwwwwwwwwwwwwwww_2 = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.Wwwwwwwwwwwwwwwwwwwwwww_2 = false;
    }

    // Lets the posted runnables clear the pending error.
    static void Wwwwwwwwwwwwwwwwwwwwwwwwwwww(Wwwwwwwwwwwv callback) {
        callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }

    // Lets the posted runnables report an unresolved error.
    static void Wwwwwwwwwwwwwwwwwwwwwwwwwwwww(Wwwwwwwwwwwv callback, ConnectionResult connectionResult, int errorCode) {
        callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(connectionResult, errorCode);
    }

    /**
     * Returns -1 when no error is pending.
     */
    private static final int Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Wwwwwwwwwwwwwwv pendingError) {
        if (pendingError == null) {
            return -1;
        }
        return pendingError.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
    }
}
