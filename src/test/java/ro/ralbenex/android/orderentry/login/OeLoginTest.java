/*
 * Exercises the order-entry login form reached from the general settings, one scenario per test,
 * each starting with OeDriver.login so the singletons left by the previous test are reset. The
 * tests cover connecting and disconnecting with the same button, the CQG demo login and its
 * logged-in dialog, a refused password, the dialogs that switch account, firm and username,
 * reconnecting with an earlier login, and a remembered login restored from settings saved on the
 * server. Results are checked both on the form's views and in OrderEntryManager, so the form and
 * the manager have to agree.
 */
package ro.ralbenex.android.orderentry.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.FirmSwitchDialog;
import ro.ralbenex.android.components.SaveSettingsDialog;
import ro.ralbenex.android.components.SwitchOEAccountDialog;
import ro.ralbenex.android.components.UsernameSwitchDialog;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class OeLoginTest {

    @Test
    public void connectsFromTheSettingsAndDisconnects() {
        MainActivity app = OeDriver.login();
        OeDriver.fromSettings(app);
        // Opened from the settings, the form hides its Skip button.
        assertEquals(View.GONE, app.findViewById(R.id.SkipBtn).getVisibility());
        // A fresh login offers three providers in the form's spinner.
        assertEquals(3, ((Spinner) app.findViewById(R.id.orderEntryProviderSpinner)).getCount());
        OeDriver.connectOe(app, "");
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected());
        Button connect = app.findViewById(R.id.connectBtn);
        // Once connected, the connect button shows the disconnect string and the username field is
        // locked.
        assertEquals(app.getString(R.string.id_loginscreen_disconnectbtn), connect.getText().toString());
        assertFalse(app.findViewById(R.id.usernameEditTxt).isEnabled());
        // An empty account field still ends with DEMO-1 as the active account.
        assertEquals("DEMO-1", OrderEntryManager.getInstance().getActiveAccountId());

        // The same button now disconnects, and afterwards its label and the username field go back
        // to their disconnected state.
        connect.performClick();
        AppDriver.waitFor(() -> !OrderEntryManager.getInstance().isConnected());
        assertEquals(app.getString(R.string.id_loginscreen_connectbtn), connect.getText().toString());
        assertTrue(app.findViewById(R.id.usernameEditTxt).isEnabled());
    }

    @Test
    public void cqgDemoLoginShowsTheLoggedInDialogWithUserAndAccount() {
        MainActivity app = OeDriver.login();
        OeDriver.fromSettings(app);
        OeDriver.provider(app, "CQG");
        CheckBox demo = app.findViewById(R.id.demoCheckBox);
        // The demo check box is visible once CQG is picked, and it is checked before connecting.
        assertEquals(View.VISIBLE, demo.getVisibility());
        demo.setChecked(true);
        OeDriver.connectOe(app, "DEMO-2");
        // This login ends in an OE_LOGGED_IN dialog whose message holds the username and the
        // account, "demo DEMO-2".
        AppDriver.waitFor(() -> OeDriver.dialog(app) != null && OeDriver.dialog(app).getDialogId() == ErrorCode.OE_LOGGED_IN);
        assertTrue(OeDriver.dialog(app).getMessage(), OeDriver.dialog(app).getMessage().contains("demo DEMO-2"));
        // The manager's confirm-orders flag is set after this login.
        assertTrue(OrderEntryManager.getInstance().isConfirmOrders());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheFormStaysOpen() {
        MainActivity app = OeDriver.login();
        // The form is filled by hand here, because connectOe(app, account) always types the right
        // password.
        OeDriver.fromSettings(app);
        ((EditText) app.findViewById(R.id.usernameEditTxt)).setText("demo");
        ((EditText) app.findViewById(R.id.passwordEditTxt)).setText("demo-wrong");
        ((EditText) app.findViewById(R.id.accountEditTxt)).setText("DEMO-2");
        app.findViewById(R.id.connectBtn).performClick();
        AppDriver.waitFor(() -> OeDriver.dialog(app) != null && OeDriver.dialog(app).getDialogId() == ErrorCode.INCORRECT_OE_USERNAME_OR_PASSWORD);
        assertFalse(OrderEntryManager.getInstance().isConnected());
        // Neither connected nor still connecting: the refused attempt has ended, and the button
        // still offers Connect.
        assertFalse(OrderEntryManager.getInstance().isConnecting());
        assertEquals(app.getString(R.string.id_loginscreen_connectbtn), ((Button) app.findViewById(R.id.connectBtn)).getText().toString());
    }

    @Test
    public void accountDialogSwitchesToTheTypedAccount() {
        MainActivity app = OeDriver.login();
        OeDriver.fromSettings(app);
        OeDriver.connectOe(app, "");
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected());
        // Earlier messages are dismissed first, because OeDriver.dialog looks up a single fragment
        // tag.
        OeDriver.closeMessages();
        app.findViewById(R.id.switchAccountButton).performClick();
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof SwitchOEAccountDialog);
        EditText account = OeDriver.dialog(app).getDialogView().findViewById(R.id.accountEditText);
        account.setText("DEMO-2");
        // IME_ACTION_DONE on the account field submits the dialog as the keyboard's Done key
        // would, with no button pressed.
        account.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(() -> "DEMO-2".equals(OrderEntryManager.getInstance().getActiveAccountId()));
        // The switch has to reach both the manager's active account and the form's account field.
        AppDriver.waitFor(() -> "DEMO-2".equals(((EditText) app.findViewById(R.id.accountEditTxt)).getText().toString()));
    }

    @Test
    public void ranLoginTakesTheFirmFromItsDialog() {
        MainActivity app = OeDriver.login();
        OeDriver.fromSettings(app);
        OeDriver.provider(app, "RAN");
        // For RAN the form hides remember-password and shows the firm field.
        assertEquals(View.GONE, app.findViewById(R.id.rememberPassCheckBox).getVisibility());
        assertEquals(View.VISIBLE, app.findViewById(R.id.oeFirmIDEditTxt).getVisibility());
        app.findViewById(R.id.switchFirmButton).performClick();
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof FirmSwitchDialog);
        ((EditText) OeDriver.dialog(app).getDialogView().findViewById(R.id.firmEditText)).setText("QST");
        // Yes on the FIRM_SWITCHED dialog puts the typed firm into the form's firm field, as the
        // next wait checks.
        OeDriver.press(app, ErrorCode.FIRM_SWITCHED, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> "QST".equals(((EditText) app.findViewById(R.id.oeFirmIDEditTxt)).getText().toString()));
        assertTrue(app.findViewById(R.id.connectBtn).isEnabled());
        OeDriver.connectOe(app, "");
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected());
        // After connecting, the selected account label is the firm, not an account id.
        assertEquals("QST", OrderEntryManager.getInstance().getSelectedAccountLabel());
    }

    @Test
    public void userNameDialogPutsTheTypedNameInTheForm() {
        MainActivity app = OeDriver.login();
        OeDriver.fromSettings(app);
        ((EditText) app.findViewById(R.id.passwordEditTxt)).setText("demo123");
        app.findViewById(R.id.switchUsernameButton).performClick();
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof UsernameSwitchDialog && OeDriver.dialog(app).getDialog() != null);
        EditText name = OeDriver.dialog(app).getDialogView().findViewById(R.id.usernameEditText);
        name.setText("trader2");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(() -> "trader2".equals(((EditText) app.findViewById(R.id.usernameEditTxt)).getText().toString()));
        assertTrue(app.findViewById(R.id.switchUsernameButton).isEnabled());
        // a name with no saved login clears the password and becomes the name the next login sends
        assertEquals("", ((EditText) app.findViewById(R.id.passwordEditTxt)).getText().toString());
        assertEquals("trader2", OrderEntryManager.getInstance().getMainUsername());
    }

    @Test
    public void anEarlierLoginTypedInAgainAfterAnotherNameConnects() {
        MainActivity app = OeDriver.login();
        OeDriver.fromSettings(app);
        OeDriver.connectOe(app, "");
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected());
        OeDriver.closeMessages();
        // The connect button disconnects the session made just above before the name is changed.
        app.findViewById(R.id.connectBtn).performClick();
        AppDriver.waitFor(() -> !OrderEntryManager.getInstance().isConnected());
        app.findViewById(R.id.switchUsernameButton).performClick();
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof UsernameSwitchDialog && OeDriver.dialog(app).getDialog() != null);
        EditText name = OeDriver.dialog(app).getDialogView().findViewById(R.id.usernameEditText);
        name.setText("trader2");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(() -> "trader2".equals(((EditText) app.findViewById(R.id.usernameEditTxt)).getText().toString()));
        // the session kept for demo is found again and becomes the selected one
        OeDriver.connectOe(app, "");
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected());
    }

    @Test
    public void rememberedLoginComesBackAfterTheSettingsAreSavedOnTheServer() {
        MainActivity app = OeDriver.login();
        OeDriver.fromSettings(app);
        ((CheckBox) app.findViewById(R.id.rememberPassCheckBox)).setChecked(true);
        OeDriver.connectOe(app, "DEMO-2");
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected());
        OeDriver.closeMessages();
        OeDriver.drawer(app, "general");
        // Saving from the general settings opens SaveSettingsDialog, whose save_settings_on_server
        // button sends the settings to the server.
        app.findViewById(R.id.saveSettings).performClick();
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof SaveSettingsDialog && OeDriver.dialog(app).getDialog() != null);
        OeDriver.dialog(app).getDialog().findViewById(R.id.save_settings_on_server).performClick();
        // The wait ends once the server's saved settings for demo hold the key "20".
        AppDriver.waitFor(() -> AppDriver.server().savedSettings("demo").containsKey("20"));

        // as after a restart of the app: only what the server kept comes back
        OrderEntryManager.getInstance().setMainUsername("");
        // The manager's in-memory login is cleared, so what the form shows next can only come from
        // the settings saved on the server.
        OrderEntryManager.getInstance().setSessionPassword("");
        OrderEntryManager.getInstance().setRulesUpdated(false);
        // login disconnects, logs out and launches a new activity, so the form below is built from
        // scratch.
        MainActivity again = OeDriver.login();
        OeDriver.fromSettings(again);
        assertEquals("demo", ((EditText) again.findViewById(R.id.usernameEditTxt)).getText().toString());
        assertEquals("demo123", ((EditText) again.findViewById(R.id.passwordEditTxt)).getText().toString());
        // Username, password and the remember check box all come back.
        assertTrue(((CheckBox) again.findViewById(R.id.rememberPassCheckBox)).isChecked());
    }
}
