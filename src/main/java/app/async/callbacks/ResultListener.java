/*
 * Single-method callback that receives a TaskResult, read through its four accessors.
 */
package app.async.callbacks;

/**
 * Told when a task has a result.
 */
interface ResultListener {

    void onResult(TaskResult result);
}
