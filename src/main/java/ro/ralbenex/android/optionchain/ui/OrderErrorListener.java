/*
 * Ends the fragment's loading state on every callback of an options chain request and reacts to
 * two special cases. A server error with id "47" sets the fragment's loadingFlag and shows an info
 * dialog. A JSON reply whose request type has ordinal 47 scrolls the months strip to its end while
 * loading is still on. Every JSON reply refreshes the adapter.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.DialogInterface;

import com.android.volley.VolleyError;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

class OrderErrorListener implements ResponseHandler {

	WeakReference activityRef;
	final OptionsChainFragment owner;

	@Override
	public void onError(ServerError error) {
		// The id is compared ignoring case; the dialog offers only an OK button.
		if ("47".equalsIgnoreCase(error.errorId)) {
			owner.loadingFlag = true;
			BaseDialogFragment dialog = BaseDialogFragment.newInstance(ErrorCode.CONTRACT_DOES_NOT_SUPPORT_OPTIONS);
			Logger.logWithStackTrace("CONTRACT_DOES_NOT_SUPPORT_OPTIONS Dialog is showing.",
					Thread.currentThread().getStackTrace());
			dialog.setTitleResource(R.string.id_info);
			dialog.setMessageResource(R.string.id_error_47);
			dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_ok);
			DialogManager.getInstance().sendShow(dialog);
		}

		// Runs for every error, including 47, so loading ends after the dialog is queued.
		if (owner.loading == true) {
			owner.setLoading(false);
		}
	}

	@Override
	public void onJson(JSONObject jsonObj, RequestType requestAction) {
		// This check reads loading before it is cleared below, so it fires only on the reply that
		// ends a load.
		if (requestAction.ordinal() == 47 && owner.loading == true) {
			OptionsChainFragment.scrollMonthsToEnd(owner);
		}
		owner.refreshAdapter();

		if (owner.loading == true) {
			owner.setLoading(false);
		}
	}

	@Override
	public void onResponse(VolleyError requestInfo, RequestType requestAction) {
		if (owner.loading == true) {
			owner.setLoading(false);
		}
	}

	@SuppressWarnings("unchecked")
	public OrderErrorListener(OptionsChainFragment owner) {
		this.activityRef = new WeakReference(owner);
		this.owner = (OptionsChainFragment) activityRef.get();
	}

}
