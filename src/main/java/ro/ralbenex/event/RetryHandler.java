/*
 * Re-queues its ApiRequest through NetworkRequestManager after a re-login attempt. onResult
 * re-queues every time, while onComplete increments retryCount and re-queues only while the count
 * stays at or below 3.
 */
package ro.ralbenex.event;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.Listener;

/**
 * Handles retrying to perform the Request
 */
public class RetryHandler implements Listener {

    final ApiRequest request;

    public RetryHandler(ApiRequest request) {
        this.request = request;
    }

    @Override
    public void onResult(String result) {
        Logger.debug("Retrying the request " + request.type + " ...", null, RetryHandler.class);
        NetworkRequestManager.getInstance().addRequest(request);
    }

    @Override
    public void onComplete() {
        // avoid infinite retries
        request.retryCount++;

        // Each response resets the counter to 0, so a fourth onComplete in a row makes it 4 and
        // the request is dropped with a logged error.
        if (request.retryCount <= 3) {
            Logger.debug("Retrying the request " + request.type + " ...", null, RetryHandler.class);
            NetworkRequestManager.getInstance().addRequest(request);
        } else {
            Logger.error(new Exception("The request " + request.type + " exceeds the MAX_RETRY_COUNT. It will be dropped away!"), null);
        }
    }
}
