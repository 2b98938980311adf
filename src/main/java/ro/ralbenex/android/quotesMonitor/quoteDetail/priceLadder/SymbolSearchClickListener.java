/*
 * Opens one of two symbol search screens when clicked, depending on whether the SymbolSearchNew
 * feature is enabled, then clears the owning fragment's loading state.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.view.View;
import android.view.View.OnClickListener;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment;

/** Opens the symbol search screen when the symbol widget is clicked.
 */
class SymbolSearchClickListener implements OnClickListener {
	
	WeakReference<? extends PriceLadderFragment> owner_REF;
	final PriceLadderFragment	owner;
	
	public SymbolSearchClickListener(PriceLadderFragment frag){
		owner_REF = new WeakReference<PriceLadderFragment>(frag); 
		owner = owner_REF.get();
	}
	
	@Override
	public void onClick(View v) {
		if (FeatureRegistry.getInstance().isFeatureEnabled(Feature.SymbolSearchNew)) {
			// The fully qualified name selects the choice package's SymbolSearchFragment; the
			// imported class is used when the feature is disabled.
			owner.openScreen(ro.ralbenex.android.components.choice.SymbolSearchFragment.class);
		} else {
			owner.openScreen(SymbolSearchFragment.class);
		}
		owner.setLoading(false); // reset the progress
	}
}
