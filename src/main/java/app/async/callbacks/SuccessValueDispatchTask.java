/*
 * Hands the result's value from getResult, not the TaskResult itself, to the success listener if
 * one is set when the task runs.
 */
package app.async.callbacks;

final class SuccessValueDispatchTask implements Runnable {

    SuccessValueDispatchTask(SuccessValueDispatcher successValueDispatcher, TaskResult transporterResult) {
        mDispatcher = successValueDispatcher;
        mResult = transporterResult;
    }

    @Override
    public final void run() {
        synchronized (mDispatcher.mLock) {
            if (mDispatcher.mListener != null) {
                // Runs under the dispatcher's lock, so the null check and the call read the same
                // listener.
                mDispatcher.mListener.onSuccess(mResult.getResult());
            }
        }
    }

    private final SuccessValueDispatcher mDispatcher;
    private final TaskResult mResult;
}
