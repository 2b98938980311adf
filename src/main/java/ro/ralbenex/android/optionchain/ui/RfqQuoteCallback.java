/*
 * Handles server replies for quote requests made from OptionsChainFragment and updates that
 * fragment's views. Which success branch runs depends on the request type's ordinal. One branch
 * feeds the quote JSON into the shared StrategyManager and refreshes the strategy name, list,
 * progress overlay and request control. The other confirms a submitted request with a dialog.
 * Transport failures and server errors hide the overlay and show a dialog through DialogManager,
 * with a try-again button except when the server supplies its own message.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.DialogInterface;

import com.android.volley.VolleyError;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.strategy.Strategy;
import ro.ralbenex.android.quote.strategy.StrategyManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

class RfqQuoteCallback implements ResponseHandler {

	WeakReference ownerRef;
	/**
	 * This is the fragment that every handler updates; it is read from ownerRef once, in the
	 * constructor.
	 */
	final OptionsChainFragment owner;

	public RfqQuoteCallback(OptionsChainFragment optionsChainFragment) {
		this.ownerRef = new WeakReference(optionsChainFragment);
		this.owner = (OptionsChainFragment) this.ownerRef.get();
	}

	@Override
	public void onJson(JSONObject jSONObject, RequestType requestType) {
		// Cases are chosen by the enum position of the request type, so reordering RequestType
		// constants changes which branch runs. Ordinals other than 77 and 78 are ignored.
		switch (requestType.ordinal()) {
		case 77:
			StrategyManager.getInstance().applyQuoteJson(jSONObject);
			Strategy strategy = StrategyManager.getInstance().getStrategy();
			// The strategy name is shown, and the request control enabled, only when the strategy
			// is both ready (checked with true) and complete. Otherwise the name shows "-" and the
			// control is disabled.
			boolean isReady = (strategy.isReady(true) && strategy.isComplete());
			if (isReady) {
				this.owner.strategyNameView.setText(strategy.getName());
			} else {
				this.owner.strategyNameView.setText("-");
			}
			this.owner.strategyAdapter.notifyDataSetChanged();
			this.owner.updateProgressOverlay(false);

			OptionsChainFragment.setRequestQuoteEnabled(this.owner, isReady);
			break;
		// This branch only shows the submitted confirmation; it does not touch the progress
		// overlay or the strategy views.
		case 78:
			BaseDialogFragment df = BaseDialogFragment
					.create(ErrorCode.GENERIC_DIALOG);
			df.setTitleResource(R.string.id_info);
			df.setMessageResource(R.string.id_rfq_requestsubmitted);
			df.setNotificationType(NotificationCategory.CONNECTION_STATUS);
			df.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
			DialogManager.getInstance().sendShow(df);
		}
	}

	@Override
	public void onResponse(VolleyError ri, RequestType requestType) {
		// On a transport-level failure the overlay is hidden, and a failure dialog offers try
		// again (handled by ConfirmDialogListener) or cancel.
		this.owner.updateProgressOverlay(false);
		final BaseDialogFragment df = BaseDialogFragment
				.create(ErrorCode.GENERIC_DIALOG);
		df.setTitleResource(R.string.id_info);
		df.setMessageResource(R.string.id_text_requestfailed);
		df.setNotificationType(NotificationCategory.CONNECTION_STATUS);
		df.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_tryagain,
				new ConfirmDialogListener(this));
		df.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);
		DialogManager.getInstance().sendShow(df);
	}

	@Override
	public void onError(ServerError serverError) {
		this.owner.updateProgressOverlay(false);
		// Error id "90" with a custom server message shows that message under an error title, with
		// only an OK button. Every other server error falls through to the generic failure dialog,
		// whose try-again button uses DismissDialogListener.
		if ("90".equals(serverError.errorId)
				&& serverError.hasCustomServerMessage()) {
			final BaseDialogFragment df = BaseDialogFragment
					.create(ErrorCode.GENERIC_DIALOG);
			df.setTitleResource(R.string.id_text_error);
			df.setNotificationType(NotificationCategory.GENERAL);
			df.setMessage(serverError.serverMessage);
			df.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
			DialogManager.getInstance().sendShow(df);
			return;
		}
		final BaseDialogFragment df = BaseDialogFragment
				.create(ErrorCode.GENERIC_DIALOG);
		df.setTitleResource(R.string.id_info);
		df.setMessageResource(R.string.id_text_requestfailed);
		df.setNotificationType(NotificationCategory.CONNECTION_STATUS);
		df.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_tryagain,
				new DismissDialogListener(this));
		df.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);
		DialogManager.getInstance().sendShow(df);
	}
}
