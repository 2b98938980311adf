/*
 * Dialog button listener that, for any button pressed, asks the owner of the held RfqQuoteCallback
 * to request a quote.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener
{
    public final RfqQuoteCallback callback;

    public ConfirmDialogListener(RfqQuoteCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	callback.owner.requestQuote();
    }
}
