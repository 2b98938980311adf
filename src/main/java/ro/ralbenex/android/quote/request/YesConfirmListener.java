/*
 * Shared, stateless handler for the yes button of the RFQ confirmation dialog. It logs the press,
 * dismisses the dialog, then submits RfqManager's current request.
 */
package ro.ralbenex.android.quote.request;

import android.content.DialogInterface;

import ro.ralbenex.android.about.Logger;

public final class YesConfirmListener implements DialogInterface.OnClickListener {

	public static final YesConfirmListener INSTANCE = new YesConfirmListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Logger.logTrace("User pressed 'YES' on RFQ_CONFIRMATION_DIALOG Dialog",
				Thread.currentThread().getStackTrace());

		dialog.dismiss();
		RfqManager.getInstance().submitRequest();
	}

	private YesConfirmListener() {}
}
