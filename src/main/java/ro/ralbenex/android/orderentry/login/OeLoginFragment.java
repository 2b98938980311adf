/*
 * Drives the order-entry login screen. onViewCreated binds the widgets, registers local-broadcast
 * receivers for account, username and firm switching, fills the fields from the order manager, and
 * then builds either the full login form or a reduced provider-only form, depending on isPts. The
 * connect button either starts a connect with encrypted credentials behind a blocking progress
 * dialog, or queues a logout request. The results arrive through onLoggedIn, onLoggedOut and
 * onStateChanged, which flip the button between connect and disconnect and lock or unlock the
 * inputs. Switch buttons broadcast show-dialog actions that come back through the receivers. The
 * receivers registered in onViewCreated are released in onDestroyView.
 */
package ro.ralbenex.android.orderentry.login;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import equotes.cme.android.R;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.about.ProviderArrayAdapter;
import ro.ralbenex.android.components.AccountPickerDialog;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.FirmSwitchDialog;
import ro.ralbenex.android.components.SwitchOEAccountDialog;
import ro.ralbenex.android.components.UsernameSwitchDialog;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.ConnectionType;
import ro.ralbenex.android.order.OrderProvider;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.request.OeLogoutRequest;
import ro.ralbenex.receivers.AccountListener;
import ro.ralbenex.receivers.AccountReceiver;
import ro.ralbenex.receivers.FirmListener;
import ro.ralbenex.receivers.FirmReceiver;
import ro.ralbenex.receivers.UsernameListener;
import ro.ralbenex.receivers.UsernameReceiver;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.CryptoHelper;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Displays an OrderEntryLogin screen
 * 
 */
public class OeLoginFragment extends OrderEntryFragment implements AccountListener, UsernameListener, FirmListener {

	/**
	 * Shared listener for both spinners, the checkboxes, the info image, the skip dialog's OK
	 * button and the account picker. It is created in onViewCreated before either form is built,
	 * because both form builders attach it.
	 */
	private LoginViewListener eventListener;
	/**
	 * Attached to the username, password, account and firm edit texts, so the keyboard action on
	 * each goes through one handler.
	 */
	private FocusNextOnEditorAction editorActionListener;
	/**
	 * The three switch dialogs are rebuilt on every open, so each field holds only the most recent
	 * instance.
	 */
	private SwitchOEAccountDialog accountDialog;
	private AppConfig settings;

	private UsernameSwitchDialog usernameDialog;
	private FirmSwitchDialog firmDialog;


	private LinearLayout systemLayout;
	private LinearLayout userAccountLayout;
	private LinearLayout settingsLayout;


	private TextView systemTextView;
	private TextView firmLabel;
	private TextView infoTextView;

	private Button connectButton;
	private Button skipButton;

	private ImageButton switchAccountButton;
	private ImageButton switchUsernameButton;
	private ImageButton switchFirmButton;

	private ImageView ptsImageView;
	private ImageView infoImageView;

	private CheckBox demoCheckBox;
	private CheckBox rememberPassCheckBox;
	private CheckBox connectAtStartupCheckBox;
	private CheckBox dontAskAgainCheckBox;

	private EditText firmIdEditText;
	/**
	 * Unlike the other views, these four edit texts and isOeRequired have package access rather
	 * than private.
	 */
	EditText accountEditText;
	EditText passwordEditText;
	EditText systemEditText;
	EditText usernameEditText;

	private Spinner firmIdSpinner;
	private Spinner providerSpinner;
	/**
	 * The saved username and password hold ciphertext from credentialTool.encrypt, not what the
	 * user typed. They start empty, so a PTS connect before any full-form connect sends empty
	 * strings.
	 */
	private String savedUsername = "";
	private String savedPassword = "";
	private String savedAccount = "";
	private String savedFirmId = "";
	/**
	 * Set in onViewCreated. It decrypts the stored username and password when the fields are
	 * filled and encrypts them again in onClick.
	 */
	private CryptoHelper credentialTool;

	/**
	 * Each showDialog call replaces these references. The progress dialogs are closed through
	 * DialogManager.dismissById with the error code, not through these fields.
	 */
	private BaseDialogFragment loggingInDialog;
	private BaseDialogFragment loggingOutDialog;
	private BaseDialogFragment skipDialog;
	private BaseDialogFragment genericDialog;

	/**
	 * Read from the "oeRequired" argument. A missing arguments bundle counts as false.
	 */
	boolean isOeRequired;
	/**
	 * When true, onLoggedIn presses back after a successful login, so the user returns to the
	 * screen that opened this one.
	 */
	private boolean shouldReturnToPrevious;

	/**
	 * Each receiver is created and registered in onViewCreated and must be cleared and
	 * unregistered in onDestroyView. Otherwise it keeps calling into a fragment whose views are
	 * gone.
	 */
	private AccountReceiver accountSwitchReceiver;
	private UsernameReceiver usernameSwitchReceiver;
	private FirmReceiver firmSwitchReceiver;


	/**
	 * Passes a null ServerError, so it suits only codes whose showDialog branch does not read it.
	 * GENERIC_DIALOG reads serverMessage from it.
	 */
	static void showOeDialog(OeLoginFragment fragment, ErrorCode errorCode) {
		fragment.showDialog(errorCode, null);
	}

