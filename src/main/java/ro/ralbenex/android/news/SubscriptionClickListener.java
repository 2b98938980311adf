/*
 * Opens the subscription page in WebContentFragment when the subscription link on the categories
 * screen is tapped. The address is built from the AD setting in the generalSettings preferences,
 * with the session's user id and token appended as query parameters.
 */
package ro.ralbenex.android.news;

import android.os.Bundle;
import android.view.View;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.WebContentFragment;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.session.SessionState;

class SubscriptionClickListener implements View.OnClickListener {
	
	WeakReference activityRef;
	final CategoriesFragment fragment;
		
	SubscriptionClickListener(CategoriesFragment aFragment) {
		activityRef = new WeakReference(aFragment);
		fragment = (CategoriesFragment)activityRef.get();		
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view are ignored.
		if (v.getId() == R.id.mySubscriptionPage) {
			PrefsStore namedStore = PrefsStore.getNamed("generalSettings");
			String url = namedStore.getString("AD", "");
			StringBuilder sb = new StringBuilder(url).append("?userName=")
			.append(SessionState.getUserId());
			sb.append("&usrnpass=" + SessionState.getSessionToken());
			Bundle args = new Bundle();
			args.putString("url",  sb.toString());
			fragment.openScreenWithArgs(WebContentFragment.class, args);								
		}
	}

}
