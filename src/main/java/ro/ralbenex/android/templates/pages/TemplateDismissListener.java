package ro.ralbenex.android.templates.pages;

import android.content.DialogInterface;

/**
 * Template Dismiss Listener:
 * To be used in TemplateViewHolder.java
 */
class TemplateDismissListener implements DialogInterface.OnClickListener {
	/**
	 * The holder argument is not kept.
	 */
	TemplateDismissListener(TemplateViewHolder h) { }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog.
		dialog.dismiss();
	}
}
