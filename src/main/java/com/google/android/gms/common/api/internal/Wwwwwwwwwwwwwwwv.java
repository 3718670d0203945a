package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.Set;

import unnamed.ArrayMap;

/**
 * Collects one result and one string per ApiKey, then completes the task once no results are
 * outstanding.
 */
public final class Wwwwwwwwwwwwwwwv {

    private ArrayMap<ApiKey<?>, ConnectionResult> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    private ArrayMap<ApiKey<?>, String> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    private TaskCompletionSource<Map<ApiKey<?>, String>> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    /**
     * The number of results still awaited; it starts at the key count.
     */
    private int Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    private boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    /**
     * Every key is entered with no result yet, and the count of awaited results starts at the
     * key count.
     */
    public Wwwwwwwwwwwwwwwv(Iterable<ApiKey<?>> apiKeys) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new ArrayMap<>();
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new ArrayMap<>();
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = new TaskCompletionSource<>();
        for (ApiKey<?> apiKey : apiKeys) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.put(apiKey, null);
        }
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.keySet().size();
    }

    public final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(ApiKey<?> apiKey, ConnectionResult connectionResult, String str) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.put(apiKey, connectionResult);
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.put(apiKey, str);
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww--;
        // One result failing this check fails the whole batch.
        if (!connectionResult.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv()) {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = true;
        }
        // Only the report that brings the count to zero completes the task. A repeated key
        // overwrites its entries but still decrements.
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww != 0) {
            return;
        }
        if (this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww) {
            // The exception carries every collected result, not only the failed ones.
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.setException(new AvailabilityException(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww));
        } else {
            this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.setResult(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww);
        }
    }

    public final Set<ApiKey<?>> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.keySet();
    }
}
