/*
 * Delivers one result, on the dispatcher's executor, to the dispatcher's complete listener if one
 * is set when the task runs.
 */
package app.async.callbacks;

final class CompleteDispatchTask implements Runnable {

    CompleteDispatchTask(CompleteDispatcher completeDispatcher, TaskResult transporterResult) {
        mDispatcher = completeDispatcher;
        mResult = transporterResult;
    }

    @Override
    public final void run() {
        // The listener is read and called under the dispatcher's lock.
        synchronized (mDispatcher.mLock) {
            if (mDispatcher.mListener != null) {
                mDispatcher.mListener.onComplete(mResult);
            }
        }
    }

    private final CompleteDispatcher mDispatcher;
    private final TaskResult mResult;
}
