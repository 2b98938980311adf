/*
 * Adapts firm names for a list view, keeping the Vector beside the displayed array so that getFirm
 * maps a row position back to its name.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Vector;

class FirmAdapter extends ArrayAdapter {

	private Vector items;

	public FirmAdapter(FirmSwitchDialog owner, Context context, int textViewResourceId, Vector items, Object array[])
	{
		super(context, textViewResourceId, array);
		this.items = items;
	}

	public String getFirm(int position)
	{
		return (String)items.get(position);
	}
};