	/**
	 * Builds the non-PTS form. It needs the views bound by onViewCreated. It refills the provider
	 * spinner, chooses how the firm is entered, shows the system row for RTH, and sets the connect
	 * button and lock state from the connection state.
	 */
	final void showFullLoginForm() {
		userAccountLayout.setVisibility(View.VISIBLE);
		settingsLayout.setVisibility(View.VISIBLE);
		ptsImageView.setVisibility(View.GONE);

		usernameEditText.setVisibility(View.VISIBLE);
		passwordEditText.setVisibility(View.VISIBLE);

		accountEditText.setVisibility(View.VISIBLE);
		infoTextView.setVisibility(View.VISIBLE);
		switchAccountButton.setVisibility(View.VISIBLE);

		demoCheckBox.setVisibility(View.VISIBLE);
		rememberPassCheckBox.setVisibility(View.VISIBLE);
		connectAtStartupCheckBox.setVisibility(View.VISIBLE);
		dontAskAgainCheckBox.setVisibility(View.VISIBLE);

		ArrayList<OrderProvider> providers = orderManager.getProviders();

		// Counts the non-RTH providers first to size the array. For example, providers [A, RTH, B]
		// give count 2 and, after the second loop, the array [A, B].
		int count = 0;
		for (OrderProvider p : orderManager.getProviders()) {
			if (!p.getProviderId().equals("RTH"))
				count++;
		}

		OrderProvider[] orderProviders = new OrderProvider[count];

		// the RTH provider is left out of the list
		int index = 0;
		for (int i = 0; i < providers.size(); i++) {
			OrderProvider p = providers.get(i);
			if (!p.getProviderId().equals("RTH")) orderProviders[index++] = p;
		}

		ArrayAdapter<OrderProvider> spinnerArrayAdapter = new ProviderArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, orderProviders);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		providerSpinner.setAdapter(spinnerArrayAdapter);

		// getPosition returns -1 when the selected provider is missing from the adapter, for
		// instance when it is the filtered RTH entry. The spinner then falls back to the first
		// entry.
		int position = spinnerArrayAdapter.getPosition(orderManager.getSelectedProvider());
		if (position < 0) position = 0;

		// select previous entry
		providerSpinner.setSelection(position);
		// Writes the spinner's choice back to the manager, so the manager agrees with the screen
		// even when the fallback picked index 0.
		orderManager.selectProviderFromList((OrderProvider) providerSpinner.getSelectedItem());

		// Clears the account unless the config is read-only. The RTH branch below may fill it
		// again.
		if (!settings.isReadOnly()) {
			accountEditText.setText("");
		}

		String firmId = orderManager.getSelectedAccountLabel();

		List<String> entryValues = null;

		if (orderManager.getSelectedSetting() != null) {
			entryValues = orderManager.getSelectedSetting().getOrders();
		}

