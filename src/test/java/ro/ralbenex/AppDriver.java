/*
 * Drives the app from Robolectric tests: one StubServer shared by the whole JVM, an activity
 * launcher that first ends the previous activity, helpers that type into and click the login
 * screen and dialogs, and waits that spin the main looper while Volley's worker threads finish.
 * Tests call launch before the screen and connect helpers, and every click is followed by idling
 * the looper, so posted work runs before the test checks the result.
 */
package ro.ralbenex;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import equotes.cme.android.R;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.robolectric.util.ReflectionHelpers;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.CryptoHelper;
import stubs.server.StubServer;

/** Test helper: the stand-in server, a launched MainActivity past its welcome screen, and login. */
public final class AppDriver {
    private static StubServer server;
    private static org.robolectric.android.controller.ActivityController<MainActivity> last;

    private AppDriver() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, which url() then reports; later calls
                // reuse this same server.
                server = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds, letting the network threads deliver. */
    public static void waitFor(BooleanSupplier condition) {
        // The 60-second deadline fails the test through assertTrue instead of hanging; the
        // condition is checked before each idle, so one that already holds costs only the final
        // idle.
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives Volley's network threads time to post their replies to the
                // main looper between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle runs any work posted just as the condition turned true, which is why
        // waitFor(() -> true) simply drains the looper once.
        ShadowLooper.idleMainLooper();
    }

    /** Volley's requests still queued, under way or awaiting delivery on the main looper (lock it to read). */
    static Set<com.android.volley.Request<?>> inFlight() {
        // Reads the private request set of the app's Volley queue by field name; Volley's threads
        // share this set, hence the locking that callers do.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(NetworkRequestManager.getInstance(), "queue"), "mCurrentRequests");
    }

    /**
     * Runs the main looper until the replies to the requests sent under this tag (their command
     * name) have been delivered. Replies to requests sent back to back may come in either order.
     */
    public static void waitForReplies(String tag) {
        // The set is fetched once and reused on every poll; the wait ends once no request carries
        // the tag, at once if none was ever sent.
        Set<com.android.volley.Request<?>> inFlight = inFlight();
        waitFor(() -> {
            synchronized (inFlight) {
                return inFlight.stream().noneMatch(request -> tag.equals(request.getTag()));
            }
        });
    }

    /**
     * Starts MainActivity past its welcome screen, with the custom-server setting on the stand-in,
     * which gets the app's credential key.
     */
    public static MainActivity launch() {
        AppConfig.getInstance().setCustomServer(server().url());
        AppConfig.getInstance().setCustomServerEnabled(true);
        // Hands the server the same per-install key and IV that CryptoHelper encrypts with, so it
        // can read the credentials the app sends.
        server().credentialKey(CryptoHelper.getInstallSecret("credentials_key", 16), CryptoHelper.getInstallSecret("credentials_iv", 16));
        // These preferences are written before the activity is built, so its startup already sees
        // them.
        PrefsStore.getDefault().putBoolean("firstTimeRunning", false);
        PrefsStore.getDefault().putInt("buildVersionCode", 114);
        // an earlier activity (of this test or an earlier one) ends first, as on a device: its screens
        // must not answer this login too
        if (last != null && !last.get().isDestroyed()) {
            try {
                last.pause().stop().destroy();
            } catch (RuntimeException e) {
                // onDestroy ran; only removing the window of an earlier test's looper failed
            }
        }
        // setup takes the activity through create, start and resume and makes it visible; the
        // controller is kept so the next launch can tear this activity down.
        last = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = last.get();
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

    /** The dialog on screen (DialogManager shows them under the tag "dialogFragment"), or null. */
    public static BaseDialogFragment dialog(MainActivity activity) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        // A fragment still found under the tag but no longer added counts as no dialog.
        return f instanceof BaseDialogFragment && f.isAdded() ? (BaseDialogFragment) f : null;
    }

    /** Presses a button (DialogInterface.BUTTON_...) of the dialog on screen. */
    public static void press(MainActivity activity, int which) {
        ((AlertDialog) dialog(activity).getDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Posts a request to the stand-in as another client would: ["<US>", "<code>-<n>", params...]. */
    public static String post(Object... request) throws java.io.IOException {
        // Opens a fresh connection per call; setDoOutput makes it a POST whose body is all the
        // arguments as one JSON array.
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + "/WorkspacesFrame/mobile").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONArray(java.util.Arrays.asList(request)).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // Reads the whole reply body as UTF-8; an error status throws IOException from
            // getInputStream.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
