// Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks), which no
// registry the build uses serves. It holds a result that is already known (a value or an
// exception) and hands it to listeners; only the members the app calls are here.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Returns the result even for a failed task; Play services' getResult throws
     * RuntimeExecutionException then.
     */
    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    /** The task is already complete, so the listener is called at once. */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
