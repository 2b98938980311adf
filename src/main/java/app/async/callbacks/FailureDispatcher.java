/*
 * Passes only failed results to the failure listener by queueing a FailureDispatchTask on the
 * executor. Any result that is not failed is dropped, and so is every result while the listener is
 * null.
 */
package app.async.callbacks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class FailureDispatcher implements ResultListener {

    public FailureDispatcher(Executor executor, OnFailureListener onFailureListener) {
        this.mExecutor = executor;
        mListener = onFailureListener;
    }

    @Override
    public final void onResult(TaskResult transporterResult) {
        // Checked before taking the lock, so non-failures return without touching mLock.
        if (!transporterResult.isFailed()) {
            return;
        }

        synchronized (mLock) {
            if (mListener == null) {
                return;
            }
        }

        mExecutor.execute(new FailureDispatchTask(this, transporterResult));
    }

    final Object mLock = new Object();
    private final Executor mExecutor;
    @GuardedBy("mLock")
    OnFailureListener mListener;
}
