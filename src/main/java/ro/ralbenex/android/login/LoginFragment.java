/*
 * Runs the login screen. It collects a username, password and optional two-factor code, checks
 * connectivity, and passes a hashed credential to SessionManager, whose result arrives at
 * LoginResponseHandler. One button toggles between connect and disconnect. showConnectState and
 * showDisconnectState switch the fields, labels and the meaning of the settings checkbox, and
 * logging out saves settings through SettingsManager with LoginHandler as listener. A biometric
 * path builds an encrypt or decrypt cipher in startBiometricAuth and hands it to a
 * BiometricPrompt. enrollBiometrics and loginWithBiometrics then store or recover credentials and
 * log in. onViewCreated must run before any click or biometric call, because it binds the views
 * and creates statusReporter, loginCallback and biometricAuth.
 */
package ro.ralbenex.android.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import java.net.URL;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import app.ui.theme.CvsViewUtils;
import equotes.cme.android.R;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.about.ResetPasswordFragment;
import ro.ralbenex.android.about.WebPageFragment;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.PrivacyPolicyDialog;
import ro.ralbenex.android.components.SaveSettingsDialog;
import ro.ralbenex.android.components.SaveSettingsHost;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.android.settings.SettingsDestination;
import ro.ralbenex.android.settings.SettingsManager;
import ro.ralbenex.biometric.BiometricHelper;
import ro.ralbenex.biometric.BiometricKeys;
import ro.ralbenex.biometric.CredentialCrypto;
import ro.ralbenex.biometric.SecretKeyCipher;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.request.LicenseAgreementRequest;
import ro.ralbenex.prefs.BiometricPrefs;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.session.SessionState;
import ro.ralbenex.util.tools.ColorUtils;
import ro.ralbenex.util.tools.DialogManager;

/**
 * The fragment displays login form.
 *
 */
public class LoginFragment extends BaseFragment implements SaveSettingsHost
{
  /**
   * Registered with SessionManager in onCreate and removed in onDestroy. Because the instance is
   * retained, this happens once per fragment object, not once per view.
   */
  private LoginController sessionListener;
  /**
   * Set in onCreate to the most recently created LoginFragment.
   */
  static BaseFragment activeInstance;
  /**
   * True while the disconnect state is shown. showDisconnectState sets it and showConnectState
   * clears it, and updateBiometricsButton hides the biometric button whenever it is true.
   */
  private boolean connected = false;

  /**
   * Rebuilt in onViewCreated and passed to every SessionManager login call made from this class.
   */
  private LoginResponseHandler loginCallback;

  EditText usernameField;
  EditText passwordField;
  CheckBox loadSettingsCheckBox;
  CheckBox twoFactorCheckBox;
  private LinearLayout requestCodeLayout;
  private EditText twoFactorCodeField;
  private Button requestCodeButton;
  private LinearLayout googleAuthLayout;
  Button connectButton;
  /**
   * Holds the keys "loadFromServer", "twoFactAuthLogin" and "mUsernameEditText" read and written
   * below.
   */
  PrefsStore settingsStore;
  /**
   * Every status shown on this screen goes through showLoginError, both errors and progress states
   * such as LOGGIN_IN and SAVING_SETTINGS.
   */
  LoginErrorDialogHelper statusReporter;
  /**
   * Created only once (see onViewCreated). It receives SettingsManager save results and the
   * positive button of the two-factor info dialog.
   */
  LoginHandler saveListener;
  SessionManager sessionManager;
  private Button biometricsButton;
  private TextView versionText;
  private TextView gettingStartedText;
  private TextView forgotPasswordText;

  /**
   * loginWithBiometrics calls getCipher on it without a null check, so it must be set before that
   * call.
   */
  BiometricPrompt.CryptoObject cipherProvider;

  private BiometricPrompt biometricAuth;

