/*
 * Drives the quick action dialog shown for one quote and reacts to buttons on the fragment's
 * error-code dialogs. showQuickActionDialog builds a generic dialog on the host fragment and fills
 * in the quote's contract text and symbol. It hides the actions that the configuration or the
 * quote does not allow. It wires each action button to a QuickQuoteClickListener that carries the
 * same quote, both fragments and the dialog view, while the Apply button goes to a
 * ReplaceContractListener. showContractDetails instead stores the quote in QuoteDetailManager and
 * opens the detail screen.
 */
package ro.ralbenex.android.quotes;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CurrencyClickListener;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.ContractType;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.detail.QuoteDetailFragment;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;

/**
 * This is the listener for clicks on the quote's quick action menu. 
 */
public class QuoteActionDialogListener implements CurrencyClickListener {
	
	/**
	 * The root fragment supplies the configuration orientation and is the first argument of every
	 * QuickQuoteClickListener.
	 */
	final QuotesMonitorFragment parentFragment;
	
	/**
	 * The page fragment that hosts the dialogs, holds currentDialog and secondaryDialog, and opens
	 * screens.
	 */
	final QuotesMonitorFragment hostFragment;
	WeakReference hostRef;
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
	}
	
	@Override
	public void onCurrencyClick(DialogInterface dialog, int which, ErrorCode errorCode) {
		// Only positive-button clicks act, and only on dialogs whose error code has ordinal 74 or
		// 75. Ordinal 74 opens the ADD_NEW_PAGE dialog and 75 resets the host's current dialog;
		// any other code or button is ignored.
		int ordinal = errorCode.ordinal();
		if (ordinal != 74) {
			if (ordinal == 75 && which == DialogInterface.BUTTON_POSITIVE) {
				this.hostFragment.currentDialog.reset();
			}
		}
		else if (which == DialogInterface.BUTTON_POSITIVE) {
			this.hostFragment.showDialog(ErrorCode.ADD_NEW_PAGE);
		}
	}

	public boolean showQuickActionDialog(Quote quote) {
		final BaseDialogFragment dlg = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
		// Stored on the host as its secondary dialog before any content is set.
		this.hostFragment.secondaryDialog = dlg;
		
		dlg.setTitleResource(R.string.id_oc_selectanaction);
		final View dialogView = dlg.inflateView(R.layout.qm_quick_quote_action_dialog);
		// Button -1 is DialogInterface.BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE. Only the
		// positive one gets a listener, which receives the quote and the inflated view.
		dlg.setButton(-1, R.string.id_text_apply, new ReplaceContractListener(this.hostFragment, quote, dialogView));
		dlg.putButtonLabel(-2, R.string.id_text_cancel);
		
		View requireQuote = dialogView.findViewById(R.id.requestQuoteButton);
		// The request-quote action stays visible only when quote access is enabled and the quote
		// is ready.
		if (! (AppConfig.getInstance().isQuoteAccess() && quote.isReady())) {
			requireQuote.setVisibility(View.GONE);
		}
		
		View optionsChain = dialogView.findViewById(R.id.buttonOptionsChain);
		if (AppConfig.getInstance().isOnline()) {
			optionsChain.setVisibility(View.GONE);
		}
		
		View priceLadder = dialogView.findViewById(R.id.buttonPriceLadder);
		String city = quote.getCity();
		// The price ladder is hidden for any city that the contract-type checker reports as
		// unsupported.
		if (ContractType.checker.isUnsupported(city)) {
			priceLadder.setVisibility(View.GONE);
		}
		
		TextView contractTextView = (TextView) dialogView.findViewById(R.id.contractTextView);
		TextView contractDescriptionTextView = (TextView) dialogView.findViewById(R.id.contractDescriptionTextView);
		
		contractTextView.setText(quote.getCurrency() + " " + quote.getDescription());
		
		String type = (String) quote.get("TY");
		// A missing TY field becomes an empty string, so the description text does not end in
		// "null".
		if (type == null) {
			type = "";
		}
		
		contractDescriptionTextView.setText(quote.getName() + type);
		
		EditText contract = (EditText) dialogView.findViewById(R.id.editContract);
		contract.setText(quote.getSymbol());
		// Places the cursor after the prefilled symbol; for the symbol "ABC" the selection index
		// is 3.
		contract.setSelection(((EditText) dialogView.findViewById(R.id.editContract)).getText().length());
		contract.setSingleLine();
		
		requireQuote.setOnClickListener(new QuickQuoteClickListener(this.parentFragment, QuickQuoteAction.RequestQuote, quote, this.hostFragment, dialogView));
		dialogView.findViewById(R.id.buttonChart).setOnClickListener(new QuickQuoteClickListener(this.parentFragment, QuickQuoteAction.Chart, quote, this.hostFragment, dialogView));
		priceLadder.setOnClickListener(new QuickQuoteClickListener(this.parentFragment, QuickQuoteAction.PriceLadder, quote, this.hostFragment, dialogView));
		optionsChain.setOnClickListener(new QuickQuoteClickListener(this.parentFragment, QuickQuoteAction.OptionsChain, quote, this.hostFragment, dialogView));
		dialogView.findViewById(R.id.buttonNewAlarm).setOnClickListener(new QuickQuoteClickListener(this.parentFragment, QuickQuoteAction.NewAlarm, quote, this.hostFragment, dialogView));
		dialogView.findViewById(R.id.buttonOrderTicket).setOnClickListener(new QuickQuoteClickListener(this.parentFragment, QuickQuoteAction.OrderTicket, quote, this.hostFragment, dialogView));
		dialogView.findViewById(R.id.btn_add_to_ticker).setOnClickListener(new QuickQuoteClickListener(this.parentFragment, QuickQuoteAction.AddToTicker, quote, this.hostFragment, dialogView));
		
		// The add to ticker button is hidden in landscape orientation
		int orientation = this.parentFragment.getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dialogView.findViewById(R.id.btn_add_to_ticker).setVisibility(View.GONE);
		}
		
		// The order ticket action is shown only when sessions are available
		if (AppConfig.getInstance().hasSessions()) {
			// Visibility is set in both branches, so the result depends only on hasSessions and
			// not on the layout's default.
			Button order = (Button) dialogView.findViewById(R.id.buttonOrderTicket);
			order.setVisibility(View.VISIBLE);
		}
		else {
			Button order = (Button) dialogView.findViewById(R.id.buttonOrderTicket);
			order.setVisibility(View.GONE);
		}
		
		dlg.showDialog(this.hostFragment.getParentFragmentManager());
		// Always returns true once the dialog has been shown.
		return true;
	}
	
	public void showContractDetails(Quote quote) {
		// The quote is set on QuoteDetailManager before the screen is opened.
		QuoteDetailManager.getInstance().setSelectedQuote(quote);
		
		/**
		 * Open quote details screen for a selected quote
		 */
		this.hostFragment.openScreen(QuoteDetailFragment.class);
	}
	
	/**
	 * rootFragment and page may be different fragments. The page is read back from the
	 * WeakReference right after the reference is created and is kept in hostFragment.
	 */
	QuoteActionDialogListener(QuotesMonitorFragment rootFragment, QuotesMonitorFragment page) {
		this.parentFragment = rootFragment;
		
		this.hostRef = new WeakReference(page);
		this.hostFragment = (QuotesMonitorFragment) this.hostRef.get();
	}
}
