/*
 * Callback handed the whole TaskResult object of a finished task.
 */
package app.async.callbacks;

interface OnCompleteListener {

    void onComplete(TaskResult result);
}
