package ro.ralbenex.android.components;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Handles the buttons of the OrderReplaceDialog confirmation.
 * On the positive button the action matching the dialog's cancel mode is run:
 * CancelOrder, CancelAndReplaceOrder or CancelAndReplaceAtMkt.
 * 
 */
class DialogClickListener implements android.content.DialogInterface.OnClickListener
{


	final OrderReplaceDialog owner;
	WeakReference ref;
    public DialogClickListener( OrderReplaceDialog dialog )
	{
		ref = new WeakReference( dialog );
		owner = (OrderReplaceDialog)ref.get();
    }


	@Override
	public void onClick(android.content.DialogInterface dialog, int which) 
	{
		// The dialog is dismissed for every button before any action runs.
		dialog.dismiss();
		switch( which )
		{
		case DialogInterface.BUTTON_POSITIVE:
			// Only the positive button acts, choosing by the dialog's cancel mode.
			switch( owner.cancelMode )
			{
			case CancelOrder:
				owner.cancelSelected();
				break;
			case CancelAndReplaceOrder:
				owner.replaceWithPrice();
				break;
			case CancelAndReplaceAtMkt:
				owner.applyToSelected();
				break;
			}

			break;
		}
	}
}
