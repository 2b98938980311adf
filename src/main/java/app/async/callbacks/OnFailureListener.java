/*
 * Callback handed only the exception taken from a TaskResult.
 */
package app.async.callbacks;

interface OnFailureListener {

    void onFailure(Exception exception);
}