  /**
   * True means the prompt runs with an encrypt cipher so new credentials can be enrolled; false
   * means stored credentials will be decrypted. startBiometricAuth recomputes it on each call.
   */
  Boolean needsRegeneration = true;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 10 ends in either beginLogin or refreshAccount, and request code 11 retries the
    // biometric prompt. Any other code is ignored.
    switch (requestCode) {
      case 10:
        // Only result code 2 sends a LicenseAgreementRequest and then begins login; every other
        // result refreshes the account instead.
        if (resultCode == 2) {
          HeartbeatManager.getInstance();
          final LicenseAgreementRequest req = new LicenseAgreementRequest(null);
          NetworkRequestManager.getInstance().addRequest(req);

          SessionManager.getInstance().beginLogin();
        } else {
          SessionManager.getInstance().refreshAccount();
        }

        break;
      case 11:
        // The biometric calls in this class are only made on API 23 or later.
        if (Build.VERSION.SDK_INT >= 23) {
          startBiometricAuth();
        }

        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // A retained fragment keeps this object, and with it saveListener and sessionListener, across
    // configuration changes. onCreate therefore runs once while onViewCreated runs for each new
    // view.
    setRetainInstance(true);

    sessionListener = new LoginController(this);
    SessionManager.getInstance().addLoginListener(sessionListener);
    activeInstance = this;

    // With crash collecting disabled, consent is always applied as false. With it enabled, consent
    // is applied only once a "PolicyAgreed" value exists.
    if (FeatureRegistry.getInstance().isFeatureEnabled(Feature.CrashCollecting)) {
      final SharedPreferences defaultPrefsStore = PreferenceManager.getDefaultSharedPreferences(getContext());
      // The privacy dialog is registered only while no answer is stored. If the key is still
      // absent at the next check, no consent call is made on this run.
      if (!defaultPrefsStore.contains("PolicyAgreed")) {
        final BaseDialogFragment df = new PrivacyPolicyDialog();
        df.setTitleResource(R.string.id_info);
        df.registerForEvents();
      }

      // Update user preferences for crash reporting.
      if (defaultPrefsStore.contains("PolicyAgreed")) {
        final boolean userAgreed = defaultPrefsStore.getBoolean("PolicyAgreed", false);
        CVSApplication.getInstance().applyCrashlyticsConsent(userAgreed);
      }
    } else {
      CVSApplication.getInstance().applyCrashlyticsConsent(false);
    }
  }


  /**
   * Logs out without saving the settings.
   * @param isError true to disconnect right away.
   */
  public void exitWithoutSaving(boolean isError)
  {
    Logger.debug("Exit without save settings. Is forceDisconnect: "+isError);
    // A true argument disconnects at once with no status and no save. Otherwise the logging-out
    // status is shown and the ExitWithoutSave save reports to saveListener.
    if (isError) {
      SessionManager.getInstance().disconnect();
    } else {
      statusReporter.showLoginError(ErrorCode.LOGGIN_OUT, null);
      SettingsManager.getInstance().save(SettingsDestination.ExitWithoutSave, true, saveListener);
    }
  }

  /**
   * Only this variant lets the caller choose updateBaseline; the server and combined variants
   * always pass true.
   */
  public void saveSettingsOnDevice(boolean updateBaseline) {
    Logger.debug("Save Settings on Device");
    statusReporter.showLoginError(ErrorCode.SAVING_SETTINGS, null);
    SettingsManager.getInstance().save(SettingsDestination.Device, updateBaseline, saveListener);
  }

  public void saveSettingsOnServer() {
    Logger.debug("Save Settings on Server");
    statusReporter.showLoginError(ErrorCode.SAVING_SETTINGS, null);
    SettingsManager.getInstance().save(SettingsDestination.Server, true, saveListener);

  }

  public void saveSettingsOnServerAndDevice() {
    Logger.debug("Save Settings on Server and Device");
    statusReporter.showLoginError(ErrorCode.SAVING_SETTINGS, null);
    SettingsManager.getInstance().save(SettingsDestination.ServerAndDevice, true, saveListener);
  }

