/*
 * Dialog button listener that, whichever button is pressed, makes the owner of the held
 * RfqQuoteCallback request a quote.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener
{
    public final RfqQuoteCallback callback;

    public DismissDialogListener(RfqQuoteCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.callback.owner.requestQuote();
    }
}
