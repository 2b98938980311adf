/*
 * Robolectric tests that build activities straight from the manifest, without AppDriver. They idle
 * the main looper by hand between steps. The first test follows a first run: MainActivity starts
 * WelcomeScreenActivity and finishes, and the welcome screen's skip starts MainActivity again,
 * which shows LoginFragment in content_frame. The second test presets "firstTimeRunning" and
 * "buildVersionCode" before building MainActivity. It then checks that the logged-out drawer has
 * three entries and that opening "qm" raises YOU_MUST_LOGIN.
 */
package ro.ralbenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.launcher.WelcomeScreenActivity;
import ro.ralbenex.android.login.LoginFragment;
import ro.ralbenex.fragment.item.TabItem;
import ro.ralbenex.prefs.PrefsStore;

/** The app starts from its manifest: welcome screen on first run, then the login screen and drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsWelcomeWhoseSkipReachesLogin() {
        // Robolectric creates the application named in the manifest, and this confirms that it is
        // CVSApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CVSApplication);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow records the started intent instead of launching it, so each next activity is
        // built by hand from that intent.
        Intent welcome = shadowOf(first).getNextStartedActivity();
        assertEquals(WelcomeScreenActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(first.isFinishing());

        WelcomeScreenActivity screen = Robolectric.buildActivity(WelcomeScreenActivity.class, welcome).setup().get();
        // Idling runs work posted during setup or by the click, such as fragment transactions,
        // before the next view lookup.
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.skipBtn).performClick();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity app = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment content = app.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(content instanceof LoginFragment);
        assertEquals(View.VISIBLE, app.findViewById(R.id.connectBtn).getVisibility());
    }

    @Test
    public void drawerListsItsEntriesAndAScreenNeedingLoginAsksForIt() {
        PrefsStore.getDefault().putBoolean("firstTimeRunning", false);
        PrefsStore.getDefault().putInt("buildVersionCode", 114);
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView drawer = app.findViewById(R.id.left_drawer);
        assertEquals(3, drawer.getAdapter().getCount());
        assertEquals("qm", ((TabItem) drawer.getAdapter().getItem(1)).name);

        // The drawer's click handler shows the dialog as the fragment tagged "dialogFragment", and
        // the test finds it by that tag after idling.
        drawer.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        BaseDialogFragment dialog = (BaseDialogFragment) app.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        assertNotNull(dialog);
        assertEquals(ErrorCode.YOU_MUST_LOGIN, dialog.getDialogId());
    }
}