  /**
   * The button shows only when not connected, on API 23 or later, and when strong biometrics are
   * not reported as missing or unavailable hardware. For example, BIOMETRIC_ERROR_NONE_ENROLLED
   * leaves isUnavailable false, so the button stays visible and enrollment is handled later in
   * startBiometricAuth.
   */
  private void updateBiometricsButton() {
    if (!this.connected) {
      boolean canDisplayBiometricsButton = true;
      if (Build.VERSION.SDK_INT >= 23) {
        BiometricManager biometricManager = BiometricManager.from(CVSApplication.getInstance());
        int status = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        boolean isUnavailable = status == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ||
                status == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
        canDisplayBiometricsButton = !isUnavailable;
      } else {
        canDisplayBiometricsButton = false;
      }

      if (canDisplayBiometricsButton) {
        biometricsButton.setVisibility(View.VISIBLE);
        return;
      }
    }

    biometricsButton.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View v)
  {
      System.out.println("dialog click...");
    // Dispatches on the clicked view id; ids not listed fall through with no action.
    switch (v.getId())
    {
      case R.id.connectBtn:
      {
        // Log in only when no login is in progress and the session
        // hasn't expired.
        if (!sessionManager.isLoginInProgress() && !sessionManager.isSessionExpired())
        {
          OptionChainManager.getInstance();
          // Refreshes the reference before the login call; the condition above used the copy set
          // in onViewCreated.
          sessionManager = SessionManager.getInstance();

          // Verify that there is actually a connection to the internet connection.
          final int key = ColorUtils.DEFAULT_COLOR;
          // Uses the active network only. A null network or one that is not connected stops the
          // attempt with NO_INTERNET_CONNECTION before the fields are read.
          final ConnectivityManager cm = (ConnectivityManager) CVSApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
          final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
          final boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
          if (!isConnected) {
            sessionManager.setSessionExpired(false);
            statusReporter.showLoginError(ErrorCode.NO_INTERNET_CONNECTION, null);
          } else {
            final String username = usernameField.getText().toString();
            final String password = passwordField.getText().toString();

            // The login call receives this hash of username and password, never the typed
            // password. The hash is computed before the empty check, so empty input is hashed and
            // then rejected.
            String sessionToken = CredentialCrypto.INSTANCE.hashCredentials(username, password);
            // The two-factor field is read and sent whether or not the two-factor checkbox is
            // ticked, so it may be empty.
            final String accessToken = twoFactorCodeField.getText().toString();

            Logger.logUsername(username);
            if ("".equals(username) || "".equals(password))
            {
              Logger.debug("no user or mPasswordEditText");
              sessionManager.setSessionExpired(false);
              statusReporter.showLoginError(ErrorCode.NO_USER_OR_PASSWORD, null);
            }
            else
            {
              // SessionState receives the user, the hashed token and the code before the login
              // starts; the outcome is delivered to loginCallback.
              SessionState.setUserId(username);
              SessionState.setSessionToken(sessionToken);
              SessionState.setDeviceId(accessToken);
              statusReporter.showLoginError(ErrorCode.LOGGIN_IN, null);
              sessionManager.login(username, sessionToken, accessToken, true, loginCallback);
            }
          }
        }
        else // There is a login in progress or the session has expired.
        {
          // An expired session makes the press a no-op.
          if (sessionManager.isSessionExpired()) {
            return;
          }

          Logger.debug("Logout button pressed");
          // Here a login is in progress, so in practice the checkbox decides. In the disconnect
          // state it carries the save-settings label: unchecked logs out without saving, and
          // checked opens SaveSettingsDialog with this fragment as its SaveSettingsHost.
          if (!loadSettingsCheckBox.isChecked() || !SessionManager.getInstance().isLoginInProgress()) {
            statusReporter.showLoginError(ErrorCode.LOGGIN_OUT, null);
            SettingsManager.getInstance().save(SettingsDestination.ExitWithoutSave, true, saveListener);
          } else {
            synchronized (this)
            {
              Bundle args = new Bundle();
              args.putBoolean("USER_LOGOUT", true);
              final SaveSettingsDialog saveSettingsDiag = SaveSettingsDialog.newInstance(args);
              saveSettingsDiag.setHost(this);
              saveSettingsDiag.showDialog(getFragmentManager());
            }
          }
        }
        break;
      }
      case R.id.gettingStartedTextView: {
        Bundle args = new Bundle();
        // The configured getting-started URL is passed to WebPageFragment under the "url" key.
        String urlString = AppConfig.getInstance().getHowToStartUrl();
        args.putString("url", urlString);
        openScreenWithArgs(WebPageFragment.class, args);
        break;
      }
      case R.id.requestCodeButton: {
        boolean success;
        // An empty username stops the request with NO_USER before any network work.
        if (usernameField.getText().toString().isEmpty()) {
          statusReporter.showLoginError(ErrorCode.NO_USER, null);
        } else {
          InputMethodManager imm = (InputMethodManager) CVSApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
          if (imm != null) {
            // Hides the keyboard using the request button's window token; the call is skipped if
            // the service is unavailable.
            imm.hideSoftInputFromWindow(requestCodeButton.getWindowToken(), 0);
          }
          success = true;
          // Anything thrown while building the URL, the request or starting CodeRequestTask is
          // caught and reported as CODE_REQUEST_FAILED. The task's own outcome is handled by
          // CodeRequestTask, which is given this fragment.
          try {
            String username = usernameField.getText().toString();
            AppConfig config = AppConfig.getInstance();
            String hostName = config.getHostName();
            URL url = buildTwoFaUrl(hostName, username);
            CodeRequest codeRequest = new CodeRequest(getContext(), url);
            CodeRequestTask codeTask = new CodeRequestTask(this);
            codeTask.execute(new CodeRequest[]{codeRequest});
          } catch (Throwable ex) {
            success = false;
            Logger.logException(ex, "Login - request code via email failed ");
          }

          if (!success) {
            statusReporter.showLoginError(ErrorCode.CODE_REQUEST_FAILED, null);
          }
        }
        break;
      }
      case R.id.googleAuthenticatorLinkTextView: {
        Logger.debug("User pressed 'Google Authenticator'");
        // Launches the authenticator app when its package has a launch intent. Otherwise an
        // ACTION_VIEW intent opens the app's store page.
        Intent launchIntent = mainActivity.getPackageManager().getLaunchIntentForPackage("com.google.android.apps.authenticator2");
        if ( launchIntent == null ) {
          launchIntent = new Intent(Intent.ACTION_VIEW);
          launchIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.authenticator2"));
        }
        startActivity(launchIntent);
        break;
      }
      case R.id.forgotMyPasswordTextView: {
        Logger.logWithStackTrace("User pressed 'Forgot Your Password'", Thread.currentThread().getStackTrace());
        Bundle args = new Bundle();
        // The reset screen receives the typed username under "username", or an empty string if the
        // field is not bound yet.
        if (usernameField != null) {
          String username = usernameField.getText().toString();
          args.putString("username", username);
        } else {
          args.putString("username", "");
        }
        openScreenWithArgs(ResetPasswordFragment.class, args);
        break;
      }
      case R.id.connectWithBiometricsTextView: {
        // The button is hidden below API 23 by updateBiometricsButton, so this branch only logs.
        if (Build.VERSION.SDK_INT >= 23) {
          startBiometricAuth();
        } else {
          Logger.debug("SDK INT is too low. 'Sign In with Biometrics should be invisible to user'");
        }

        break;
      }
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Refreshes the biometric button first, then repeats the same hardware test to decide whether
    // to call createKeyPair.
    updateBiometricsButton();

    boolean isAvailable = true;


    if (Build.VERSION.SDK_INT >= 23) {
      BiometricManager biometricManager = BiometricManager.from(CVSApplication.getInstance());
      int status = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
      boolean isUnavailable = status == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ||
              status == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE;
      isAvailable = !isUnavailable;
    } else {
      isAvailable = false;
    }

    // The key pair call runs on every resume while hardware is usable; when it is not, only a
    // debug line is logged.
    if (isAvailable) {
      BiometricKeys.createKeyPair();
    } else {
      final String message = "Biometrics - Biometry is not available on the device.";
      Logger.debug(message);
    }
  }

  private void startBiometricAuth() {
    String user = usernameField.getText().toString();
    Logger.logUsername(user);

    // Biometrics need a typed username, because stored credentials are tied to the saved user
    // name.
    if (user.isEmpty()) {
      statusReporter.showLoginError(ErrorCode.BIOMETRICS_NO_USER, null);
    } else {
      BiometricHelper biometricHelper = BiometricHelper.INSTANCE;
      // A true result means the helper dealt with missing enrollment, and no prompt is shown.
      if (biometricHelper.showEnrollPromptIfNeeded(this)) {
        Logger.debug("Biometrics - The user has no enrolled biometric identities");
      } else {
        SecretKeyCipher securityKey = BiometricKeys.getOrCreateSecretKey();
        BiometricPrefs biometricPrefs = BiometricPrefs.INSTANCE;
        String savedUser = BiometricPrefs.getUserName();
        String encryptedData = BiometricPrefs.getEncryptedData();
        // Intrinsics.areEqual compares null-safely. For example, saved "anna" and typed "bob", or
        // any empty encrypted data, give true and an encrypt cipher for enrollment.
        // getEncryptedData must not return null, or length() throws.
        needsRegeneration = !Intrinsics.areEqual(savedUser, user) || encryptedData.length() == 0;

        if (securityKey != null) {
          Cipher cipher = null;
          if (needsRegeneration) {
            cipher = securityKey.createEncryptCipher();
          } else {
            // The stored IV is decoded with the URL_SAFE flag, so it must have been encoded with
            // the same flag for the decrypt cipher to match the stored data.
            byte[] iv = Base64.decode(BiometricPrefs.getIvData(), Base64.URL_SAFE);
            cipher = securityKey.createDecryptCipher(iv);
          }
          // A null cipher, typically from a failed decrypt setup, falls back to enrollment with a
          // fresh encrypt cipher. If that is also null, the method returns after logging and shows
          // no prompt or error.
          if (cipher == null) {
            Logger.debug("Biometrics - Cipher is null. All keys was regenerated. An exception was thrown while creating cipher.");
            needsRegeneration = true;
            cipher = securityKey.createEncryptCipher();
            if (cipher == null) {
              Logger.debug("Biometrics - All keys was regenerated but cipher is null");
              return;
            }
          }

          // The prompt carries the cipher as a CryptoObject, and its outcome goes to the
          // BiometricAuthCallback created in onViewCreated.
          this.biometricAuth.authenticate(biometricHelper.createPromptInfo(), new BiometricPrompt.CryptoObject(cipher));
        } else {
          // With no secret key, the helper's resetSession is called and no prompt is shown.
          Logger.logWithStackTrace("Biometrics - SecurityKey is null. Regenerating new one", Thread.currentThread().getStackTrace());
          biometricHelper.resetSession();
        }
      }
    }
  }

  /**
   * Appends to the provider's validation-code URL. For host "cme" in any case the username is
   * appended directly. Any other host is lower-cased and followed by "/sendcode?u=" and the
   * username, e.g. host "ABC" and user "jo" give base + "abc/sendcode?u=jo". Any failure is logged
   * and null is returned.
   */
  private URL buildTwoFaUrl(String hostName, String username) {
    URL ret = null;
    try {
      String url = AppConfig.getInstance().getDistributionConfig().getSelectedProvider().getRequestValidationCodeUrl();

      if (hostName.toLowerCase().equals("cme")) {
        url += username;
      } else {
        url += hostName.toLowerCase() + "/sendcode?u=" + username;
      }

      ret = new URL(url);
      System.err.println(ret);
    } catch (Throwable ex) {
      String message = "Login - 2FA email request url: " + ex;
      Logger.logError(message, null, this.getClass());
    }

    return ret;
  }

  @Override
  public void onViewCreated(View v, Bundle savedInstanceState)
  {
    Logger.logWithStackTrace("onViewCreated", Thread.currentThread().getStackTrace());

    setTitleRes(R.string.app_name);

    settingsStore = PrefsStore.getDefault();


    usernameField = (EditText)v.findViewById(R.id.usernameEditTxt);
    passwordField = (EditText)v.findViewById(R.id.passwordEditTxt);
    loadSettingsCheckBox = (CheckBox)v.findViewById(R.id.loadSettingsFromSrvCheckBox);
    twoFactorCheckBox = (CheckBox)v.findViewById(R.id.twoFactorAuthenticationCheckBox);
    requestCodeLayout = (LinearLayout)v.findViewById(R.id.requestCodeLinearLayout);
    twoFactorCodeField = (EditText)v.findViewById(R.id.twoFactorAccessCodeEditTxt);
    requestCodeButton = (Button)v.findViewById(R.id.requestCodeButton);
    googleAuthLayout = (LinearLayout)v.findViewById(R.id.googleAuthenticatorLinearLayout);
    gettingStartedText = (TextView) v.findViewById(R.id.gettingStartedTextView);
    forgotPasswordText = (TextView) v.findViewById(R.id.forgotMyPasswordTextView);
    connectButton = (Button) v.findViewById(R.id.connectBtn);
    versionText = (TextView) v.findViewById(R.id.versionTextView);
    biometricsButton = (Button) v.findViewById(R.id.connectWithBiometricsTextView);

    // saveListener survives view recreation with the retained instance, while statusReporter and
    // loginCallback are rebuilt for each new view.
    if (saveListener == null) {
      saveListener = new LoginHandler(this);
    }

    statusReporter = new LoginErrorDialogHelper(LoginFragment.this, saveListener);
    sessionManager = SessionManager.getInstance();

    loginCallback = new LoginResponseHandler(this);

    CvsViewUtils.underline(forgotPasswordText);
    CvsViewUtils.underline(gettingStartedText);

    // The listener is installed before setChecked, so restoring the stored value also passes
    // through it. It persists "loadFromServer" only while the checkbox has the connect-state
    // label; under the save-settings label it only logs.
    loadSettingsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (buttonView.getText().equals(mainActivity.getString(R.string.id_loginscreen_loadsettfromserver))) {
        Logger.debug("Load settings from server is set to: "+isChecked);
        settingsStore.putBooleanAsync("loadFromServer",isChecked);
      }
      else {
        Logger.debug("Save settings is set to: "+isChecked);
      }
    });
    final boolean loadFromServer = settingsStore.getBoolean("loadFromServer", true);
    loadSettingsCheckBox.setChecked(loadFromServer);

