/*
 * Pairs one dispatcher with one result and reads the dispatcher's mLock and mListener fields
 * directly, so the dispatcher owns that shared state.
 */
package app.async.callbacks;

/**
 * Runs on the dispatcher's executor and passes the failure's exception, calling the listener only
 * if it is still set under the lock.
 */
final class FailureDispatchTask implements Runnable {

    FailureDispatchTask(FailureDispatcher failureDispatcher, TaskResult transporterResult) {
        mDispatcher = failureDispatcher;
        mResult = transporterResult;
    }

    @Override
    public final void run() {
        // The lock is held during onFailure as well, so code that clears the listener under mLock
        // waits until a running callback returns.
        synchronized (mDispatcher.mLock) {
            if (mDispatcher.mListener != null) {
                mDispatcher.mListener.onFailure(mResult.getException());
            }
        }
    }

    private final FailureDispatcher mDispatcher;
    private final TaskResult mResult;
}
