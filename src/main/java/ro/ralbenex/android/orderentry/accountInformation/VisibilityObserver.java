package ro.ralbenex.android.orderEntry.accountInformation;

import androidx.lifecycle.A;

import e.m.b.h;

/**
 * Shows the loading state while the observed flag is true and the help view once it becomes false.
 */
final class VisibilityObserver implements A {
    final AccountInfoFragment fragment;

    @Override
    public void c(Object value) {
        Boolean it = (Boolean) value;
        // A null value fails this check instead of being taken as false.
        h.d(it, "it");
        if (it.booleanValue()) {
            AccountInfoFragment.showLoadingStatic(this.fragment);
        } else {
            AccountInfoFragment.showHelpStatic(this.fragment);
        }

    }

    VisibilityObserver(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }
}