		// The firm entry has three layouts. With no order list but remote available, it shows a
		// free-text field. With a non-empty list, it shows the same text field, and the spinner is
		// filled but hidden. Otherwise the firm row is hidden. An empty list therefore hides the
		// row even when remote is available.
		if (entryValues == null && settings.isRemoteAvailable()) {
			firmLabel.setVisibility(View.VISIBLE);
			firmIdEditText.setVisibility(View.VISIBLE);
			firmIdEditText.setText(firmId);
			switchFirmButton.setVisibility(View.VISIBLE);

		} else if (entryValues != null && entryValues.size() > 0) {

			firmLabel.setVisibility(View.VISIBLE);
			firmIdEditText.setVisibility(View.VISIBLE);
			firmIdEditText.setText(firmId);
			firmIdSpinner.setVisibility(View.GONE);
			switchFirmButton.setVisibility(View.VISIBLE);

			// The spinner is populated even while hidden. onClick reads the spinner only when it
			// is the visible firm control.
			ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, entryValues);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			firmIdSpinner.setAdapter(adapter);
			// Preselects the current firm label, or the first entry when the label is not in the
			// list.
			position = adapter.getPosition(firmId);
			if (position < 0) position = 0;
			firmIdSpinner.setSelection(position);

		} else {
			firmIdEditText.setVisibility(View.GONE);
			firmLabel.setVisibility(View.GONE);
			firmIdSpinner.setVisibility(View.GONE);
			switchFirmButton.setVisibility(View.GONE);

		}
		if (settings.isRthProvider()) {
			systemLayout.setVisibility(View.VISIBLE);

			// A null routing mode leaves the system text as it was.
			ConnectionType mode = OrderEntryManager.getInstance().getRoutingMode();
			if (mode != null) {
				systemEditText.setText(mode.getDisplayName());
			}

			// Shows the live active account only when its firm matches the selected provider's id;
			// otherwise the stored credential account is shown. Without a selected setting the
			// field is left as it is.
			if (OrderEntryManager.getInstance().getActiveAccount() != null && OrderEntryManager.getInstance().getSelectedSetting() != null && OrderEntryManager.getInstance().getActiveAccount().getFirm().equals(OrderEntryManager.getInstance().getSelectedSetting().getProvider().getProviderId())) {
				accountEditText.setText(OrderEntryManager.getInstance().getActiveAccountId());
			} else if (orderManager.getSelectedSetting() != null && orderManager.getSelectedSetting().getInfo() != null) {
				accountEditText.setText(orderManager.getSelectedSetting().getInfo().getLabel());
			}

		} else {
			systemLayout.setVisibility(View.GONE);
		}

		// The skip button exists only when the screen was opened with "oeRequired" set.
		if (getArguments() != null && getArguments().getBoolean("oeRequired", false)) {
			skipButton.setVisibility(View.VISIBLE);
		} else {
			skipButton.setVisibility(View.GONE);
		}

		// While connected, every input except the connect (now disconnect) button is locked, so
		// the shown credentials match the live session.
		if (orderManager.isConnected()) {
			connectButton.setText(getString(R.string.id_loginscreen_disconnectbtn));
			connectButton.setBackgroundResource(R.color.red_state_colors);
			providerSpinner.setEnabled(false);
			switchUsernameButton.setEnabled(false);
			setTextFieldsEnabled(false);
			setCheckBoxesEnabled(false);
		} else {
			connectButton.setText(getString(R.string.id_loginscreen_connectbtn));
			connectButton.setBackgroundResource(R.color.blue_state_colors);
			providerSpinner.setEnabled(true);
			switchUsernameButton.setEnabled(true);
			setTextFieldsEnabled(true);
			setCheckBoxesEnabled(true);
		}

		// Passing the connected state lets updateAutoConnectEnabled lock the switch-account button
		// while a session is up, when no override applies.
		updateAutoConnectEnabled(orderManager.isConnected());

		// Default, RTH and RAN providers hide the demo box. RAN also hides and unchecks
		// remember-password and don't-ask-again, so onClick reads remember-password as false.
		if (settings.isDefaultProvider() || settings.isRthProvider() || settings.isRanProvider()) {
			demoCheckBox.setVisibility(View.GONE);
			if (settings.isRanProvider()) {
				rememberPassCheckBox.setVisibility(View.GONE);
				rememberPassCheckBox.setChecked(false);
				dontAskAgainCheckBox.setVisibility(View.GONE);
				dontAskAgainCheckBox.setChecked(false);
			}

		} else {

			// The listener is attached before setChecked, so restoring the confirm-orders state
			// fires it if the box changes state.
			demoCheckBox.setOnCheckedChangeListener(eventListener);
			demoCheckBox.setChecked(orderManager.isConfirmOrders());
		}

		// connect at startup
		connectAtStartupCheckBox.setOnCheckedChangeListener(eventListener);

		// remember password
		rememberPassCheckBox.setOnCheckedChangeListener(eventListener);

		dontAskAgainCheckBox.setOnCheckedChangeListener(eventListener);

        // Only one field gets the DONE keyboard action: the first visible one in this order. The
        // chain tests the system view first and the username field last.
        if (systemTextView != null && systemTextView.getVisibility() == View.VISIBLE) {
            systemTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (firmIdEditText != null && firmIdEditText.getVisibility() == View.VISIBLE) {
            firmIdEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (accountEditText != null && accountEditText.getVisibility() == View.VISIBLE) {
            accountEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (passwordEditText != null && passwordEditText.getVisibility() == View.VISIBLE) {
            passwordEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (usernameEditText != null && usernameEditText.getVisibility() == View.VISIBLE) {
            usernameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
	}

	@Override
	public void onDismiss() {
		if (orderManager.isConnecting())
			showDialog(ErrorCode.OE_LOGGING_IN, null);

	}

	@Override
	public void onDestroyView() {
		// Each receiver first drops its listener and is then unregistered from the same
		// application-context LocalBroadcastManager it was registered with in onViewCreated.
		super.onDestroyView();
		accountSwitchReceiver.clearListener();

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(accountSwitchReceiver);
		usernameSwitchReceiver.clearListener();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(usernameSwitchReceiver);
		firmSwitchReceiver.clearListener();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(firmSwitchReceiver);
	}

	@SuppressLint("NewApi")
	@Override
	public void onLoggedIn() {
		Logger.log("User is logged on OE ", null, null);
		connectButton.setText(getString(R.string.id_loginscreen_disconnectbtn));
		connectButton.setBackgroundResource(R.color.red_state_colors);
		providerSpinner.setEnabled(false);
		switchUsernameButton.setEnabled(false);
		usernameEditText.setEnabled(false);
		passwordEditText.setEnabled(false);
		// These are the ciphertexts from onClick. onViewCreated decrypts them from the manager the
		// next time the screen is built.
		orderManager.setMainUsername(savedUsername);
		orderManager.setSessionPassword(savedPassword);

		DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());

		setTextFieldsEnabled(false);
		setCheckBoxesEnabled(false);

		// With RTH, the account row is shown and filled with the live active account id from the
		// session.
		if (AppConfig.getInstance().isRthProvider()) {
			if (infoTextView != null)
				infoTextView.setVisibility(View.VISIBLE);
			if (switchAccountButton != null)
				switchAccountButton.setVisibility(View.VISIBLE);
			if (accountEditText != null) {
				accountEditText.setVisibility(View.VISIBLE);
				accountEditText.setText(OrderEntryManager.getInstance().getActiveAccountId());
			}
		}

		// PTS mode leaves the switch-account button as it is.
		if (!orderManager.isPts()) {
			updateAutoConnectEnabled(true);
		}

		// Runs last, after the screen state is updated, and only when the "returnToPreviousScreen"
		// argument was set.
		if (shouldReturnToPrevious) {
			getActivity().onBackPressed();
		}
	}

	@Override
	public void onAccountSwitchFailed() {
		Logger.log("onOEAccountSwitchFailed ", null, null);
		switchAccountButton.setEnabled(true);
		connectButton.setEnabled(true);
		setLoadingTitle(false);
	}

	@Override
	public void onAccountSwitched(String accountId, boolean isServerResponse) {
		// A server response shows the manager's active account id. A local switch shows the id
		// that was passed in.
		if (isServerResponse)
			accountEditText.setText(orderManager.getActiveAccountId());
		else
			accountEditText.setText(accountId);

		Logger.log("onOEAccountSwitched " + accountEditText.getText(), null, null);
		switchAccountButton.setEnabled(true);
		connectButton.setEnabled(true);
		setLoadingTitle(false);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.connectBtn) {
			if (!orderManager.isConnected()) {
				// A tap while a connect is pending is ignored, so a second connect is not issued.
				if (orderManager.isConnecting()) {
					return;
				} else {
					Logger.log("User is logging to OE ", null, null);
				}

				boolean rememberPass=false;
				boolean connectAtStartUp = false;
				boolean simulatedFireOrders= false;

				// In PTS mode the fields are not read. The saved values from earlier and all three
				// flags as false are sent.
				if (!orderManager.isPts()) {
					// Encrypted with the same true flag that onViewCreated uses to decrypt, and
					// kept in fields so onLoggedIn can store them.
					savedUsername = credentialTool.encrypt(usernameEditText.getText().toString(), true);
					savedPassword = credentialTool.encrypt(passwordEditText.getText().toString(), true);
					savedAccount = accountEditText.getText().toString();

					// The firm comes from whichever control is visible: the text field, then the
					// spinner. If neither is visible, it comes from the manager's selected account
					// label.
					if (firmIdEditText.getVisibility() == View.VISIBLE) {
						savedFirmId = firmIdEditText.getText().toString();
					} else if (firmIdSpinner.getVisibility() == View.VISIBLE) {

						Logger.log("firm id item " + firmIdSpinner.getSelectedItem(), null, null);
						savedFirmId = (String) firmIdSpinner.getSelectedItem();
					} else {
						savedFirmId = OrderEntryManager.getInstance().getSelectedAccountLabel();

					}

					rememberPass = rememberPassCheckBox.isChecked();
					connectAtStartUp = connectAtStartupCheckBox.isChecked();
					simulatedFireOrders = demoCheckBox.isChecked();

				}

				// The logging-in dialog is non-cancelable and is closed only by onLoggedIn or
				// onStateChanged.
				orderManager.connect(savedUsername, savedPassword, savedAccount, simulatedFireOrders, connectAtStartUp, rememberPass, savedFirmId);
				showDialog(ErrorCode.OE_LOGGING_IN, null);

			} else {

				// The logout dialog is shown before the request is queued, so it is already up
				// when onLoggedOut dismisses it.
				showDialog(ErrorCode.OE_LOGGING_OUT, null);

				// The request reports through the order-entry manager's event handler. Completion
				// reaches onLoggedOut, which closes the dialog shown above.
				OeLogoutRequest request = new OeLogoutRequest(OrderEntryManager.getInstance().getEventHandler());
				NetworkRequestManager.getInstance().addRequest(request);

				Logger.logWithStackTrace("User logging out from OE ", Thread.currentThread().getStackTrace());
			}
		} else if (id == R.id.SkipBtn) {
			// Posts a heartbeat before showing the skip confirmation. That dialog's OK goes to
			// eventListener.
			HeartbeatManager.getInstance().postHeartbeatEvent();
			showDialog(ErrorCode.OE_REQUIRED_SKIP, null);
		} else if (id == R.id.switchAccountButton) {
			Logger.logWithStackTrace("Switch Account Button was pressed", Thread.currentThread().getStackTrace());

			// Switch buttons do not open dialogs directly; they broadcast an action that this
			// fragment's own receiver turns into on...Dialog, the same path other screens can
			// use.
			Intent i = new Intent("ACTION_SHOW_OE_ACCOUNT_DIALOG");
			// The broadcast goes through the activity's LocalBroadcastManager instance, which is
			// the same singleton the receivers were registered on through the application context.
			LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(i);

		} else if (id == R.id.switchUsernameButton) {
			Logger.logWithStackTrace("Switch User Name Button was pressed", Thread.currentThread().getStackTrace());

			Intent i = new Intent("ACTION_SHOW_OE_USERNAME_DIALOG");
			LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(i);

		} else if (id == R.id.switchFirmButton) {

			Logger.logWithStackTrace("Switch Firm Button was pressed", Thread.currentThread().getStackTrace());
			Intent i = new Intent("ACTION_SHOW_OE_FIRM_DIALOG");
			LocalBroadcastManager.getInstance(mainActivity).sendBroadcast(i);

		} else if (id == R.id.oeSystemRightArrow) {

			Logger.log("System Right Arrow was pressed", null, null);
			// The picker is built with the shared listener and registers for its own events rather
			// than being shown here.
			AccountPickerDialog.newInstance(eventListener).registerForEvents();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (OrderEntryManager.getInstance().isConnecting()) {
			showDialog(ErrorCode.OE_LOGGING_IN, null);
		}

	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {


		accountSwitchReceiver = new AccountReceiver();
		accountSwitchReceiver.setListener(this);

		// Each receiver takes four actions: the show-dialog action sent by this fragment's switch
		// buttons, plus switched, failed and switching status actions.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_SHOW_OE_ACCOUNT_DIALOG"));

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED_FAILED"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_IS_SWITCHING"));

		usernameSwitchReceiver = new UsernameReceiver();
		usernameSwitchReceiver.setListener(this);

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(usernameSwitchReceiver, new IntentFilter("ACTION_SHOW_OE_USERNAME_DIALOG"));

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(usernameSwitchReceiver, new IntentFilter("ACTION_OE_USERNAME_SWITCHED"));

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(usernameSwitchReceiver, new IntentFilter("ACTION_OE_USERNAME_SWITCHED_FAILED"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(usernameSwitchReceiver, new IntentFilter("ACTION_OE_USERNAME_IS_SWITCHING"));

		// firm receiver
		firmSwitchReceiver = new FirmReceiver();
		firmSwitchReceiver.setListener(this);

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(firmSwitchReceiver, new IntentFilter("ACTION_SHOW_OE_FIRM_DIALOG"));

		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(firmSwitchReceiver, new IntentFilter("ACTION_OE_FIRM_SWITCHED"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(firmSwitchReceiver, new IntentFilter("ACTION_OE_FIRM_SWITCHED_FAILED"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(firmSwitchReceiver, new IntentFilter("ACTION_OE_FIRM_IS_SWITCHING"));

		setTitleRes(R.string.id_oeloginscreen_orderentry);
		// Both flags default to false when the arguments or keys are absent.
		isOeRequired = getArguments() != null && getArguments().getBoolean("oeRequired", false);
		shouldReturnToPrevious = getArguments() != null && getArguments().getBoolean("returnToPreviousScreen", false);
		eventListener = new LoginViewListener(this);
		editorActionListener = new FocusNextOnEditorAction(this);
		settings = AppConfig.getInstance();
		firmIdSpinner = (Spinner) view.findViewById(R.id.oeFirmIDSpinner);
		providerSpinner = (Spinner) view.findViewById(R.id.orderEntryProviderSpinner);
		firmIdSpinner.setOnItemSelectedListener(eventListener);
		providerSpinner.setOnItemSelectedListener(eventListener);

		systemTextView = (TextView) view.findViewById(R.id.oeSystemTxtview);
		systemEditText = (EditText) view.findViewById(R.id.oeSystemEditText);
		userAccountLayout = (LinearLayout) view.findViewById(R.id.userAccountLayout);
		settingsLayout = (LinearLayout) view.findViewById(R.id.settingsLayout);

		ptsImageView = (ImageView) view.findViewById(R.id.ptsImageView);

		usernameEditText = (EditText) view.findViewById(R.id.usernameEditTxt);
		// Focus starts on the username field.
		usernameEditText.requestFocus();
		usernameEditText.setOnEditorActionListener(editorActionListener);

		passwordEditText = (EditText) view.findViewById(R.id.passwordEditTxt);
		passwordEditText.setOnEditorActionListener(editorActionListener);

		accountEditText = (EditText) view.findViewById(R.id.accountEditTxt);
		accountEditText.setOnEditorActionListener(editorActionListener);

		firmIdEditText = (EditText) view.findViewById(R.id.oeFirmIDEditTxt);
		firmIdEditText.setOnEditorActionListener(editorActionListener);

		switchFirmButton = (ImageButton) view.findViewById(R.id.switchFirmButton);

		demoCheckBox = (CheckBox) view.findViewById(R.id.demoCheckBox);
		rememberPassCheckBox = (CheckBox) view.findViewById(R.id.rememberPassCheckBox);
		connectAtStartupCheckBox = (CheckBox) view.findViewById(R.id.connectAtStartupCheckBox);
		dontAskAgainCheckBox = (CheckBox) view.findViewById(R.id.dontAskAgainCheckBox);
		connectButton = (Button) view.findViewById(R.id.connectBtn);
		switchAccountButton = (ImageButton) view.findViewById(R.id.switchAccountButton);
		switchUsernameButton = (ImageButton) view.findViewById(R.id.switchUsernameButton);
		skipButton = (Button) view.findViewById(R.id.SkipBtn);
		credentialTool = CryptoHelper.getInstance();
		firmLabel = (TextView) view.findViewById(R.id.textView7);
		infoTextView = (TextView) view.findViewById(R.id.textView3);
		infoImageView = (ImageView) view.findViewById(R.id.imageView6);
		infoImageView.setOnClickListener(eventListener);
		systemLayout = (LinearLayout) view.findViewById(R.id.systemLinearLayout);
		// Fills the form from the manager. The username and password are decrypted. The account
		// shows the live account id only when its firm equals the endpoint of the selected
		// setting's info, shows the setting's label otherwise, and stays empty when the active
		// account, setting or info is missing.
		if (orderManager != null) {
			usernameEditText.setText(credentialTool.decrypt(orderManager.getMainUsername(), true));
			passwordEditText.setText(credentialTool.decrypt(orderManager.getSessionPassword(), true));
			String account = "";
			if (orderManager.getActiveAccount() != null && orderManager.getSelectedSetting() != null && orderManager.getSelectedSetting().getInfo() != null) {
				if (orderManager.getActiveAccount().getFirm().equals(orderManager.getSelectedSetting().getInfo().getEndpoint())) {
					account = orderManager.getActiveAccountId();
				} else {
					account = orderManager.getSelectedSetting().getInfo().getLabel();
				}
			}
			accountEditText.setText(account);
			rememberPassCheckBox.setChecked(orderManager.isRulesUpdated());
			connectAtStartupCheckBox.setChecked(orderManager.isPasswordSaved());
			dontAskAgainCheckBox.setChecked(orderManager.isOffline());
		}

		// PTS mode gets the provider-only form. Everything else gets the full credential form.
		if (orderManager.isPts()) {
			showSwitchOnlyForm();
		} else {
			showFullLoginForm();
		}

	}

	/**
	 * Builds the PTS form. It hides the credential block and the checkboxes, shows the PTS image,
	 * lists every provider including RTH, and sets the connect button from the connection state.
	 */
	final void showSwitchOnlyForm() {

		connectButton.setText(getString(R.string.id_loginscreen_connectbtn));
		connectButton.setBackgroundResource(R.color.blue_state_colors);
		ptsImageView.setVisibility(View.VISIBLE);
		connectAtStartupCheckBox.setVisibility(View.GONE);

		userAccountLayout.setVisibility(View.GONE);
		rememberPassCheckBox.setVisibility(View.GONE);
		dontAskAgainCheckBox.setVisibility(View.GONE);
		demoCheckBox.setVisibility(View.GONE);


		ArrayList<OrderProvider> providers = orderManager.getProviders();
		// Unlike the full form, nothing is filtered out, so the array has one slot per provider.
		OrderProvider[] orderProviders = new OrderProvider[providers.size()];
		for (int i = 0; i < providers.size(); i++) {
			OrderProvider p = providers.get(i);
			orderProviders[i] = p;
		}
		ArrayAdapter<OrderProvider> spinnerArrayAdapter = new ProviderArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, orderProviders);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		providerSpinner.setAdapter(spinnerArrayAdapter);
		// Falls back to the first provider when the selected one is not listed. Here the choice is
		// not written back to the manager.
		int position = spinnerArrayAdapter.getPosition(orderManager.getSelectedProvider());
		if (position < 0) position = 0;

		// select previous entry
		providerSpinner.setSelection(position);

		if (orderManager.isConnected()) {
			connectButton.setText(getString(R.string.id_loginscreen_disconnectbtn));
			connectButton.setBackgroundResource(R.color.red_state_colors);
			providerSpinner.setEnabled(false);
		} else {
			connectButton.setText(getString(R.string.id_loginscreen_connectbtn));
			connectButton.setBackgroundResource(R.color.blue_state_colors);
			providerSpinner.setEnabled(true);
		}
	}

	/**
	 * Each null check skips a view that has not been bound, so the call only touches the views
	 * that exist.
	 */
	private void setCheckBoxesEnabled(boolean enabled) {
		if (demoCheckBox != null) {
			demoCheckBox.setEnabled(enabled);
		}
		if (rememberPassCheckBox != null) {
			rememberPassCheckBox.setEnabled(enabled);
		}
		if (connectAtStartupCheckBox != null) {
			connectAtStartupCheckBox.setEnabled(enabled);
		}
		if (dontAskAgainCheckBox != null) {
			dontAskAgainCheckBox.setEnabled(enabled);
		}
	}

	/**
	 * Covers the credential fields and the firm spinner. The provider spinner and the switch
	 * buttons are set by the callers.
	 */
	private void setTextFieldsEnabled(boolean enabled) {
		if (usernameEditText != null) {
			usernameEditText.setEnabled(enabled);
		}
		if (passwordEditText != null) {
			passwordEditText.setEnabled(enabled);
		}

		if (accountEditText != null) {
			accountEditText.setEnabled(enabled);
		}
		if (firmIdEditText != null) {
			firmIdEditText.setEnabled(enabled);
		}

		if (firmIdSpinner != null) {
			firmIdSpinner.setEnabled(enabled);
		}


	}

	/**
	 * Does nothing while the fragment is detached, so status callbacks that arrive late do not
	 * touch an activity. It assumes the host is a MainActivity.
	 */
	private void setLoadingTitle(boolean loading) {
		if (getActivity() != null) {
			((MainActivity) getActivity()).setProgressVisible(loading);
			setTitleRes(loading ? R.string.id_loading : R.string.id_oeloginscreen_orderentry);
		}
	}

	/**
	 * Builds and hands one dialog to DialogManager per known code. Codes not listed fall to
	 * default and show nothing.
	 */
	private void showDialog(ErrorCode errorCode, ServerError serverError) {
		switch (errorCode) {
			case OE_LOGGING_IN:
				loggingInDialog = BaseDialogFragment.create(errorCode);
				loggingInDialog.setMessageResource(R.string.id_oeloginscreen_loggingintooe);
				loggingInDialog.setProgress(true);
				// Not cancelable, so the user cannot close it. It is removed only by dismissById
				// from onLoggedIn or onStateChanged.
				loggingInDialog.setCancelable(false);
				DialogManager.getInstance().sendShow(loggingInDialog);
				Logger.logWithStackTrace("OE_LOGGING_IN dialog is showing ", Thread.currentThread().getStackTrace());

				break;

			case OE_LOGGING_OUT:
				loggingOutDialog = BaseDialogFragment.create(errorCode);
				loggingOutDialog.setMessageResource(R.string.id_oeloginscreen_loggingoutfromoe);
				loggingOutDialog.setProgress(true);
				loggingOutDialog.setCancelable(false);
				DialogManager.getInstance().sendShow(loggingOutDialog);
				Logger.logWithStackTrace("OE_LOGGING_OUT dialog is showing ", Thread.currentThread().getStackTrace());

				break;

			case OE_REQUIRED_SKIP:
				skipDialog = BaseDialogFragment.create(errorCode);
				skipDialog.setTitleResource(R.string.id_info);
				skipDialog.setMessageResource(R.string.id_oeloginscreen_skipoeloginmessage);
				skipDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok, eventListener);
				DialogManager.getInstance().sendShow(skipDialog);
				Logger.logWithStackTrace("OE_REQUIRED_SKIP dialog is showing ", Thread.currentThread().getStackTrace());

				break;

			case GENERIC_DIALOG:
				// This branch needs a non-null ServerError, since it reads serverMessage.
				final String message = serverError.serverMessage;
				genericDialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
				genericDialog.setTitleResource(R.string.id_info);
				genericDialog.setMessage(message);
				genericDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
				DialogManager.getInstance().sendShow(genericDialog);
				Logger.log("GENERIC_DIALOG dialog is showing with message: " + message, null, null);
				break;

			case OE_INFO_ICON:
				// The info dialog reuses the GENERIC_DIALOG code, so it shares that id with the
				// server-message and account dialogs.
				genericDialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
				genericDialog.setMessageResource(R.string.id_oe_ptinfo);
				genericDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_done);
				DialogManager.getInstance().sendShow(genericDialog);
				Logger.logWithStackTrace("OE_INFO_ICON dialog is showing ", Thread.currentThread().getStackTrace());
				break;
			case ACCOUNT_SWITCHED:
				genericDialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
				genericDialog.setTitleResource(R.string.id_oeloginscreen_orderentry);
				// Formats the message with the current account text and an empty second argument.
				genericDialog.setMessage(getString(R.string.id_oe_youraccounthasbeenchangedsuccesfully, accountEditText.getText().toString(), ""));
				genericDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
				DialogManager.getInstance().sendShow(genericDialog);
				Logger.logWithStackTrace("ACCOUNT_SWITCHED dialog is showing ", Thread.currentThread().getStackTrace());
				break;

			default:
				break;
		}
	}

	@Override
	public void onUsernameDialog() {
		switchUsernameButton.setEnabled(false);
		connectButton.setEnabled(false);

		if (OrderEntryManager.getInstance().isConnected()) {
			usernameDialog = UsernameSwitchDialog.newInstance();
		} else {
			usernameDialog = UsernameSwitchDialog.newInstanceWithFlags(true, true);
		}

		usernameDialog.showDialog(getFragmentManager());

	}

	@Override
	public void onAccountSwitching() {
		setLoadingTitle(true);
	}

	@Override
	public void onFirmSwitchFailed() {
		Logger.log("OE Firm Switch failed", null, null);
		switchFirmButton.setEnabled(true);
		connectButton.setEnabled(true);
		setLoadingTitle(false);
	}

	@Override
	public void onUsernameSwitching() {
		setLoadingTitle(true);
	}

	@Override
	public void onUsernameSwitchFailed() {
		Logger.log("OE Username Switch failed", null, null);
		switchUsernameButton.setEnabled(true);
		connectButton.setEnabled(true);
		setLoadingTitle(false);
	}

	@Override
	public void onFirmDialog() {
		switchFirmButton.setEnabled(false);
		connectButton.setEnabled(false);

		if (OrderEntryManager.getInstance().isConnected()) {
			firmDialog = FirmSwitchDialog.newInstance();
		} else {
			firmDialog = FirmSwitchDialog.newInstanceWithFlags(true, true);
		}

		firmDialog.showDialog(getFragmentManager());

	}

	@SuppressLint("NewApi")
	@Override
	public void onLoggedOut() {
		Logger.log("User is logged out from OE ", null, null);
		// The label text comes from the application's visible activity resources, not from this
		// fragment's getString.
		connectButton.setText(CVSApplication.getVisibleActivity().getResources().getString(R.string.id_loginscreen_connectbtn));
		connectButton.setBackgroundResource(R.color.blue_state_colors);


		providerSpinner.setEnabled(true);

		switchUsernameButton.setEnabled(true);
		usernameEditText.setEnabled(true);
		passwordEditText.setEnabled(true);

		DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_OUT.getCode());
		setTextFieldsEnabled(true);
		setCheckBoxesEnabled(true);

		if (!orderManager.isPts()) {
			// Passing false lets the switch-account button be enabled again when no override
			// applies.
			updateAutoConnectEnabled(false);
		}


	}

	@Override
	public void onUsernameSwitched(String username, boolean isServerResponse) {


		Logger.log("onOEUsernameSwitched username: " + username + " isServerResponse: " + isServerResponse, null, null);

		if (isServerResponse) {
			// With no selected setting, the server path also clears the username. The local path
			// below keeps the chosen name in its field.
			if (orderManager.getSelectedSetting() == null) {
				usernameEditText.setText("");
				passwordEditText.setText("");
				accountEditText.setText("");

				demoCheckBox.setChecked(false);
				rememberPassCheckBox.setChecked(false);
				connectAtStartupCheckBox.setChecked(false);
				switchUsernameButton.setEnabled(true);
				connectButton.setEnabled(true);
				setLoadingTitle(false);
				return;
			}
			usernameEditText.setText(orderManager.getSelectedSetting().getInfo().getUserName());
		} else {
			usernameEditText.setText(username);

			if (orderManager.getSelectedSetting() == null) {
				passwordEditText.setText("");
				accountEditText.setText("");

				demoCheckBox.setChecked(false);
				rememberPassCheckBox.setChecked(false);
				connectAtStartupCheckBox.setChecked(false);
				switchUsernameButton.setEnabled(true);
				connectButton.setEnabled(true);
				setLoadingTitle(false);
				return;
			}


		}

		// This shared tail runs only when a selected setting exists, since both null cases return
		// early.
		passwordEditText.setText(orderManager.getSelectedSetting().getInfo().getPassword());
		accountEditText.setText(orderManager.getSelectedSetting().getInfo().getLabel());
		// The active account becomes the one the setting resolves by its label.
		orderManager.setActiveAccount(orderManager.getSelectedSetting().findAccountByLabel());

		demoCheckBox.setChecked(orderManager.getSelectedSetting().getInfo().isEnabled());
		rememberPassCheckBox.setChecked(orderManager.getSelectedSetting().getInfo().isSaved());
		connectAtStartupCheckBox.setChecked(orderManager.getSelectedSetting().getInfo().isActive());

		switchUsernameButton.setEnabled(true);
		connectButton.setEnabled(true);
		setLoadingTitle(false);
	}

	/**
	 * Controls only the switch-account button. With the default provider, it follows the override
	 * flag and ignores the argument. Otherwise, with override off, it is enabled exactly when the
	 * argument is false. With override on, it is left unchanged. For example, a non-default
	 * provider with override off and true passed disables it.
	 */
	public void updateAutoConnectEnabled(boolean enabled) {
		boolean overrideEnabled = AppConfig.getInstance().isOverrideEnabled();
		if (AppConfig.getInstance().isDefaultProvider()) {
			switchAccountButton.setEnabled(overrideEnabled);

		} else if (!overrideEnabled) {
			switchAccountButton.setEnabled(!enabled);
		}
	}

	@Override
	public void onFirmSwitching() {
		setLoadingTitle(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("onCreate", null, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.oe_login, null);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log("onDestroy", null, null);
	}

	@Override
	public void onStateChanged(ServerError error) {

		Logger.logWithStackTrace("Failed to logging in to OE ", Thread.currentThread().getStackTrace());
		DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
		if ("39".equals(error.errorId) && error.hasCustomServerMessage()) {
			showDialog(ErrorCode.GENERIC_DIALOG, error);
		}

	}


	@Override
	public void onAccountDialog() {

		switchAccountButton.setEnabled(false);
		connectButton.setEnabled(false);

		if (OrderEntryManager.getInstance().isConnected()) {
			accountDialog = SwitchOEAccountDialog.newInstance();
		} else {
			accountDialog = SwitchOEAccountDialog.newInstance(true, true);
		}

		accountDialog.showDialog(getFragmentManager());

	}

	@Override
	public boolean canGoBack() {
		if (getArguments() != null && !getArguments().getBoolean("oeRequired", false)) {
			Logger.log("Exit OE Login Screen Activity - onBackPressed ", null, null);
		}
		return true;
	}

	@Override
	public void onFirmSwitched(String firm, boolean isServerResponse) {
		Logger.log("onOEUsernameSwitched firm: " + firm + " isServerResponse: " + isServerResponse, null, null);

		if (isServerResponse) {

			if (orderManager.getSelectedSetting() == null) {
				usernameEditText.setText("");
				passwordEditText.setText("");
				accountEditText.setText("");
				firmIdEditText.setText("");

				demoCheckBox.setChecked(false);
				rememberPassCheckBox.setChecked(false);
				connectAtStartupCheckBox.setChecked(false);
				switchFirmButton.setEnabled(true);
				connectButton.setEnabled(true);
				setLoadingTitle(false);
				return;
			}

			usernameEditText.setText(orderManager.getSelectedSetting().getInfo().getUserName());
			passwordEditText.setText(orderManager.getSelectedSetting().getInfo().getPassword());
			accountEditText.setText(orderManager.getSelectedSetting().getInfo().getLabel());

			firmIdEditText.setText(orderManager.getSelectedAccountLabel());


		} else {
			firmIdEditText.setText(firm);

			// Unlike the server case, the firm just picked stays in its field.
			if (orderManager.getSelectedSetting() == null) {
				passwordEditText.setText("");
				accountEditText.setText("");

				demoCheckBox.setChecked(false);
				rememberPassCheckBox.setChecked(false);
				connectAtStartupCheckBox.setChecked(false);
				switchFirmButton.setEnabled(true);
				connectButton.setEnabled(true);
				setLoadingTitle(false);
				return;
			}
			usernameEditText.setText(orderManager.getSelectedSetting().getInfo().getUserName());
			passwordEditText.setText(orderManager.getSelectedSetting().getInfo().getPassword());
			accountEditText.setText(orderManager.getSelectedSetting().getInfo().getLabel());


		}
		// Both branches reach this point only with a selected setting. It sets the active account
		// and restores the three boxes from the setting's info before unlocking the firm and
		// connect buttons.
		orderManager.setActiveAccount(orderManager.getSelectedSetting().findAccountByLabel());

		demoCheckBox.setChecked(orderManager.getSelectedSetting().getInfo().isEnabled());
		rememberPassCheckBox.setChecked(orderManager.getSelectedSetting().getInfo().isSaved());
		connectAtStartupCheckBox.setChecked(orderManager.getSelectedSetting().getInfo().isActive());

		switchFirmButton.setEnabled(true);
		connectButton.setEnabled(true);
		setLoadingTitle(false);

	}
}
