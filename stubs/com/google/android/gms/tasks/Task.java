package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (not served here): an already finished result that
 * hands itself to each completion listener at once.
 */
public final class Task<T> {

    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
