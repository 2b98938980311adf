/*
 * Read-only view of an outcome: two state flags, a value and an exception.
 */
package app.async.callbacks;

/**
 * The outcome of an asynchronous task, as the dispatchers read it.
 */
interface TaskResult {

    boolean isFailed();

    boolean isCanceled();

    Object getResult();

    Exception getException();
}
