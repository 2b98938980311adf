package ro.ralbenex.android.orderEntry.accountInformation;

import android.content.DialogInterface;

import e.m.a.p;
import e.m.b.h;

/**
 * Adapts a two-argument callback to the dialog click interface; the callback must return a
 * non-null result.
 */
final class DialogClickAdapter implements DialogInterface.OnClickListener {
    private final p handler;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object result = this.handler.a(dialog, which);
        h.d(result, "invoke(...)");
    }

    DialogClickAdapter(p handler) {
        this.handler = handler;
    }
}
