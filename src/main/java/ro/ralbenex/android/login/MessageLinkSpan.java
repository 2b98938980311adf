/*
 * ClickableSpan for ErrorMessageActivity's message link; a tap calls the activity's onClick with
 * the clicked view, which opens the URL and finishes.
 */
package ro.ralbenex.android.login;

import android.text.style.ClickableSpan;
import android.view.View;

import java.lang.ref.WeakReference;

class MessageLinkSpan extends ClickableSpan {

	final ErrorMessageActivity activity;

	WeakReference activityRef;

	public MessageLinkSpan(ErrorMessageActivity activity) {
		this.activity = (ErrorMessageActivity) (activityRef = new WeakReference<ErrorMessageActivity>(activity)).get();
	}

	@Override
	public void onClick(View widget) {
		activity.onClick(widget);
	}

}
