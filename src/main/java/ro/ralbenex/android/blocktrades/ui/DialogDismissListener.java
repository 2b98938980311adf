/*
 * Click handler for both dialog buttons. It always clears the pending updates and the shown flag
 * before dismissing.
 */
package ro.ralbenex.android.blocktrades.ui;

import android.content.DialogInterface;

import ro.ralbenex.request.BlockTradesSettingsManager;

/**
 * Buttons of the block trades updates dialog: OK dismisses it, Disable also stops the updates
 * poll until the app next comes to the foreground.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final BlockTradesManager manager;

	DialogDismissListener(BlockTradesManager manager, Object unused) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			BlockTradesSettingsManager.getInstance().getTradeSettings().stop();
		}
		// With dialogShown false, the next polled batch clears updates again and can open a new
		// dialog.
		manager.updates.clear();
		manager.dialogShown = false;
		dialog.dismiss();
	}
}
