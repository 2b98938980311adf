/*
 * Adapts a Kotlin two-argument function to Android's dialog click listener. Each click passes the
 * dialog and the clicked button index to the function, whose returned value must be non-null or
 * the check throws.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

final class DialogClickAdapter implements DialogInterface.OnClickListener {
    private final Function2 handler;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object result = this.handler.invoke(dialog, which);
        Intrinsics.checkNotNullExpressionValue(result, "invoke(...)");
    }

    DialogClickAdapter(Function2 handler) {
        this.handler = handler;
    }
}
