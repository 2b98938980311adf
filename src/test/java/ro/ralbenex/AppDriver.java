package ro.ralbenex;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import equotes.cme.android.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;
import stubs.server.StubServer;

/** Test helper: the stand-in server, a launched MainActivity past its welcome screen, and login. */
public final class AppDriver {
    private static StubServer server;

    private AppDriver() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds, letting the network threads deliver. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Starts MainActivity past its welcome screen, with the custom-server setting on the stand-in. */
    public static MainActivity launch() {
        AppConfig.getInstance().setCustomServer(server().url());
        AppConfig.getInstance().setCustomServerEnabled(true);
        PrefsStore.getDefault().putBoolean("firstTimeRunning", false);
        PrefsStore.getDefault().putInt("buildVersionCode", 114);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Types the credentials into the login screen and presses Connect. */
    public static void connect(MainActivity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.usernameEditTxt)).setText(user);
        ((EditText) activity.findViewById(R.id.passwordEditTxt)).setText(password);
        activity.findViewById(R.id.connectBtn).performClick();
        ShadowLooper.idleMainLooper();
    }
}
