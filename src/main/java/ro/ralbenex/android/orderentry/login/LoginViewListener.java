/*
 * Routes the OE login screen's clicks, checkbox toggles, spinner selections, account picks and
 * dialog buttons to the owning OeLoginFragment and the order entry manager. The owner is read once
 * from a weak reference at construction and its fields and static helpers are used directly
 * afterwards. The provider spinner does the most work: picking a different provider updates the
 * manager, switches between the switch-only and full login forms, and refills or clears the
 * credential fields.
 */
package ro.ralbenex.android.orderentry.login;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.components.AccountSelectionListener;
import ro.ralbenex.android.components.CurrencyClickListener;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.ConnectionType;
import ro.ralbenex.android.order.OrderProvider;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Handles the different users clicks and user selections (UI) in the OE login fragment
 *
 */
class LoginViewListener implements CurrencyClickListener, View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener,
		AccountSelectionListener {

	WeakReference ref;
	final OeLoginFragment owner;

	public LoginViewListener(OeLoginFragment owner) {
		this.owner = ((WeakReference<OeLoginFragment>) (this.ref = new WeakReference(owner)))
				.get();
	}

	@Override
	public void onAccountSelected(ConnectionType accountSelected) {
		// Puts the chosen account's display name in the system field, then dismisses the dialog
		// registered under that error code's id.
		this.owner.systemEditText.setText(accountSelected.getDisplayName());

		DialogManager.getInstance().dismissById(ErrorCode.RITHMIC_SYSTEM.getCode());
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Each of the four checkboxes writes its new state through one order manager setter; any
		// other id is ignored.
		switch (view.getId()) {
		case R.id.rememberPassCheckBox:
			this.owner.orderManager.setRulesUpdated(isChecked);
			Logger.d("Remember Password Checked " + isChecked);
			break;
		case R.id.dontAskAgainCheckBox:
			this.owner.orderManager.setOffline(isChecked);
			Logger.d("Don't ask again Checked " + isChecked);
			break;
		case R.id.connectAtStartupCheckBox:
			this.owner.orderManager.setPasswordSaved(isChecked);
			Logger.d("Connect at Startup Checked " + isChecked);
			break;
		case R.id.demoCheckBox:
			this.owner.orderManager.setConfirmOrders(isChecked);
			Logger.d("Demo Checked " + isChecked);
			break;
		}
	}

	@Override
	public void onClick(DialogInterface view, int clickType) {
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Only this image view is handled; it opens the OE info dialog.
		case R.id.imageView6:
			OeLoginFragment.showOeDialog(this.owner, ErrorCode.OE_INFO_ICON);
			break;
		}

	}

	@Override
	public void onCurrencyClick(DialogInterface dialog, int whichButton,
			ErrorCode dialogCode) {

		dialog.dismiss();
		// Two ordinals leave the screen after the dialog closes: for ordinal 55 or 58, with
		// isOeRequired set the tab keyed "qm" is selected, otherwise the activity goes back. Any
		// other ordinal only dismisses.
		int ordinal = dialogCode.ordinal();
		// dialogs that leave this screen once confirmed
		if (ordinal == 55 || ordinal == 58) {
			if (this.owner.isOeRequired) {
				this.owner.mainActivity.selectTabByKey("qm");
			} else{
	            this.owner.getActivity().onBackPressed();
			}
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {

		switch (adapterView.getId()) {
		case R.id.oeFirmIDSpinner:
			OrderEntryManager.getInstance();
			String str = ((TextView) view).getText().toString();
			break;
		case R.id.orderEntryProviderSpinner:
			// Acts only when the chosen provider id differs from the current one, so a selection
			// event for the provider already in use changes nothing.
			if (!owner.orderManager.getSelectedProvider().getProviderId()
					.equals(((OrderProvider) adapterView.getSelectedItem())
							.getProviderId())) {
				
				Logger.log("Spinner provider was changed with: "
						+ ((OrderProvider) adapterView.getSelectedItem())
								.getProviderId(),
						Thread.currentThread().getStackTrace());
				OrderEntryManager.getInstance().selectProviderFromList(
						(OrderProvider) adapterView.getSelectedItem());

				OrderEntryManager.getInstance().selectProvider(
						(OrderProvider) adapterView.getSelectedItem());

				// The check reads the provider back from the manager, relying on the two calls
				// above having stored it. "PTS" sets the PTS flag and shows only the switch form,
				// leaving the credential fields as they are.
				if (OrderEntryManager.getInstance().getSelectedProvider()
						.getProviderId().equals("PTS")) {
					OrderEntryManager.getInstance().setPts(true);
					owner.showSwitchOnlyForm();
				} else {

					// With a saved setting, its username, password and account label fill the
					// form; without one the three fields are emptied so values from the previous
					// provider do not remain.
					if (OrderEntryManager.getInstance().getSelectedSetting() != null) {
						owner.usernameEditText
								.setText(owner
										.orderManager
										.getSelectedSetting().getInfo()
										.getUserName());
						owner.passwordEditText
								.setText(owner
										.orderManager
										.getSelectedSetting().getInfo()
										.getPassword());
						owner.accountEditText
								.setText(owner
										.orderManager
										.getSelectedSetting().getInfo()
										.getLabel());
							
						// The active account changes only when a saved account matches the label;
						// otherwise the current one stays.
						if (owner.orderManager.getSelectedSetting() != null &&
								owner.orderManager
											.getSelectedSetting()
											.findAccountByLabel() != null) {
							owner.orderManager.setActiveAccount(
									owner.orderManager
											.getSelectedSetting()
											.findAccountByLabel());
						}
					} else {
						owner.usernameEditText.setText("");
						owner.passwordEditText.setText("");
						owner.accountEditText.setText("");
					}
					OrderEntryManager.getInstance().setPts(false);
					owner.showFullLoginForm();
				}
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
