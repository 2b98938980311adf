package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.view.View;
import android.widget.ListView;

import ro.ralbenex.android.about.Logger;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.components.dragndrop.DragCallback;

/** Contains implementations for the callbacks that the PriceLadder uses to
 * perform drag and drop actions on its rows. */
class PriceLadderRowListener implements DragCallback {
	
	WeakReference<? extends PriceLadderFragment> owner_REF;
	final PriceLadderFragment	owner;
	
	PriceLadderRowListener (PriceLadderFragment o){
		owner_REF = new WeakReference<PriceLadderFragment>(o); 
		owner = owner_REF.get();
	}
	
	@Override
	public void onDragStart(View v) {
	}

	/** gets the dropped row from the ladder adapter and keeps it as the selected row */
	@Override
	public void onDragEnd(View v) {
		// Header resets are allowed again only if a load is still in progress when the drag ends.
		owner.needsHeaderReset = owner.loading;
		
		// Get Price Ladder Row Object
		int rowNo = owner.priceLadderList.indexOfChild(v);
		// indexOfChild counts only visible children; adding the first visible position turns it
		// into an adapter index, for example child 3 with first visible 40 gives row 43.
		rowNo+= owner.priceLadderList.getFirstVisiblePosition();	// !get the actual position of the row in the price array
		Object o = owner.ladderAdapter.getItem(rowNo);
		if (o!=null){
			// The dropped row is stored as the selection that PriceLadderDropListener later reads
			// its orders from.
			owner.accountSubscriber = (PriceLadderRow) o;
			
			owner.priceLadderList.clearFocus();
		}	else 
			Logger.d("Item from position:"+rowNo+" is null!");
	}// -end-onDragEnd

	@Override
	public void onRowDropped(int oldPosition, int newPosition, ListView listView) {}

}// </PriceLadderRowListener>
