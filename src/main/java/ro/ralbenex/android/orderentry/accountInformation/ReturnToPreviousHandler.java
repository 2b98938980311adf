package ro.ralbenex.android.orderEntry.accountInformation;

import android.content.DialogInterface;
import android.os.Bundle;

import e.m.a.p;
import e.m.b.h;
import e.m.b.i;

import ro.ralbenex.android.orderentry.login.OeLoginFragment;

/**
 * Two-argument dialog callback; the button index is read but ignored, so any button opens the
 * order entry login.
 */
final class ReturnToPreviousHandler extends i implements p {
    final AccountInfoFragment fragment;

    @Override
    public Object a(Object dialog, Object which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        h.e(dialogInterface, "<anonymous parameter 0>");
        Bundle args = new Bundle();
        // The flag tells the login screen to come back to the previous screen afterwards.
        args.putBoolean("returnToPreviousScreen", true);
        AccountInfoFragment.startActivityWithClassStatic(fragment, OeLoginFragment.class, args);
        return e.i.a;
    }

    ReturnToPreviousHandler(AccountInfoFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
