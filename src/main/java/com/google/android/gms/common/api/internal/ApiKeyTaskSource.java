/*
 * Pairs an API key with the task source that is completed with a Boolean for that key; both are
 * set in the constructor and only read afterwards through the getters.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

final class ApiKeyTaskSource {

    private TaskCompletionSource<Boolean> taskSource;

    private ApiKey<?> apiKey;

    ApiKeyTaskSource(ApiKey<?> apiKey, TaskCompletionSource<Boolean> taskSource) {
        this.apiKey = apiKey;
        this.taskSource = taskSource;
    }

    public final TaskCompletionSource<Boolean> getTaskSource() {
        return this.taskSource;
    }

    public final ApiKey<?> getApiKey() {
        return this.apiKey;
    }
}
