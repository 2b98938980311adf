package ro.ralbenex.android.templates.pages;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Shows the template detail dialog once its page has loaded.
 * To be used in TemplateViewHolder.java
 */
class TemplateDetailWebViewClient extends WebViewClient {
	/**
	 * Shown only after the page finishes loading.
	 */
	final BaseDialogFragment dialog;

	TemplateDetailWebViewClient(TemplateViewHolder h, BaseDialogFragment f) {
		this.dialog = f;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Each finished page load sends the dialog to be shown again.
		DialogManager.getInstance().sendShow(dialog);
	}
}
