/*
 * Click listener for the refresh screen's button that finishes the activity with an OK result and
 * plays a slide-left transition.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import android.app.Activity;
import android.view.View;

import equotes.cme.android.R;

public final class RefreshCloseListener implements View.OnClickListener {
    public final AccountInformationRefreshScreenActivity activity;

    @Override
    public final void onClick(View it) {
        Activity activity = this.activity;

        // The calling intent is passed back unchanged as the result data.
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
        // This is called right after finish so the closing animation uses the slide-left pair
        // rather than the default one.
        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    public RefreshCloseListener(AccountInformationRefreshScreenActivity activity) {
        this.activity = activity;
    }
}
