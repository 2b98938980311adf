/*
 * Stateless dialog button listener: any button click just dismisses the dialog, so the one shared
 * INSTANCE can serve every dialog.
 */
package ro.ralbenex.ui;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {

	public static final DismissListener INSTANCE = new DismissListener();

	private DismissListener() {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
