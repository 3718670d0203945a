package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Pairs a Boolean task source with an ApiKey. The getters return the stored references.
 */
final class Wwwwwwwwwwwwwww {

    private TaskCompletionSource<Boolean> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    private ApiKey<?> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;

    Wwwwwwwwwwwwwww(ApiKey<?> apiKey, TaskCompletionSource<Boolean> taskSource) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = apiKey;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = taskSource;
    }

    public final TaskCompletionSource<Boolean> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    }

    public final ApiKey<?> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
        return this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    }
}
