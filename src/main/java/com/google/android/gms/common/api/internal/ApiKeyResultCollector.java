/*
 * Gathers one connection result per API key and completes a single task once every key has
 * reported. If all results succeeded, the task gets the per-key messages; if any failed, it gets
 * an AvailabilityException holding every key's result. The constructor seeds the result map with
 * null entries so the key set and the awaited count are fixed up front, and addResult fills
 * entries and counts down.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.AvailabilityException;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.Set;

import androidx.collection.ArrayMap;

public final class ApiKeyResultCollector {

    private ArrayMap<ApiKey<?>, ConnectionResult> results;

    private ArrayMap<ApiKey<?>, String> messages;

    private TaskCompletionSource<Map<ApiKey<?>, String>> taskSource;

    /**
     * The number of results still awaited; it starts at the key count.
     */
    private int remaining;

    private boolean failed;

    /**
     * Every key is entered with no result yet, and the count of awaited results starts at the
     * key count.
     */
    public ApiKeyResultCollector(Iterable<ApiKey<?>> apiKeys) {
        this.results = new ArrayMap<>();
        this.messages = new ArrayMap<>();
        this.taskSource = new TaskCompletionSource<>();
        for (ApiKey<?> apiKey : apiKeys) {
            this.results.put(apiKey, null);
        }
        this.remaining = this.results.keySet().size();
    }

    /**
     * Each call counts as one result, so with keys A and B the task completes on the second call.
     * One failure makes the whole set fail, even if later results succeed.
     */
    public final void addResult(ApiKey<?> apiKey, ConnectionResult connectionResult, String message) {
        this.results.put(apiKey, connectionResult);
        this.messages.put(apiKey, message);
        this.remaining--;
        if (!connectionResult.isSuccess()) {
            this.failed = true;
        }
        if (this.remaining != 0) {
            return;
        }
        // The failure is sticky, so the exception carries the full result map, successful entries
        // included.
        if (this.failed) {
            this.taskSource.setException(new AvailabilityException(this.results));
        } else {
            this.taskSource.setResult(this.messages);
        }
    }

    public final Set<ApiKey<?>> getApiKeys() {
        return this.results.keySet();
    }
}
