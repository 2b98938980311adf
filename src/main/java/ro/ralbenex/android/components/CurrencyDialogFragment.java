/*
 * Shows a currency picker and applies the chosen currency through OrderEntryManager, reporting the
 * outcome with local broadcasts. onCreate restores the flags and originating tag from saved state,
 * builds the list, text-field and button listeners with that tag, fills the list from
 * OrderEntryManager's currencies and checks the current one. changeCurrency dismisses the dialog
 * and then takes at most one of three paths: same id sends ACTION_CURRENCY_CHANGING_FAILED;
 * doNotPerformRequest sets the currency locally and sends ACTION_CURRENCY_CHANGED; otherwise it
 * sends ACTION_CURRENCY_CHANGING and, if connected, reinitializes the manager and reloads the
 * portfolio. onSaveInstanceState writes the flags under the keys onCreate reads.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Iterator;
import java.util.Vector;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Currency2;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.request.OrderRequestDispatcher;

public class CurrencyDialogFragment extends BaseDialogFragment {
	
	CurrencyAdapter currencyAdapter;
	EditText currencyEditText;
	/**
	 * When true, changeCurrency sets the currency locally and skips the connection check and
	 * portfolio reload; newInstance sets it false and in this class only restored saved state can
	 * set it otherwise.
	 */
	private boolean doNotPerformRequest;
	private boolean showIds;
	/**
	 * Handed to each listener built in onCreate; when restored from saved state it falls back to
	 * "" if the key is missing.
	 */
	private String originatingTag;
	
	/**
	 * Sets both flags false and stores the tag; the bare constructor leaves originatingTag null
	 * until saved state supplies it.
	 */
	public static CurrencyDialogFragment newInstance(String originatingTag) {
		
		CurrencyDialogFragment currencyDialogFragment = new CurrencyDialogFragment();
		currencyDialogFragment.doNotPerformRequest = false;
		currencyDialogFragment.showIds = false;
		currencyDialogFragment.originatingTag = originatingTag;
		
		return currencyDialogFragment;
		
	}
	
	/**
	 * The public no-argument constructor lets the framework recreate the fragment, after which
	 * onCreate fills the fields from the saved Bundle.
	 */
	public CurrencyDialogFragment() {
		super(ErrorCode.CURRENCY_CHANGED);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Keeps this instance across configuration changes, so the fields set by newInstance are
		// not lost with the activity.
		setRetainInstance(true);
		
		int checkedIndex = -1;
		
		// savedInstanceState is null on first creation, so the newInstance values stay; otherwise
		// the saved values replace them, each with a default when missing.
		if(null!=savedInstanceState) {
			doNotPerformRequest = savedInstanceState.getBoolean("DO_NOT_PERFORM_REQUEST_TAG",false);
			showIds = savedInstanceState.getBoolean("SHOW_IDS_TAG",false);
			originatingTag = savedInstanceState.getString("ORIGINATING_FRAGMENT_TAG", "");
		}
		
		// The listeners are built after the tag is restored, so each receives the restored value.
		ListItemClickListener currencyListener = new ListItemClickListener(this, originatingTag);
		UsernameInputListener currencyInputListener = new UsernameInputListener(this, originatingTag);
		CurrencyDialogClickListener currencyDialogListener = new CurrencyDialogClickListener(this, originatingTag);
		
		// View, title and strings come from CVSApplication's visible activity, so onCreate depends
		// on one being reported at that moment.
		dialogView = CVSApplication.getVisibleActivity().getLayoutInflater().inflate(equotes.cme.android.R.layout.currency_select_dialog, null, false);
		
		title = CVSApplication.getVisibleActivity().getString(equotes.cme.android.R.string.id_select_currency);
		
		// Both buttons are given the same listener object.
		setButton(DialogInterface.BUTTON_NEGATIVE, equotes.cme.android.R.string.id_cancel, currencyDialogListener);
		// OK applies the currency typed in the field.
		setButton(DialogInterface.BUTTON_POSITIVE, equotes.cme.android.R.string.id_text_ok, currencyDialogListener);

		currencyEditText = (EditText)dialogView.findViewById(equotes.cme.android.R.id.currencyEditText);
		currencyEditText.setOnFocusChangeListener(currencyInputListener);
		currencyEditText.setOnEditorActionListener(currencyInputListener);
		
		// Prefills the field with the current symbol and moves the cursor to its end.
		currencyEditText.setText(OrderEntryManager.getInstance().getCurrency().getSymbol());
		currencyEditText.setSelection(currencyEditText.getText().length());
		
		// Builds labels of the form name plus symbol in brackets, e.g. "Euro (EUR)", in
		// getCurrencies() order, so label i matches currency i in the adapter.
		Vector<String> currencyName = new Vector<String>();
		for(Iterator iterator = OrderEntryManager.getInstance().getCurrencies().iterator(); iterator.hasNext(); ) {
			Currency2 currency = (Currency2) iterator.next();
			String stringCurrency = currency.getName()+" ("+currency.getSymbol()+")";
			currencyName.add(stringCurrency);
		}
		currencyAdapter = new CurrencyAdapter(this, CVSApplication.getVisibleActivity().getApplicationContext(), equotes.cme.android.R.layout.cvs_single_choice_row, OrderEntryManager.getInstance().getCurrencies(),currencyName.toArray());
		
		// The index advances in the loop update, which is skipped on break, so it stops at the
		// match: current currency third in the list gives index 2. With no match checkedIndex
		// stays -1.
		int currentCurrencySymbolIndex = 0;
		boolean isFound = false;
		
		for(Iterator iterator = OrderEntryManager.getInstance().getCurrencies().iterator(); iterator.hasNext(); currentCurrencySymbolIndex++) {
			Currency2 currency = (Currency2) iterator.next();
			if (currency.equals(OrderEntryManager.getInstance().getCurrency()))
			{
				isFound = true;
				break;
			}
		}
		
		if(isFound) {
			checkedIndex = currentCurrencySymbolIndex;
		}
		
		// Single choice mode lets setItemChecked mark the current currency; taps on rows go to
		// currencyListener.
		ListView currencies = (ListView) dialogView.findViewById(equotes.cme.android.R.id.currenciesList);
		currencies.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		currencies.setOnItemClickListener(currencyListener);
		
		currencies.setAdapter(currencyAdapter);
		currencies.setItemChecked(checkedIndex, true);
		
		Drawable d = CVSApplication.getVisibleActivity().getResources().getDrawable(equotes.cme.android.R.drawable.line);
		currencies.setDivider(d);
		
	}
	
	/**
	 * Dismisses first, so the dialog closes whichever path follows. A null currency fails the
	 * same-id test and then sends no broadcast at all.
	 */
	public void changeCurrency(Currency2 currency) {
		Intent myIntent;
		
		CurrencyDialogFragment.this.dismissSafely();
		
		OrderEntryManager orderEntryManager = OrderEntryManager.getInstance();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(CVSApplication.getInstance());

		// Compares ids rather than objects, and both currencies must be non-null for the no-change
		// result.
		if(null!=orderEntryManager.getCurrency() && null!=currency
				&& currency.getId().equals(orderEntryManager.getCurrency().getId())) {
			
			//no need to change the currency, it's the same
			myIntent = new Intent("ACTION_CURRENCY_CHANGING_FAILED");
			myIntent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
			localBroadcastManager.sendBroadcast(myIntent);
			
			return;
		}
		
		// Local-only path: no ACTION_CURRENCY_CHANGING is sent and the connection state is not
		// checked.
		if(doNotPerformRequest) {
			if(null!=currency) {
				orderEntryManager.setCurrency(currency);
				myIntent = new Intent("ACTION_CURRENCY_CHANGED");
				myIntent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
				// Receivers get the new symbol, name and country as extras, with
				// WAS_A_SERVER_RESPONSE_KEY false.
				myIntent.putExtra("NEW_CURRENCY_SYMBOL_KEY", currency.getSymbol());
				myIntent.putExtra("NEW_CURRENCY_NAME_KEY", currency.getName());
				myIntent.putExtra("NEW_CURRENCY_COUNTRY_KEY", currency.getCountry());
				
				localBroadcastManager.sendBroadcast(myIntent);
			}
			return;
		}
		
		if(null!=currency) {
			// Sent before the connection check, so receivers see ACTION_CURRENCY_CHANGING even
			// when it then fails.
			localBroadcastManager.sendBroadcast( new Intent("ACTION_CURRENCY_CHANGING"));
			
			// Sets the currency and reinitializes the manager before loadPortfolio; no
			// ACTION_CURRENCY_CHANGED is sent from this method on this path.
			if (orderEntryManager.isConnected()) {
				orderEntryManager.setCurrency(currency);
				orderEntryManager.initialize(currency);
				
				OrderRequestDispatcher.getInstance().loadPortfolio();
				return;
			}
			
			// Not connected: this failure intent carries no WAS_A_SERVER_RESPONSE_KEY extra,
			// unlike the same-currency case.
			myIntent = new Intent("ACTION_CURRENCY_CHANGING_FAILED");
			localBroadcastManager.sendBroadcast(myIntent);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores both flags before the superclass call, which is expected to add the originating
		// tag read back in onCreate.
		if (null == outState)
			outState = new Bundle();
		
		// These keys must match the getBoolean calls in onCreate, or the flags come back false.
		outState.putBoolean("SHOW_IDS_TAG", showIds);
		outState.putBoolean("DO_NOT_PERFORM_REQUEST_TAG", doNotPerformRequest);

		super.onSaveInstanceState(outState);
	}
}
