/*
 * Dialog that lets the user pick the active order-entry account from a list or by typing its code,
 * and then applies the switch. onCreate builds the view, fills the list from the selected
 * setting's accounts and wires the item and editor listeners, which both call submitAccountSwitch.
 * That method reports the outcome through local broadcasts: a failure when the code equals the
 * active one, a local switch with a success broadcast when requests are disabled, and otherwise an
 * in-progress broadcast plus a queued server request. The two flags are chosen by newInstance and
 * kept across recreation through the saved state bundle.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Vector;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.Account;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.request.SwitchAccountRequest;

public class SwitchOEAccountDialog extends BaseDialogFragment {
	/**
	 * Package-visible so the item click listener can write the tapped code here.
	 * submitAccountSwitch reads the code from this field.
	 */
	EditText accountEditText;
	private boolean showIds;
	private AccountEditorListener editorListener;
	private AccountItemClickListener2 itemClickListener;
	private AccountSwitchFailedListener cancelListener;
	/**
	 * When true, the switch is applied locally without a network request.
	 */
	private boolean doNotPerformRequest;
	
	
	private ListView accountList;
	/**
	 * Package-visible so the item click listener can map a tapped row to its Account.
	 */
	AccountAdapter accountAdapter;

	
	public void submitAccountSwitch(){
		// The dialog is dismissed first, before any of the three outcomes that follow.
		dismissSafely();

		// Choosing the account that is already active counts as a failure with no server reply, so
		// no request is sent.
		if(accountEditText.getText().toString().equals(OrderEntryManager.getInstance().getActiveAccountId())){
				Intent intent = new Intent("ACTION_OE_ACCOUNT_SWITCHED_FAILED");
				intent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
				LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
				return;
		}
	       
		if(doNotPerformRequest){
			String newAccountCode = accountEditText.getText().toString();
			
			// An unknown code is not selected, yet the success broadcast below still carries it.
			if ( OrderEntryManager.getInstance().hasAccount( newAccountCode ) ){
				OrderEntryManager.getInstance().selectActiveAccountById(newAccountCode);
			}
			
			// Send success with no response.
			Intent intent = new Intent("ACTION_OE_ACCOUNT_SWITCHED");
			intent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
			intent.putExtra("NEW_ACCOUNT_KEY", newAccountCode);
			LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
		}
		else{
			Intent intent = new Intent("ACTION_OE_ACCOUNT_IS_SWITCHING");
			LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
	        
			// The reply to the request goes to the order entry event handler passed here, not to
			// this dialog.
			SwitchAccountRequest request = (SwitchAccountRequest)OrderRequestDispatcher.getInstance().getSwitchAccountRequest(accountEditText.getText().toString(), OrderEntryManager.getInstance().getEventHandler());
	        NetworkRequestManager.getInstance().addRequest(request);
		}

	}
	
	public static SwitchOEAccountDialog newInstance(){
		SwitchOEAccountDialog newInstance = new SwitchOEAccountDialog();
		newInstance.doNotPerformRequest = false;
		newInstance.showIds = false;
		return newInstance;
	}
	
	public static SwitchOEAccountDialog newInstance(boolean doNotPerform, boolean showIds){
		SwitchOEAccountDialog newInstance = new SwitchOEAccountDialog();
		newInstance.doNotPerformRequest = doNotPerform;
		newInstance.showIds = showIds;
		return newInstance;
	}
	
	public SwitchOEAccountDialog() {
        super(ErrorCode.ACCOUNT_SWITCHED);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);

		// Retaining the instance keeps the fields across configuration changes. The saved bundle
		// restores the flags when the dialog is recreated.
		setRetainInstance(true);

    	if ( savedInstanceState != null ){
    		doNotPerformRequest = savedInstanceState.getBoolean("DO_NOT_PERFORM_REQUEST_TAG", false);
    		showIds = savedInstanceState.getBoolean("SHOW_IDS_TAG", false);
    	}

    	itemClickListener = new AccountItemClickListener2(this);
    	editorListener = new AccountEditorListener(this);
    	cancelListener = new AccountSwitchFailedListener(null);
    	
    	dialogView = CVSApplication.getVisibleActivity().getLayoutInflater().inflate(R.layout.switch_oe_account_dialog, null, false);
		title = CVSApplication.getVisibleActivity().getString(R.string.id_oe_selectaccount);
		// Only a negative button is set here. The list and editor listeners perform the submit.
		setButton(DialogInterface.BUTTON_NEGATIVE, R.string.id_cancel, cancelListener);		

		accountEditText = (EditText)dialogView.findViewById(R.id.accountEditText);
		accountEditText.setOnFocusChangeListener(editorListener);
		accountEditText.setOnEditorActionListener(editorListener);
		int selectedAccount = 0;
		int pos = 0;
		Vector<Account> accounts = new Vector<Account>();
		if ( OrderEntryManager.getInstance().getSelectedSetting() != null ){
		   accounts = OrderEntryManager.getInstance().getSelectedSetting().getAccounts();
		}

		for ( Account account : accounts ){
			// This loop finds the index of the active account, so the third account gives 2. If
			// none matches, selectedAccount stays 0 and the first row is used.
			if ( account.getAccountCode().equals( OrderEntryManager.getInstance().getActiveAccount().getAccountCode() ) ){
				selectedAccount = pos;
				break;
			}
			++pos;
		}
		if ( OrderEntryManager.getInstance().getSelectedSetting() != null ){
			if ( !accounts.isEmpty() ){
				accountEditText.setText(accounts.get(selectedAccount).getAccountCode());
			}
		}
		else{
			// With no selected setting, the account list stays empty and the field starts blank.
			accountEditText.setText("");
		}
		accountEditText.setSelection(accountEditText.getText().length());

		accountAdapter = new AccountAdapter(this, 
	        		CVSApplication.getVisibleActivity().getApplicationContext(), 
					R.layout.cvs_single_choice_row, 
		        	accounts, 
		        	accounts.toArray());
        accountList = (ListView)dialogView.findViewById(R.id.accountList);
		accountList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        accountList.setOnItemClickListener(itemClickListener);
		accountList.setAdapter(accountAdapter);
		// Checks the row that matches the code placed in the field above, so the list and the
		// field agree.
		accountList.setItemChecked(selectedAccount,true);
		accountList.setDivider(CVSApplication.getVisibleActivity().getResources().getDrawable(R.drawable.line));
        
        
		
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    	if (outState == null) {
    		outState = new Bundle();
    	}
    	outState.putBoolean("SHOW_IDS_TAG", showIds);
    	outState.putBoolean("DO_NOT_PERFORM_REQUEST_TAG", doNotPerformRequest);
        super.onSaveInstanceState(outState);
    }
}
