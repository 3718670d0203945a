package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Holds the result and the client id of one pending error. The result is never null because the
 * constructor checks it.
 */
final class Wwwwwwwwwwwwwwv {

    private final ConnectionResult Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    private final int Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    /**
     * The int is what gets saved as "failed_client_id", and -1 means none.
     */
    Wwwwwwwwwwwwwwv(ConnectionResult connectionResult, int errorCode) {
        Preconditions.checkNotNull(connectionResult);
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = connectionResult;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = errorCode;
    }

    final ConnectionResult Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    }

    final int Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    }
}
