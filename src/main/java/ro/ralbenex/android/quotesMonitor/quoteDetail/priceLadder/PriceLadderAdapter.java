/*
 * Feeds price ladder rows to a list view and reuses recycled row views through a holder kept in
 * each view's tag. The constructor takes its rows from the ladder held by the PriceLadderManager
 * singleton, if one is loaded. setRows swaps the whole list in and triggers a redraw. Each row
 * shows ask and bid sizes with a colored background when they are not empty, the price with the
 * last-trade size, and the buy and sell order descriptions with their side icons.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.CVSApplication;

/** This adapter handles the rows of the Price Ladder
 * 
 */
public class PriceLadderAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until a ladder is loaded; the constructor and setRows
	 * replace the reference itself.
	 */
	private ArrayList<PriceLadderRow> rows = new ArrayList<PriceLadderRow>();
	private final LayoutInflater inflater = (LayoutInflater) CVSApplication.getInstance()
		.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	/**
	 * Text color of the price column on every row except the last-price row, which uses white.
	 */
	private static final int	highlightColor = Color.rgb(34, 130, 182);
	
	public PriceLadderAdapter(){
		// getLadder() is null before the first ladder is stored and after
		// PriceLadderManager.clear(), so the adapter then keeps its empty list.
		PriceLadderData p = PriceLadderManager.getInstance().getLadder();
		if (p!=null)
			rows = p.getRowsData();
	}

	public Object[] getRowValues (){
		return rows.toArray();
	}
	
	public void setRows(ArrayList<PriceLadderRow> rows) {
		this.rows = rows;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same id can point to a different row after setRows.
		return position;
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		PriceLadderRowViews row = null;

		// Inflates only when the list offers no recycled view; recycled views carry their holder
		// in the tag, so findViewById runs once per inflated view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.priceladder_list_row, null);
			
			row = new PriceLadderRowViews();
			row.askSizeView = (TextView) convertView.findViewById(R.id.priceladder_sa_txt);
			row.bidSizeView = (TextView) convertView.findViewById(R.id.priceladder_sb_txt);
			row.lastSizeView = (TextView) convertView.findViewById(R.id.priceladder_sz_txt);
			row.leftView = (TextView) convertView.findViewById(R.id.left_txt);
			row.rightView = (TextView) convertView.findViewById(R.id.right_txt);

			convertView.setTag(row);
		} else {
			row = (PriceLadderRowViews) convertView.getTag();
		}
		
		PriceLadderRow h = null;
		// Guards against a position past the current list; in that case the view is returned with
		// whatever content it already had.
		if (position < rows.size())	h = rows.get(position);
		
		if (h != null) {			
			// Both branches set a background, because a recycled view may still carry the color of
			// the row it showed before.
			if ( h.getAskSize().equals("")) {
				row.askSizeView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				row.askSizeView.setBackgroundResource(R.color.red_light);
			}
			
			if ( h.getBidSize().equals("")) {
				row.bidSizeView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				row.bidSizeView.setBackgroundResource(R.color.blue_light);
			}
			
			if ( h.isLastPrice() ) { // highlight lastPriceRow
				row.lastSizeView.setBackgroundResource(R.color.green_light);
				row.lastSizeView.setTextColor(Color.WHITE);
			} else {
				row.lastSizeView.setBackgroundColor(Color.TRANSPARENT);
				row.lastSizeView.setTextColor(highlightColor);
			}
			
			row.askSizeView.setText(h.getAskSize());
			row.bidSizeView.setText(h.getBidSize());
  		
    		// A size of "0" or blank shows only the price, e.g. "101.25"; a size of "5" shows
    		// "101.25 (5)".
    		if ( h.getLastPriceSize().equals("0") || h.getLastPriceSize().trim().equals("")) { // if there is no trade for the last traded price..
    			row.lastSizeView.setText(h.getPrice());
    		} else
    			row.lastSizeView.setText(h.getPrice() + " (" + h.getLastPriceSize() + ")");
    		
    		// The drawable and text are cleared explicitly so a recycled view does not keep the
    		// icon from an earlier row.
    		if( h.getBuyDescription().equals("")){ // If this row has no buy orders....
    			row.leftView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    			row.leftView.setText("");
    		} else {
    			
    			Drawable iB = CVSApplication.getInstance().getResources().getDrawable(R.drawable.buy_order_symbol);
    			row.leftView.setCompoundDrawablesWithIntrinsicBounds(iB, null, null, null);
    			row.leftView.setText(h.getBuyDescription());
    		}
    		
    		if (h.getSellDescription().equals("")){ // If this row has no sell orders....
    			row.rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    			row.rightView.setText("");
    		} else {
    			Drawable iB = CVSApplication.getInstance().getResources().getDrawable(R.drawable.sell_order_symbol);	
    			row.rightView.setCompoundDrawablesWithIntrinsicBounds(iB, null, null, null);
    			row.rightView.setText(h.getSellDescription());
    		}
		}	// </if (h != null)>

		return convertView;
	}// </getView()>
	
}	// </public class PriceLadderAdapter extends BaseAdapter>
