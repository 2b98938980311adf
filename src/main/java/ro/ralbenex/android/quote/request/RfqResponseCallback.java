/*
 * Server response handler for requests queued by RfqManager, shared through the manager. Any
 * successful reply shows a submitted confirmation, whatever its content or request type. Failures
 * show a dialog whose try-again button resubmits through the manager's submitRequest, except for
 * server errors that carry their own message.
 */
package ro.ralbenex.android.quote.request;

import android.content.DialogInterface;

import com.android.volley.VolleyError;

import equotes.cme.android.R;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Callback for server response to RFQ.
 */
class RfqResponseCallback implements ResponseHandler {

	final RfqManager manager;

	RfqResponseCallback(RfqManager rfqManager, RfqPlaceholder rfqPlaceholder) {
		this.manager = rfqManager;
	}

	@Override
	public void onJson(JSONObject jSONObject, RequestType requestType) {
		BaseDialogFragment df = BaseDialogFragment
				.create(ErrorCode.GENERIC_DIALOG);
		df.setTitleResource(R.string.id_info);
		df.setMessageResource(R.string.id_rfq_requestsubmitted);
		df.setNotificationType(NotificationCategory.CONNECTION_STATUS);
		df.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
		DialogManager.getInstance().sendShow(df);
	}

	@Override
	public void onResponse(VolleyError ri, RequestType requestType) {
		BaseDialogFragment df = BaseDialogFragment
				.create(ErrorCode.GENERIC_DIALOG);
		df.setTitleResource(R.string.id_info);
		df.setMessageResource(R.string.id_text_requestfailed);
		df.setNotificationType(NotificationCategory.CONNECTION_STATUS);
		df.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_tryagain,
				new RequestRetryAltListener(this));
		df.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);
		DialogManager.getInstance().sendShow(df);
	}

	@Override
	public void onError(ServerError serverError) {
		NotificationCategory type = NotificationCategory.CONNECTION_STATUS;

		Logger.logInfo("Error: Request for Quote Failed", null, null);
		// Error id "90" with a custom server message shows that message with OK only and no retry.
		// Every other server error gets the generic failure text, with try again handled by
		// RequestRetryListener. Both paths use the connection-status notification category.
		if ("90".equals(serverError.errorId)
				&& serverError.hasCustomServerMessage()) {
			final BaseDialogFragment df = BaseDialogFragment
					.create(ErrorCode.GENERIC_DIALOG);
			df.setTitleResource(R.string.id_info);
			df.setMessage(serverError.serverMessage);
			df.setNotificationType(type);
			df.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
			DialogManager.getInstance().sendShow(df);
			return;
		}
		final BaseDialogFragment df = BaseDialogFragment
				.create(ErrorCode.GENERIC_DIALOG);
		df.setTitleResource(R.string.id_info);
		df.setMessageResource(R.string.id_text_requestfailed);
		df.setNotificationType(type);
		df.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_tryagain,
				new RequestRetryListener(this));
		df.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);
		DialogManager.getInstance().sendShow(df);
	}
}
