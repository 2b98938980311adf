/*
 * A lifecycle observer that switches the account info fragment to its loading screen on true and
 * to its help screen on false, using the fragment's static helpers.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

final class VisibilityObserver implements Observer {
    final AccountInfoFragment fragment;

    @Override
    public void onChanged(Object value) {
        Boolean it = (Boolean) value;
        // A null value fails this check rather than falling through to either branch.
        Intrinsics.checkNotNullExpressionValue(it, "it");
        if (it.booleanValue()) {
            AccountInfoFragment.callShowLoadingScreen(this.fragment);
        } else {
            AccountInfoFragment.callShowHelpScreen(this.fragment);
        }

    }

    VisibilityObserver(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }
}
