/*
 * Forwards every result, failed or canceled included, to the complete listener by queueing a
 * CompleteDispatchTask on the executor. A null listener drops the result.
 */
package app.async.callbacks;

import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

final class CompleteDispatcher implements ResultListener {
    public CompleteDispatcher(Executor executor, OnCompleteListener onTransporterResultListener) {
        mExecutor = executor;
        mListener = onTransporterResultListener;
    }

    @Override
    public final void onResult(TaskResult transporterResult) {
        // Only the null check is locked; the task reads the listener again under the same lock
        // when it runs.
        synchronized (mLock) {
            if (mListener == null) {
                return;
            }
        }

        mExecutor.execute(new CompleteDispatchTask(this, transporterResult));
    }

    final Object mLock = new Object();
    private final Executor mExecutor;
    @GuardedBy("mLock")
    OnCompleteListener mListener;
}
