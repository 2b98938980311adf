/*
 * Callback handed a task's result value as an untyped Object.
 */
package app.async.callbacks;

interface OnSuccessListener {

    void onSuccess(Object value);
}
