/*
 * Drives a RecyclerView of StrategyLeg rows for a host fragment. Each leg is drawn either as
 * editable content or, once it is in `selected`, as a swipe layout with an undo button. removeItem
 * and onBindViewHolder check the host's runtime type, StrategyBuilderFragment or
 * OptionsChainFragment, to refresh it or to decide which row takes focus. select marks a leg,
 * rebinds its row and posts a delayed runnable on the Handler created with the adapter, so the
 * adapter must be built on a thread that has a Looper.
 */
package ro.ralbenex.android.quote.strategy;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.optionchain.ui.OptionsChainFragment;

/**
 * The Strategy Builder adapter. Holds the strategy legs shown in it.
 */
public class TemplateSelectionAdapter extends RecyclerView.Adapter {

	RowEventListener callback;
	/**
	 * Raw list whose elements are cast to StrategyLeg; it is the caller's list, and removeItem
	 * changes it in place.
	 */
	List items;
	/**
	 * Legs currently shown in their undo state, matched by contains, so by equals.
	 */
	ArrayList selected;
	/**
	 * Runnables posted by select, keyed by their leg; a later select of an equal leg replaces the
	 * entry.
	 */
	HashMap pendingRunnables = new HashMap();
	Handler handler = new Handler();
	private BaseFragment host;
	/**
	 * Read only during binding, to pick the field that gets focus in the host's chosen row.
	 */
	private LegInputKind mode = LegInputKind.Quantity;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v = inflater.inflate(R.layout.row_item, parent, false);
		return new StrategyLegViewHolder(this, v, callback);
	}

	public TemplateSelectionAdapter(BaseFragment host, RowEventListener listener, List items) {
		this.callback = listener;
		this.items = items;
		selected = new ArrayList<>();
		this.host = host;
	}

	/**
	 * A negative position only refreshes the builder's order button; otherwise the position must
	 * be below items.size(), or items.get throws.
	 */
	public void removeItem(int position) {
		if (position < 0) {
			if (host instanceof StrategyBuilderFragment)
				((StrategyBuilderFragment) host).refreshOrderButtonState();

			return;
		}

		StrategyLeg item = (StrategyLeg) items.get(position);
		// Drop the leg from the undo set before removing it; remove does nothing if it was never
		// selected.
		selected.remove(item);

		if (items.contains(item)) {
			items.remove(position);
			notifyItemRemoved(position);

			// A builder host refreshes its order button and requests quotes for the remaining
			// legs, an options chain host requests one quote, and any other host is left alone.
			if (host instanceof StrategyBuilderFragment) {
				((StrategyBuilderFragment) host).refreshOrderButtonState();
				((StrategyBuilderFragment) host).requestQuotes();
			} else if(host instanceof OptionsChainFragment) {
				((OptionsChainFragment) host).requestQuote();
			}
		}
	}

	/**
	 * Nothing is rebound here, so the new mode takes effect at the next bind.
	 */
	public void setMode(LegInputKind mode) {
		this.mode = mode;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// - replace the contents of the view with that element
		StrategyLegViewHolder legHolder = (StrategyLegViewHolder) holder;
		StrategyLeg item = (StrategyLeg) items.get(position);

		// A selected leg hides its content and shows the undo button, wired to delete this leg.
		if (selected.contains(item)) {
			legHolder.contentLayout.setVisibility(View.GONE);
			legHolder.swipeLayout.setVisibility(View.VISIBLE);
			legHolder.undoButton.setOnClickListener(new DeleteLegClickListener(this, item));
		} else {
			StrategyLegViewHolder.setBuySellState(legHolder, item.getSide() == LegSide.buy);

			legHolder.contentLayout.setVisibility(View.VISIBLE);
			legHolder.swipeLayout.setVisibility(View.GONE);
			// Clear the listener so a recycled holder does not keep an undo action from a leg it
			// showed before.
			legHolder.undoButton.setOnClickListener(null);
			legHolder.contractEdit.setText(item.getSymbol());
			legHolder.quantityInput.setText(String.valueOf(item.getQuantity()));
			legHolder.quantityInput.setLabelVisible(false);
			legHolder.quantityInput.setSelectionPosition(legHolder.quantityInput.getText().length());

			// Only the row at the host's index gets focus: Contract focuses the contract field,
			// Quantity falls through to the quantity field, and any other mode gives none. For
			// example, with selectedLegIndex 2 and mode Quantity, only the bind of row 2 reaches
			// requestTextFocus.
			if (host instanceof StrategyBuilderFragment) {
				if (position != ((StrategyBuilderFragment) host).selectedLegIndex)
					return;

				switch (mode) {
				case Contract:
					legHolder.contractEdit.requestFocus();
					return;
				case Quantity:
					break;
				default:
					return;
				}
			} else if (host instanceof OptionsChainFragment) {
				if (position != ((OptionsChainFragment) host).quantity)
					return;

				switch (mode) {
				case Contract:
					legHolder.contractEdit.requestFocus();
					return;
				case Quantity:
					break;
				default:
					return;
				}
			} else {
				// Hosts of any other type never give a row focus.
				return;
			}

			legHolder.quantityInput.requestTextFocus();
		}
	}

	public boolean isSelected(int position) {
		// -1 matches RecyclerView.NO_POSITION; any other out-of-range index throws from items.get.
		if(position == -1) return false;
		StrategyLeg strategyLeg = (StrategyLeg) items.get(position);
		return selected.contains(strategyLeg);
	}

	public void select(int position) {
		StrategyLeg strategyLeg = (StrategyLeg) items.get(position);

		// An already selected leg is skipped, so a repeated select posts no second runnable.
		if (!selected.contains(strategyLeg)) {
			selected.add(strategyLeg);
			notifyItemChanged(position);

			Runnable r = new ScrollToLegRunnable(this, strategyLeg);
			// ScrollToLegRunnable runs 3000 ms after selection.
			handler.postDelayed(r, 3000);
			pendingRunnables.put(strategyLeg, r);
		}
	}
}
