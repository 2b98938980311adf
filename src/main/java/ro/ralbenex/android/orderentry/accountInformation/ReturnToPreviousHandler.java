/*
 * A Kotlin two-argument dialog click handler that ignores which button was pressed. It starts the
 * login fragment's screen from the captured account info fragment, passing a
 * returnToPreviousScreen flag set to true. It returns Unit, which is non-null, so a
 * DialogClickAdapter wrapping it passes its result check.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import android.content.DialogInterface;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ro.ralbenex.android.orderentry.login.OeLoginFragment;

final class ReturnToPreviousHandler extends Lambda implements Function2 {
    final AccountInfoFragment fragment;

    @Override
    public Object invoke(Object dialog, Object which) {
        DialogInterface dialogInterface = (DialogInterface) dialog;
        ((Number) which).intValue();
        Intrinsics.checkNotNullParameter(dialogInterface, "<anonymous parameter 0>");
        Bundle args = new Bundle();
        args.putBoolean("returnToPreviousScreen", true);
        AccountInfoFragment.startActivityWithClass(fragment, OeLoginFragment.class, args);
        return Unit.INSTANCE;
    }

    ReturnToPreviousHandler(AccountInfoFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
