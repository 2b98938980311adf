/*
 * Button listener used by the rooted-device dialog; it ends the process with System.exit(0) only
 * when the distribution's client id is "RHB", and otherwise does nothing.
 */
package ro.ralbenex;

import android.content.DialogInterface;

import ro.ralbenex.android.AppConfig;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public static final ExitDialogListener INSTANCE = new ExitDialogListener();


	@Override
    public final void onClick(DialogInterface dialog, int which) {
		boolean releaseBuild = CVSApplication.releaseBuild;
		if (AppConfig.getInstance().getDistributionName().equals("RHB") ) {
			System.exit(0);
		}
	}

	private ExitDialogListener() {
	}
}
