package ro.ralbenex.android.login;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void loginLoadsSettingsAndOpensQuotes() {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        assertTrue(SessionManager.getInstance().isLoginInProgress());
    }
}
