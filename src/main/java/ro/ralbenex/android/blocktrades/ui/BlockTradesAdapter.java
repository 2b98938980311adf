/*
 * List adapter over a shared Vector of BlockTrade objects that shows each trade's describe() text
 * in one row layout. Item ids are simply positions.
 */
package ro.ralbenex.android.blocktrades.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.Vector;

/**
 * Shows one block trade per row; the vector is used live, so callers notify after changing it.
 */
class BlockTradesAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Not copied: getCount and getView read it on every call, so changes show only after
	 * notifyDataSetChanged.
	 */
	private final Vector trades;
	private final int rowLayout;

	BlockTradesAdapter(Context context, Vector trades, int rowLayout) {
		this.context = context;
		this.trades = trades;
		this.rowLayout = rowLayout;
	}

	@Override
	public int getCount() {
		return trades.size();
	}

	@Override
	public Object getItem(int position) {
		return trades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every element must be a BlockTrade, and the row layout must contain blockTradeText, or
		// the cast or the setText call fails.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(rowLayout, parent, false);
		((TextView) row.findViewById(R.id.blockTradeText)).setText(((BlockTrade) trades.get(position)).describe());
		return row;
	}
}
