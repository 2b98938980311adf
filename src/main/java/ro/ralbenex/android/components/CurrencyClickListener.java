/*
 * Dialog click callback whose extra method also receives an ErrorCode.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;

import ro.ralbenex.android.errors.ErrorCode;

public interface CurrencyClickListener extends DialogInterface.OnClickListener {
	public void onCurrencyClick(DialogInterface dialog, int which, ErrorCode error);
}
