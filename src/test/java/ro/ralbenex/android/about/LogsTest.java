/*
 * Tests drive the app under Robolectric through AppDriver and check the log files it writes under
 * the app's "logs" folder, which holds one subfolder per user name. attempt starts a session with
 * a failed login. sessionPages lists that session's page files in name order. decrypt splits a
 * page on the "|Encrypted|" marker and decrypts each token with CredentialCrypto. Logger.flush
 * must run before a page is read so that buffered lines are on disk, which is why flushed pairs
 * the two. The @After hook restores the static CVSApplication.releaseBuild flag, which one test
 * clears to reach the debug-only log screens.
 */
package ro.ralbenex.android.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.ralbenex.AppDriver.dialog;
import static ro.ralbenex.android.about.GeneralSettingsTest.openDrawerItem;
import static ro.ralbenex.android.about.GeneralSettingsTest.openRow;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import equotes.cme.android.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ro.ralbenex.AppDriver;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.biometric.CredentialCrypto;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.ColorUtils;

/** The app's log files: written encrypted per user and rotated; listed, shown, deleted and sent. */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    /**
     * CVSApplication.releaseBuild is static and outlives each test, so it is set back to true
     * here; otherwise the debug setting from aDebugBuildListsShowsAndDeletesLogs would carry into
     * later tests.
     */
    @After
    public void releaseBuild() {
        CVSApplication.releaseBuild = true;
    }

    /** A login attempt under that name starts a log session in the name's folder (the login itself fails). */
    private static void attempt(MainActivity app, String user) {
        openDrawerItem(app, "login");
        AppDriver.connect(app, user, "nopass");
        // The condition holds once any dialog other than the LOGGIN_IN progress one is up, which
        // is the login's outcome; dismissing it and idling the main looper leaves the login screen
        // ready for the next attempt.
        AppDriver.waitFor(() -> dialog(app) != null && dialog(app).getDialogId() != ErrorCode.LOGGIN_IN);
        dialog(app).dismiss();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The user's folder must exist: listFiles gives null otherwise, and the sort then throws. File
     * ordering compares path names, so single-digit page suffixes such as "_0" and "_1" come back
     * in page order.
     */
    private static File[] sessionPages(MainActivity app, String user) {
        File[] pages = new File(app.getFileStreamPath("logs"), user).listFiles();
        Arrays.sort(pages);
        return pages;
    }

    private static String decrypt(File page) {
        StringBuilder text = new StringBuilder();
        try {
            // A page starts with the marker, so the split yields an empty first token, which the
            // isEmpty check skips. Each entry is its own token and is decrypted on its own, and
            // the plaintexts are joined in file order.
            for (String token : ColorUtils.readText(page).split("\\|Encrypted\\|")) {
                if (!token.isEmpty()) {
                    text.append(CredentialCrypto.INSTANCE.decrypt(token));
                }
            }
        } catch (java.io.IOException e) {
            // The IOException is rethrown unchecked, so decrypt and flushed can be called inside
            // the lambdas given to waitFor without declaring it.
            throw new IllegalStateException(e);
        }
        return text.toString();
    }

    /** The page's text once the lines still on their way are written out. */
    private static String flushed(File page) {
        Logger.flush();
        return decrypt(page);
    }

    @Test
    public void logsAreWrittenEncryptedInOneFolderPerUserAndRotated() throws Exception {
        MainActivity app = AppDriver.launch();
        attempt(app, "writer");
        File first = sessionPages(app, "writer")[0];
        // The user name is only visible after decryption, and the line may not be written yet, so
        // the check is retried until the decrypted first page shows it.
        AppDriver.waitFor(() -> flushed(first).contains("User name: writer"));
        // The raw bytes must not hold the user name in clear text; only encrypted tokens are on
        // disk.
        assertFalse(ColorUtils.readText(first).contains("writer"));
        assertTrue(ColorUtils.readText(first).startsWith("|Encrypted|"));

        char[] line = new char[1000];
        Arrays.fill(line, 'x');
        // Each 1000-character line is logged and flushed until a second page file appears, which
        // shows the first page was rotated out. The size that triggers rotation is left to Logger.
        AppDriver.waitFor(() -> {
            Logger.log(new String(line), null, LogsTest.class);
            Logger.flush();
            return sessionPages(app, "writer").length > 1;
        });
        // each entry has an IV of its own, so entries that begin alike (the date) are not alike encrypted
        String[] tokens = ColorUtils.readText(first).substring("|Encrypted|".length()).split("\\|Encrypted\\|");
        Set<String> heads = new HashSet<>();
        for (String token : tokens) {
            // The first 16 decoded bytes of each token are turned into strings, because byte
            // arrays in a HashSet compare by identity; equal set and array sizes then mean no two
            // tokens share those bytes.
            heads.add(Arrays.toString(Arrays.copyOf(Base64.decode(token, Base64.DEFAULT), 16)));
        }
        assertEquals(tokens.length, heads.size());
        File second = sessionPages(app, "writer")[1];
        // Rotation names the next page after the first with "_0" replaced by "_1".
        assertEquals(first.getName().replace("_0", "_1"), second.getName());
        // A new page opens with a header line containing "Page 2 v".
        AppDriver.waitFor(() -> flushed(second).contains("Page 2 v"));
    }

    @Test
    public void aDebugBuildListsShowsAndDeletesLogs() {
        // The log list, viewer and delete menu are reached only when releaseBuild is false.
        CVSApplication.releaseBuild = false;
        MainActivity app = AppDriver.launch();
        // Three attempts as "reader" make three sessions in one folder, and "other" adds a second
        // folder, so the list must tell users apart.
        for (String user : new String[]{"reader", "reader", "reader", "other"}) {
            attempt(app, user);
        }
        openDrawerItem(app, "general");
        openRow(app, "Upload logs");
        openRow(app, "reader");
        ListView sessions = AppDriver.screen(app).getView().findViewById(android.R.id.list);
        // Each of reader's three sessions is one row.
        assertEquals(3, sessions.getAdapter().getCount());
        sessions.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        SingleLogFragment log = (SingleLogFragment) AppDriver.screen(app);
        // The log text is the first child of the first child of the fragment's root view.
        TextView page = (TextView) ((ViewGroup) ((ViewGroup) log.getView()).getChildAt(0)).getChildAt(0);
        AppDriver.waitFor(() -> page.getText().toString().contains("User name: reader"));

        shadowOf(app).clickMenuItem(R.id.single_log_remove);
        ShadowLooper.idleMainLooper();
        // Removing asks for confirmation with the DELETE_LOG dialog first; only the positive
        // button deletes the file.
        assertEquals(ErrorCode.DELETE_LOG, dialog(app).getDialogId());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, sessionPages(app, "reader").length);
        // After the delete, the app returns to the session list.
        assertTrue(AppDriver.screen(app) instanceof LogListFragment);

        // "Delete all logs" keeps the newest session only.
        shadowOf(app).clickMenuItem(0);
        // Menu item id 0 is the delete-all action; of reader's two remaining pages, one is left.
        assertEquals(1, sessionPages(app, "reader").length);
    }

    @Test
    public void aUsersLogsAreSentByMail() {
        MainActivity app = AppDriver.launch();
        attempt(app, "sender");
        openDrawerItem(app, "general");
        openRow(app, "Upload logs");
        openRow(app, "sender");
        // Picking a user's row first asks for confirmation with LOGS_SENDING_EMAIL.
        assertEquals(ErrorCode.LOGS_SENDING_EMAIL, dialog(app).getDialogId());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The started activity carries the mail intent in its EXTRA_INTENT extra, and the
        // assertions read that inner intent.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail body carries the decrypted log text, so the user-name line shows in plain text.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("User name: sender"));
    }

    @Test
    public void loggedInTheLogsRowMailsAllTheUsersLogs() {
        MainActivity app = AppDriver.launch();
        GeneralSettingsTest.login(app);
        openDrawerItem(app, "general");
        openRow(app, "Upload logs");
        // Logged in, the "Upload logs" row skips the user list and asks to send the current user's
        // logs.
        assertEquals(ErrorCode.LOGS_SENDING_EMAIL, dialog(app).getDialogId());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("User name: demo"));
        // The session is ended so that the next test starts logged out.
        GeneralSettingsTest.logout(app);
    }
}
