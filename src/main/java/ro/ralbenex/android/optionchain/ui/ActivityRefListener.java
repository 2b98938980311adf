/*
 * Implements RowMarker for the options chain fragment; the constructor reads the fragment straight
 * back from a weak reference into a final strong field.
 */
package ro.ralbenex.android.optionchain.ui;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.quote.strategy.RowMarker;

class ActivityRefListener implements RowMarker {

	WeakReference activityRef;
	final OptionsChainFragment owner;

	@SuppressWarnings("unchecked")
	public ActivityRefListener(OptionsChainFragment owner) {
		this.activityRef = new WeakReference(owner);
		this.owner = (OptionsChainFragment) activityRef.get();
	}
}
