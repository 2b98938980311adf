/*
 * Handles clicks on the welcome screen's skip button and its three link views. Skip does one of
 * two things: on first run or after an update it starts MainActivity and closes the host activity,
 * and otherwise it just goes back. A link click picks a URL from AppConfig, puts it under "url" in
 * a Bundle and shows PdfFragment with it. When hosted in MainActivity this goes through the
 * fragment's openScreenWithArgs; otherwise it replaces fragment_container in a back-stack
 * transaction. The decision reads the fragment's firstTimeRunning and versionUpdated flags, which
 * WelcomeFragment sets before it attaches this listener.
 */
package ro.ralbenex.android.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.PdfFragment;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

class WelcomeClickListener implements View.OnClickListener {

	final WelcomeFragment fragment;

	WeakReference activityRef;

	@Override
	public void onClick(View view) {
		final int viewId = view.getId();
		if (viewId == R.id.skipBtn) {
			boolean loadMain = false;
			if (fragment.firstTimeRunning || fragment.versionUpdated) {
				loadMain = true;
			}
			if (loadMain) {
				// first run or after an update: start main activity
				PrefsStore.getDefault().putBooleanAsync("firstTimeRunning", false);
				// The flag saved just above makes a later WelcomeFragment read false and label the
				// button Close instead of Skip, unless the version was updated.
				fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class));
				fragment.getActivity().finish(); // finish this activity
			} else {
				// simply go back
				fragment.getActivity().onBackPressed();

			}

		}
		else {
			// find out url according to view id clicked
			String url = null;
			if (viewId == R.id.learnMoreTextView) {
				url = AppConfig.getInstance().getDocumentationUrl();
			}
			else if (viewId == R.id.whatsNewTextView) {
				url = AppConfig.getInstance().getWhatsNewUrl();
			}
			else if (viewId == R.id.quickStartTextView) {
				url = AppConfig.getInstance().getQuickStartUrl();
			} else {
				// Any other view id leaves without building a transaction.
				return; // invalid view id
			}

			final Bundle bundle = new Bundle();
			bundle.putString("url", url);

			final FragmentTransaction trans;
			// This local shadows the field, so the welcome fragment is reached through
			// this.fragment from here on.
			final Fragment fragment;
			if (this.fragment.getActivity() instanceof MainActivity) {
				// inside MainActivity, let the fragment open the screen
				this.fragment.openScreenWithArgs(PdfFragment.class, bundle);
				return;
			} else {
				// otherwise replace the fragment directly
				if (viewId == R.id.learnMoreTextView) {
					// The learn-more link uses getFragmentManager and the other links use
					// getParentFragmentManager; both replace fragment_container.
					trans = this.fragment.getFragmentManager().beginTransaction();
				} else {
					trans = this.fragment.getParentFragmentManager().beginTransaction();
				}
				fragment = Fragment.instantiate(this.fragment.getActivity(), PdfFragment.class.getName(), bundle);
			}

			// call the fragment to replace the current visible one
			trans.replace(R.id.fragment_container, fragment, null);
			// Adding to the back stack lets Back return to the welcome screen;
			// WelcomeScreenActivity finishes only once the stack is empty.
			trans.addToBackStack(null);
			trans.commit();
		}
	}

	public WelcomeClickListener(WelcomeFragment fragment) {
		// Keeps the given fragment in activityRef and, through get(), in fragment, which all click
		// handling uses.
		this.fragment = (WelcomeFragment) (activityRef = new WeakReference<WelcomeFragment>(fragment)).get();
	}
}
