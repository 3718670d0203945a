/*
 * Holds one connection error with the client id it was reported for. The result is checked
 * non-null at construction, so getConnectionResult never returns null. The client id is -1 when it
 * was restored without one.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

final class PendingError {

    private final ConnectionResult connectionResult;

    private final int clientId;

    PendingError(ConnectionResult connectionResult, int clientId) {
        Preconditions.checkNotNull(connectionResult);
        this.connectionResult = connectionResult;
        this.clientId = clientId;
    }

    final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    final int getClientId() {
        return this.clientId;
    }
}
