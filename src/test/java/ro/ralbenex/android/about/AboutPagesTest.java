/*
 * Launches MainActivity through AppDriver for each test, opens the General drawer entry or the
 * login screen, clicks through to web, PDF and welcome screens and checks what they loaded. The
 * private helpers find views in the current content fragment and idle the main looper after each
 * click or back press, so the next screen is in place before the asserts run.
 */
package ro.ralbenex.android.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ro.ralbenex.android.about.GeneralSettingsTest.openDrawerItem;
import static ro.ralbenex.android.about.GeneralSettingsTest.openRow;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.launcher.WelcomeFragment;
import ro.ralbenex.android.login.LoginFragment;
import ro.ralbenex.ui.MainActivity;

/** About us, open source, what's new, quick start, help, and the reset-password page. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    private static WebView webView(MainActivity app) {
        return AppDriver.screen(app).getView().findViewById(R.id.webView);
    }

    /** The asset the PDF screen opened. */
    private static String pdf(MainActivity app) {
        // The PDF screen exposes the asset path it opened as the view's content description, which
        // is what this reads.
        return AppDriver.screen(app).getView().findViewById(R.id.pdfView).getContentDescription().toString();
    }

    private static void click(MainActivity app, int id) {
        AppDriver.screen(app).getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void back(MainActivity app) {
        // Back pops one screen; the looper idle lets the fragment transaction finish before the
        // next lookup.
        app.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensItsLinks() {
        MainActivity app = AppDriver.launch();
        openDrawerItem(app, "general");
        openRow(app, "About us");
        assertEquals("v 5.1.1", ((TextView) app.findViewById(R.id.about_us_version_txt)).getText().toString());
        // Only the trailing "B" of the traffic value is checked, not the number.
        assertTrue(((TextView) app.findViewById(R.id.totalTrafficValue)).getText().toString().endsWith("B"));

        click(app, R.id.about_us_support_email_txt);
        // The support link is expected to start a send intent rather than a screen; the test reads
        // that intent from the activity's shadow.
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@example.invalid", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(app, R.id.open_source_references);
        click(app, R.id.dragNDrop_textView_id);
        assertTrue(AppDriver.screen(app) instanceof WebContentFragment);
        assertEquals("http://www.apache.org/licenses/LICENSE-2.0.html", shadowOf(webView(app)).getLastLoadedUrl());
        // Two backs: one from the license page and one from the open-source list, returning to
        // About us.
        back(app);
        back(app);

        click(app, R.id.whatsNewTextView);
        assertTrue(AppDriver.screen(app) instanceof WelcomeFragment);
        // The same id is clicked twice: first on About us, which opens the welcome screen, then on
        // that screen, which opens the what's-new PDF.
        click(app, R.id.whatsNewTextView);
        assertEquals("help/html/help_section/html/non_oe/getting_started/whats_new.pdf", pdf(app));
        back(app);
        click(app, R.id.quickStartTextView);
        assertEquals("help/html/help_section/html/non_oe/getting_started/quick_start.pdf", pdf(app));
    }

    @Test
    public void helpComesFromTheAssetsAndItsPdfLinksOpenInThePdfViewer() throws Exception {
        MainActivity app = AppDriver.launch();
        openDrawerItem(app, "general");
        openRow(app, "Help");
        WebView web = webView(app);
        String page = "file:///android_asset/help/html/help_section/help_non_oe.html";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset proves the help page ships in the assets; a missing file
        // throws and fails the test.
        app.getAssets().open(page.substring("file:///android_asset/".length())).close();

        String base = "file:///android_asset/help/html/help_section/html/";
        // The web view client lets HTML pages load in place (false) but takes over PDF links
        // (true) and opens them in the PDF screen once the looper runs.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "non_oe/how_to_get_started.html"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + "common/two_fa_info.pdf"));
        ShadowLooper.idleMainLooper();
        assertEquals("help/html/help_section/html/common/two_fa_info.pdf", pdf(app));
    }

    @Test
    public void forgotPasswordOpensTheResetPageForTheTypedUser() {
        MainActivity app = AppDriver.launch();
        ((EditText) app.findViewById(R.id.usernameEditTxt)).setText("demo");
        click(app, R.id.forgotMyPasswordTextView);
        assertTrue(AppDriver.screen(app) instanceof WebContentFragment);
        // The reset page is built from the typed user name, so the text set above must reach it.
        assertEquals("http://localhost:4107/resetpassword?f=Demo&u=demo", shadowOf(webView(app)).getLastLoadedUrl());
        back(app);
        assertTrue(AppDriver.screen(app) instanceof LoginFragment);
    }
}
