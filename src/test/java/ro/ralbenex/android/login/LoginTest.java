/*
 * Login tests drive the login screen under Robolectric against the server that AppDriver.server()
 * returns, with one scenario per server answer: plain login, an empty or wrong password, no mobile
 * access, the licence, a server notice, a two-factor code, the save choices at logout, and
 * biometric enrolment. @Before logs out the SessionManager singleton and records PolicyAgreed as
 * true in the default shared preferences. Throughout, SessionManager.isLoginInProgress reads true
 * once a login has reached the quotes screen and false after a refusal, a declined licence or a
 * logout. The helpers dialogShown, answerLicence, logOutWithoutSaving and matchBiometrics are
 * reused across tests.
 */
package ro.ralbenex.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import equotes.cme.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.biometric.BiometricKeys;
import ro.ralbenex.biometric.SoftKeyStore;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.prefs.BiometricPrefs;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void loggedOutWithConsentGiven() {
        SessionManager.getInstance().logout(false);
        // The flag is written with commit, which is synchronous, so it is stored before any test
        // launches the app.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PolicyAgreed", true).commit();
    }

    static ErrorCode dialogShown(MainActivity app) {
        // dialogShown returns null when no dialog fragment is up, so it can be compared with an
        // ErrorCode directly.
        return AppDriver.dialog(app) == null ? null : AppDriver.dialog(app).getDialogId();
    }

    private static void loginAsDemo(MainActivity app) {
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        // Reaching the quotes screen is not enough on its own; the session must also report a
        // login in progress.
        assertTrue(SessionManager.getInstance().isLoginInProgress());
    }

    @Test
    public void loginLoadsSettingsAndOpensQuotes() {
        loginAsDemo(AppDriver.launch());
    }

    @Test
    public void emptyFieldAndWrongPasswordGetTheirDialogs() {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "");
        // This is checked right after connect, without waiting: an empty password is refused on
        // the spot.
        assertEquals(ErrorCode.NO_USER_OR_PASSWORD, dialogShown(app));
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        AppDriver.connect(app, "demo", "wrong");
        AppDriver.waitFor(() -> dialogShown(app) == ErrorCode.INCORRECT_USERNAME_OR_PASSWORD);
        // A refused password leaves the session without a login in progress.
        assertFalse(SessionManager.getInstance().isLoginInProgress());
    }

    @Test
    public void accountWithoutMobileAccessOpensItsSubscriptionPage() {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "viewer", "viewer123");
        // The wait also requires getDialog to be non-null, because the fragment can carry the code
        // before its Dialog exists and press needs the Dialog's buttons.
        AppDriver.waitFor(() -> dialogShown(app) == ErrorCode.NO_MOBILE_PROVISIONING_ERR && AppDriver.dialog(app).getDialog() != null);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> AppDriver.screen(app).getView().findViewById(R.id.webView) != null);
        String url = shadowOf((WebView) AppDriver.screen(app).getView().findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the prefix up to "usrnpass=" is checked; the value after it is not compared.
        assertTrue(url, url.startsWith(AppDriver.server().url() + "/subscribe?userName=viewer&usrnpass="));
    }

    /** Runs the licence screen the login asked for and hands its answer back. */
    private static void answerLicence(MainActivity app, int button) {
        AppDriver.connect(app, "newbie", "newbie123");
        ShadowActivity shadow = shadowOf(app);
        // The login starts the licence screen for a result. Robolectric does not run it, so the
        // test builds the activity from the same intent.
        AppDriver.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent intent = shadow.getNextStartedActivityForResult().intent;
        assertEquals(LicenseAgreementActivity.class.getName(), intent.getComponent().getClassName());
        LicenseAgreementActivity licence = Robolectric.buildActivity(LicenseAgreementActivity.class, intent).setup().get();
        licence.findViewById(button).performClick();
        // Either button finishes the licence screen, and its result code is read from the shadow.
        assertTrue(licence.isFinishing());
        // receiveResult hands the licence screen's result code back to MainActivity as if the
        // started activity had returned.
        shadow.receiveResult(intent, shadowOf(licence).getResultCode(), null);
    }

    @Test
    public void licenceAgreedContinuesTheLoginAndDeclinedLogsOut() {
        MainActivity app = AppDriver.launch();
        answerLicence(app, R.id.dontAgree);
        // The wait is for SessionManager.loading to clear, so the decline has been fully handled
        // before the checks.
        AppDriver.waitFor(() -> !SessionManager.getInstance().loading);
        assertFalse(SessionManager.getInstance().isLoginInProgress());
        assertTrue(AppDriver.screen(app) instanceof LoginFragment);

        // The same app instance is reused, so the second answer also shows that a declined licence
        // leaves the app able to log in again.
        answerLicence(app, R.id.agree);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        assertTrue(SessionManager.getInstance().isLoginInProgress());
    }

    @Test
    public void serverNoticeIsShownAndItsOkBeginsTheLogin() {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "notice", "notice123");
        AppDriver.waitFor(() -> dialogShown(app) == ErrorCode.LOGIN_SERVER_MESSAGE);
        // The dialog shows the server's notice text exactly as sent.
        assertEquals("Markets close early on Friday.", AppDriver.dialog(app).getMessage());
        // The login waits for the notice to be acknowledged; no session is in progress before OK.
        assertFalse(SessionManager.getInstance().isLoginInProgress());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        assertTrue(SessionManager.getInstance().isLoginInProgress());
    }

    /** User "secure": a wrong code opens the server's message page; a requested code logs in. */
    @Test
    public void twoFactorCodeIsRequestedThenLogsIn() throws Exception {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "secure", "secure123");
        CheckBox box = app.findViewById(R.id.twoFactorAuthenticationCheckBox);
        AppDriver.waitFor(box::isChecked); // the server asked for a code
        // A code request leaves the login unfinished until a valid code is sent.
        assertFalse(SessionManager.getInstance().isLoginInProgress());

        TextView code = app.findViewById(R.id.twoFactorAccessCodeEditTxt);
        // The code "000000" is refused, and the refusal opens ErrorMessageActivity for a result,
        // which the test builds from that intent.
        code.setText("000000");
        AppDriver.connect(app, "secure", "secure123");
        ShadowActivity shadow = shadowOf(app);
        AppDriver.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ErrorMessageActivity page = Robolectric.buildActivity(ErrorMessageActivity.class,
                shadow.getNextStartedActivityForResult().intent).setup().get();
        TextView text = page.findViewById(R.id.messageTxtView);
        assertEquals("The access code is not valid. Request a new code.", text.getText().toString());
        // Tapping the message finishes the page and starts an activity with the server's link as
        // its data.
        text.performClick();
        assertTrue(page.isFinishing());
        // the server's page opens in an outside browser, without the session token
        String link = shadowOf(page).getNextStartedActivity().getDataString();
        assertTrue(link, link.endsWith("?userName=secure"));

        // the distribution's code address (port 4107) is routed to the stand-in, as a network would
        ProxySelector old = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only URIs on port 4107 go through the HTTP proxy at the test server's port;
                // every other address connects directly.
                return Collections.singletonList(uri.getPort() != 4107 ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", AppDriver.server().port())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            app.findViewById(R.id.requestCodeButton).performClick();
            AppDriver.waitFor(() -> dialogShown(app) == ErrorCode.CODE_REQUEST_SUCCEEDED);
        } finally {
            // The default ProxySelector is JVM-wide, so it is restored in finally even if the wait
            // fails.
            ProxySelector.setDefault(old);
        }
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        // The server records the last code it issued per user, and entering that code completes
        // the login.
        assertNotNull(AppDriver.server().lastCode("secure"));
        code.setText(AppDriver.server().lastCode("secure"));
        AppDriver.connect(app, "secure", "secure123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
    }

    @Test
    public void logoutAsksWhereToSaveTheSettingsAndSavesThere() {
        MainActivity app = AppDriver.launch();
        // The three arrays are parallel: button i is pressed in round i and must leave the
        // settings on the device and on the server as the flags say. For example, round 2
        // (save_on_server_device) expects both, and round 3 (exit_without_save) expects neither.
        int[] buttons = {R.id.save_settings_on_device, R.id.save_settings_on_server, R.id.save_on_server_device, R.id.exit_without_save};
        boolean[] onDevice = {true, false, true, false};
        boolean[] onServer = {false, true, true, false};
        for (int i = 0; i < buttons.length; i++) {
            loginAsDemo(app);
            if (i == 1) { // with order entry connected too
                OeDriver.connectOe(app);
            }
            // Each round gives the first page a new name, so a save left over from an earlier
            // round cannot satisfy the checks.
            String name = "Page" + i;
            ((QMPage) QMSettings.getInstance().refreshPages().get(0)).setText(name);
            PrefsStore device = PrefsStore.getNamed("qmSettings"); // the user's own store
            // The device store is emptied before logging out, so the containment check only sees
            // what this round's choice wrote.
            device.putString("qmSettings", "");

            ((ListView) app.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
            AppDriver.waitFor(() -> AppDriver.screen(app) instanceof LoginFragment);
            // With a session open, the connect button on the login screen logs out and first asks
            // where to save.
            app.findViewById(R.id.connectBtn).performClick();
            AppDriver.waitFor(() -> dialogShown(app) == ErrorCode.SAVE_SETTINGS);
            AppDriver.dialog(app).getDialog().findViewById(buttons[i]).performClick();
            // After the session flag clears, the extra wait gives the logout's remaining steps a
            // chance to run before the dialog check.
            AppDriver.waitFor(() -> !SessionManager.getInstance().isLoginInProgress());
            AppDriver.waitFor(() -> true);
            assertNotEquals(ErrorCode.LOGGIN_OUT, dialogShown(app)); // the logout has ended

            assertEquals(onDevice[i], device.getString("qmSettings", "").contains(name));
            // The server's saved entry under "12" is read through String.valueOf, so a missing
            // entry becomes "null" and fails the containment check instead of throwing.
            assertEquals(onServer[i], String.valueOf(AppDriver.server().savedSettings("demo").get("12")).contains(name));
        }
    }

    private static void logOutWithoutSaving(MainActivity app) {
        ((ListView) app.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof LoginFragment);
        app.findViewById(R.id.connectBtn).performClick();
        AppDriver.waitFor(() -> dialogShown(app) == ErrorCode.SAVE_SETTINGS);
        AppDriver.dialog(app).getDialog().findViewById(R.id.exit_without_save).performClick();
        AppDriver.waitFor(() -> !SessionManager.getInstance().isLoginInProgress());
    }

    /**
     * A strong-biometric match on the prompt on screen. Robolectric's prompt shadow hands back no
     * crypto object, so the test passes the one the match unlocks: a cipher on the app's key.
     */
    private static void matchBiometrics(javax.crypto.Cipher unlocked) {
        AppDriver.waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        // The prompt's pending session is private in the shadow, so its callback and executor are
        // read through reflection.
        Object session = ReflectionHelpers.getStaticField(ShadowBiometricPrompt.class, "currentAuthenticateSession");
        android.hardware.biometrics.BiometricPrompt.AuthenticationCallback callback = ReflectionHelpers.getField(session, "callback");
        java.util.concurrent.Executor executor = ReflectionHelpers.getField(session, "executor");
        // The shadow's current prompt is cleared before the callback runs, so the next
        // matchBiometrics waits for a newly shown prompt.
        ShadowBiometricPrompt.reset();
        executor.execute(() -> callback.onAuthenticationSucceeded(new android.hardware.biometrics.BiometricPrompt.AuthenticationResult(
                new android.hardware.biometrics.BiometricPrompt.CryptoObject(unlocked), 2)));
    }

    /** Enrols with user, password and a biometric match, then logs in with the match alone. */
    @Test
    public void biometricEnrolmentThenBiometricLogin() {
        SoftKeyStore.install();
        MainActivity app = AppDriver.launch();
        ((TextView) app.findViewById(R.id.usernameEditTxt)).setText("demo");
        ((TextView) app.findViewById(R.id.passwordEditTxt)).setText("demo123");
        app.findViewById(R.id.connectWithBiometricsTextView).performClick();
        // Enrolment needs an encrypting cipher from the app's key, which encrypts the typed
        // credentials.
        matchBiometrics(BiometricKeys.getOrCreateSecretKey().createEncryptCipher());
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        // Enrolment stores the user name in BiometricPrefs.
        assertEquals("demo", BiometricPrefs.getUserName());

        logOutWithoutSaving(app);
        // The password field is empty after the logout, so the second login relies on the
        // biometric match alone.
        assertEquals("", ((TextView) app.findViewById(R.id.passwordEditTxt)).getText().toString());
        ((TextView) app.findViewById(R.id.usernameEditTxt)).setText("demo");
        app.findViewById(R.id.connectWithBiometricsTextView).performClick();
        // The login needs a decrypting cipher set up with the IV stored at enrolment, which is
        // kept as URL-safe Base64.
        matchBiometrics(BiometricKeys.getOrCreateSecretKey().createDecryptCipher(Base64.decode(BiometricPrefs.getIvData(), Base64.URL_SAFE)));
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
    }
}
