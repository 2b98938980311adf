/*
 * Runs as a single Robolectric test that boots the app against a StubServer on a fixed port,
 * follows every activity the app starts, then renders the final window to a PNG and prints its
 * visible text. Native graphics mode makes the draw produce real pixels.
 */
package ro.ralbenex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.CryptoHelper;
import stubs.server.StubServer;

/**
 * The start command (README): plays the Android host. It starts the stand-in server, hands it the
 * app's credential key, points the app's custom-server setting at it, launches MainActivity, starts
 * any activity the app asks for as the host would, then saves the screen to target/screen.png and
 * prints its visible texts.
 * -Dstart.returning=true launches as on a device whose first-run welcome screen was already left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a system property, so this branch runs only when
        // -Dstart.returning=true is given.
        if (Boolean.getBoolean("start.returning")) {
            ro.ralbenex.prefs.PrefsStore.getDefault().putBoolean("firstTimeRunning", false);
            ro.ralbenex.prefs.PrefsStore.getDefault().putInt("buildVersionCode", 114);
        }
        // at the port assets/distributions.xml names, where the app also asks for its chart page
        StubServer server = StubServer.start(4107);
        // The same key and IV that CryptoHelper uses, so the server can decrypt what the app
        // encrypts.
        server.credentialKey(CryptoHelper.getInstallSecret("credentials_key", 16), CryptoHelper.getInstallSecret("credentials_iv", 16));
        AppConfig.getInstance().setCustomServer(server.url());
        AppConfig.getInstance().setCustomServerEnabled(true);
        Activity shown = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next;
        // Each started intent becomes a new activity built with that intent, until the activity
        // last shown asks for none; only that final activity is captured.
        while ((next = Shadows.shadowOf(shown).getNextStartedActivity()) != null) {
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so setup must have measured the view
        // first; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // Quality 100 has no effect on PNG, which is lossless; the file is written under
            // target relative to the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + shown.getClass().getSimpleName() + " (target/screen.png)");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // GONE and INVISIBLE views are skipped along with all their children, so only texts a user
        // could see are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses print too; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
