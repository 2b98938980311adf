// Stand-in for Google Play services' OnCompleteListener (play-services-tasks): called with a Task
// once it is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
