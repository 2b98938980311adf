/*
 * Sends only results that are neither failed nor canceled to the success listener, through a
 * SuccessValueDispatchTask queued on the executor. A null listener drops them.
 */
package app.async.callbacks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class SuccessValueDispatcher implements ResultListener {

    public SuccessValueDispatcher(Executor executor, OnSuccessListener onSuccessListener) {
        this.mExecutor = executor;
        mListener = onSuccessListener;
    }

    @Override
    public final void onResult(TaskResult transporterResult) {
        // Both flags are checked, so a result that is canceled but not failed is dropped too.
        if (transporterResult.isFailed() || transporterResult.isCanceled()) {
            return;
        }

        synchronized (mLock) {
            if (mListener == null) {
                return;
            }
        }

        mExecutor.execute(new SuccessValueDispatchTask(this, transporterResult));
    }

    final Object mLock = new Object();
    private final Executor mExecutor;
    @GuardedBy("mLock")
    OnSuccessListener mListener;
}
