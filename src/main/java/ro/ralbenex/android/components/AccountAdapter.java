/*
 * Adapts a list of accounts for a list view, keeping the Vector beside the displayed array so that
 * a row position maps back to its Account.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Vector;

import ro.ralbenex.android.order.Account;

class AccountAdapter extends ArrayAdapter {

	private Vector items;

	public AccountAdapter(SwitchOEAccountDialog owner, Context context, int textViewResourceId, Vector items, Object array[])
	{
		super(context, textViewResourceId, array);
		this.items = items;
	}

	public Account getAccount(int position)
	{
		return (Account)items.get(position);
	}
};