    // Every change is persisted and the code layouts are toggled. The info dialog opens only when
    // buttonView.isPressed() is true, i.e. when the user taps the box, so the programmatic
    // setChecked below updates layouts without a dialog.
    twoFactorCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
      BaseDialogFragment frag;
      int messageId;
      Logger.debug("Two FA is set to: " + isChecked);
      settingsStore.putBooleanAsync("twoFactAuthLogin", isChecked);

      if (isChecked) {
        requestCodeLayout.setVisibility(View.VISIBLE);
        googleAuthLayout.setVisibility(View.VISIBLE);

        if (!buttonView.isPressed()) return;
        frag = BaseDialogFragment.create(ErrorCode.TWO_FA_INFO);
        frag.setTitleResource(R.string.id_info);
        messageId = R.string.id_text_two_fa_info;

      } else {
        requestCodeLayout.setVisibility(View.GONE);
        googleAuthLayout.setVisibility(View.GONE);

        if (!buttonView.isPressed()) return;
        frag = BaseDialogFragment.create(ErrorCode.TWO_FA_INFO);
        frag.setTitleResource(R.string.id_info);
        messageId = R.string.id_text_two_fa_info_disable;
      }

      frag.setMessageResource(messageId);
      frag.putButtonLabel(android.content.DialogInterface.BUTTON_NEGATIVE, R.string.id_text_ok);
      // OK only dismisses; the learn-more button's click goes to saveListener.
      frag.setButton(android.content.DialogInterface.BUTTON_POSITIVE, R.string.id_welcome_learnmore, this.saveListener);
      DialogManager.getInstance().sendShow(frag);

    });

    final boolean twoFactorEnabled = FeatureRegistry.getInstance().isFeatureEnabled(Feature.TwoFactorAuthentication);
    {
      // With the feature off, both code layouts are hidden and the checkbox keeps its layout
      // visibility.
      if (twoFactorEnabled) {
        final boolean isTwoFaAvailable = settingsStore.getBoolean("twoFactAuthLogin", false);

        twoFactorCheckBox.setVisibility(View.VISIBLE);
        twoFactorCheckBox.setChecked(isTwoFaAvailable);

        // See if we should show page for getting two fact authentication
        if (isTwoFaAvailable) {
          requestCodeLayout.setVisibility(View.VISIBLE);
          googleAuthLayout.setVisibility(View.VISIBLE);
        } else {
          requestCodeLayout.setVisibility(View.GONE);
          googleAuthLayout.setVisibility(View.GONE);
        }
      } else {
        requestCodeLayout.setVisibility(View.GONE);
        googleAuthLayout.setVisibility(View.GONE);
      }
    }

    versionText.setText("v 5.1.1");
    // Restores the username saved in onDestroy; an empty stored value leaves the field as
    // inflated.
    String username = settingsStore.getString("mUsernameEditText", "");
    if (!"".equals(username))
      usernameField.setText(username);

    // Chooses the screen state from the session, so a view rebuilt during a login shows the
    // disconnect state.
    if (sessionManager.isLoginInProgress()) {
      showDisconnectState();
    } else {
      showConnectState();
    }


    // The main executor makes the prompt callbacks run on the main thread.
    Executor executor = ContextCompat.getMainExecutor(getContext());
    BiometricAuthCallback callback = new BiometricAuthCallback(this);
    biometricAuth = new BiometricPrompt(this, executor, callback);
  }

  /**
   * Switches the form back to its login state, with the fields enabled and the connect label on
   * the button.
   */
  final void showConnectState() {
    usernameField.setEnabled(true);
    passwordField.setEnabled(true);
    connectButton.setText(R.string.id_loginscreen_connectbtn);
    connectButton.setBackgroundResource(R.color.blue_state_colors);
    // The label is set before setChecked, so the checkbox listener sees the connect label and
    // writes "loadFromServer" back to the store.
    loadSettingsCheckBox.setText(R.string.id_loginscreen_loadsettfromserver);
    loadSettingsCheckBox.setChecked(settingsStore.getBoolean("loadFromServer", true));
    connected = false;

    updateBiometricsButton();

    final boolean twoFactorEnabled = FeatureRegistry.getInstance().isFeatureEnabled(Feature.TwoFactorAuthentication);
    if (twoFactorEnabled) {
      twoFactorCheckBox.setVisibility(View.VISIBLE);

      // see if we should show page for getting two fact authentication
      final boolean isTwoFaAvailable = settingsStore.getBoolean("twoFactAuthLogin", false);
      if (isTwoFaAvailable) {
        // Only requestCodeLayout is shown here; googleAuthLayout keeps whatever visibility it had.
        requestCodeLayout.setVisibility(View.VISIBLE);
      }
    }

    // When SessionState already holds a user id, focus goes to the password field.
    if (!SessionState.getUserId().isEmpty()) {
      passwordField.requestFocus();
    }
  }

  /**
   * Switches the form to its logged-in state. The fields are locked and the checkbox is
   * relabelled, so on logout it means save settings.
   */
  final void showDisconnectState() {
    usernameField.setEnabled(false);
    passwordField.setEnabled(false);
    connectButton.setText(R.string.id_loginscreen_disconnectbtn);
    connectButton.setBackgroundResource(R.color.red_state_colors);
    loadSettingsCheckBox.setText(R.string.id_text_save_settings_caps_s);
    // Must be set before updateBiometricsButton so that the call hides the button.
    connected = true;
    updateBiometricsButton();
    requestCodeLayout.setVisibility(View.GONE);
    twoFactorCheckBox.setVisibility(View.GONE);
  }

  /**
   * Shows the re-enroll error, clears stored biometric credentials and the session, and recreates
   * both the secret key and the key pair. onBiometricsError below recreates only the secret key.
   */
  final void onKeyRegenerationError(String message) {
    Logger.logError(message, null, null);
    statusReporter.showLoginError(ErrorCode.BIOMETRICS_REPEAT_ENROLL, null);
    BiometricPrefs.clearCredentials();
    SessionState.clear();
    BiometricKeys.recreateSecretKey();
    BiometricKeys.recreateKeyPair();
  }

  private void onBiometricsError(String message) {
    Logger.logError(message, null, null);
    statusReporter.showLoginError(ErrorCode.BIOMETRICS_AUTH_ERROR, null);
    BiometricPrefs.clearCredentials();
    SessionState.clear();
    BiometricKeys.recreateSecretKey();
  }

  /**
   * Checks run in order. An empty password gives BIOMETRICS_NO_PASSWORD. Without two-factor, an
   * empty signature or empty random bytes regenerate the keys. With two-factor, the code must be
   * non-empty and exactly six characters, so "12345" gives BIOMETRICS_INVALID_TWO_FA. A passing
   * case saves the credentials and calls loginWithTwoFactor with the password as given.
   */
  static void enrollBiometrics(LoginFragment self, String user, String password, String loginMethod) {
    Logger.debug("Biometrics - Enroll biometrics. User: " + user);
    String twoFactorCode = self.twoFactorCodeField.getText().toString();

    // The pair holds the signature first and the signed random bytes second.
    Pair<String, String> signatureBytes = BiometricHelper.INSTANCE.signRandomBytes();
    String signature = signatureBytes.getFirst();
    String randomBytes = signatureBytes.getSecond();

    if (!password.isEmpty()) {
      if (!self.twoFactorCheckBox.isChecked()) {
        if (signature.isEmpty() || randomBytes.isEmpty()) {
          self.onKeyRegenerationError("Biometrics - Regenerating KeyPair for Biometrics because Signature and random bytes is empty");
        } else {
          self.saveCredentials(user, password, twoFactorCode, "", signatureBytes, loginMethod);
          self.sessionManager.loginWithTwoFactor(user, password, twoFactorCode, loginMethod, true, self.loginCallback);
        }
      } else if (twoFactorCode.isEmpty()) {
        self.statusReporter.showLoginError(ErrorCode.BIOMETRICS_NO_TWO_FA, null);
      } else if (twoFactorCode.length() != 6) {
        self.statusReporter.showLoginError(ErrorCode.BIOMETRICS_INVALID_TWO_FA, null);
      } else {
        self.saveCredentials(user, password, twoFactorCode, "", signatureBytes, loginMethod);
        self.sessionManager.loginWithTwoFactor(user, password, twoFactorCode, loginMethod, true, self.loginCallback);
      }
    } else {
      self.statusReporter.showLoginError(ErrorCode.BIOMETRICS_NO_PASSWORD, null);
    }
  }

  /**
   * Decrypts the stored data with the prompt's cipher into a password and a registration id. A
   * null cipher or any empty value (password, registration id, signature, random bytes) goes to
   * onBiometricsError. Otherwise the values are saved and loginWithDetails is called.
   */
  static void loginWithBiometrics(LoginFragment self, String user, String loginMethod) {
    Logger.debug("Biometrics - Log In with biometrics. User" + user);
    Pair<String, String> signatureBytes = BiometricHelper.INSTANCE.signRandomBytes();
    String signature = signatureBytes.getFirst();
    String randomBytes = signatureBytes.getSecond();

    if (self.cipherProvider.getCipher() == null) {
      self.onBiometricsError("Biometrics - cipher is null. Cannot perform auth with biometrics");
    } else {
      String password;
      String registrationId;
      Pair<String, String> passwordAndRegistration = CredentialCrypto.INSTANCE.loadPasswordAndRegistrationId(BiometricPrefs.getEncryptedData(), self.cipherProvider.getCipher());
      password = passwordAndRegistration.getFirst();
      registrationId = passwordAndRegistration.getSecond();

      if (password.isEmpty()) {
        self.onBiometricsError("Biometrics - Password is empty");
      } else if (registrationId.isEmpty()) {
        self.onBiometricsError("Biometrics - Registration ID is empty");
      } else if (signature.isEmpty() || randomBytes.isEmpty()) {
        self.onBiometricsError("Biometrics - Signature and random bytes are empty");
      } else {
        self.saveCredentials(user, password, "", registrationId, signatureBytes, loginMethod);
        self.sessionManager.loginWithDetails(user, password, "", true, registrationId, randomBytes, "", signature, self.loginCallback);
      }
    }
  }

  /**
   * Writes into SessionState in this mapping: user id gets the username, session token the
   * password, device id the access token, email the registration id, display name the random
   * bytes, locale the signature, and region the login method. It then shows the logging-in status.
   */
  private void saveCredentials(String username, String password, String accessToken, String registrationId, Pair<String, String> signatureBytes, String loginMethod) {
    SessionState.setUserId(username);
    SessionState.setSessionToken(password);
    SessionState.setDeviceId(accessToken);
    SessionState.setEmail(registrationId);
    SessionState.setDisplayName(signatureBytes.getSecond());
    SessionState.setLocale(signatureBytes.getFirst());
    SessionState.setRegion(loginMethod);
    statusReporter.showLoginError(ErrorCode.LOGGIN_IN, null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflated without a parent; the fragment framework attaches the returned view.
    final View view = inflater.inflate(R.layout.login_screen, null);
    return view;
  }

  @Override
  public void onDestroy()
  {
    // Saves the trimmed username before teardown, which requires the view to have been bound by
    // onViewCreated. For a retained fragment this runs on final destruction, not on rotation.
    settingsStore.putStringAsync("mUsernameEditText", usernameField.getText().toString().trim());
    super.onDestroy();
    Logger.logWithStackTrace("onDestroy", Thread.currentThread().getStackTrace());
    // Unregisters the listener added in onCreate and drops the reference.
    SessionManager.getInstance().removeLoginListener(sessionListener);
    sessionListener = null;
  }
}
