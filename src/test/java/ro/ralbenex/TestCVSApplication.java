/*
 * Hooks Robolectric's per-test lifecycle into the app's Application; only afterTest does any work,
 * ending the session and then idling the main looper until Volley's queue is empty.
 */
package ro.ralbenex;

import java.lang.reflect.Method;
import java.util.Set;

import org.robolectric.TestLifecycleApplication;

import ro.ralbenex.event.SessionManager;

/**
 * The app's Application in the tests (robolectric.properties). Robolectric drops the main looper's
 * messages when a test ends, and with them the replies Volley delivered after the test's last idle,
 * while the app's singletons live on into the next test: a stream still marked in flight never
 * polls again, an order-entry login stays "connecting" and ignores Connect. So after each test the
 * session ends and the replies still under way arrive before the looper is cleared.
 */
public class TestCVSApplication extends CVSApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        SessionManager.getInstance().logout(false);
        // Volley keeps each request in the queue until its reply has been delivered on the main looper
        Set<?> inFlight = AppDriver.inFlight();
        // The wait gives up after 5 seconds instead of failing, so a request that never completes
        // cannot fail a test that has just passed.
        long end = System.currentTimeMillis() + 5000;
        AppDriver.waitFor(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty() || System.currentTimeMillis() > end;
            }
        });
    }
}
