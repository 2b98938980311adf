/*
 * Lets the user see filtered block trades and edit the filters. onResume registers this fragment
 * as callback and an observer on BlockTradesManager, draws the filter controls and starts a filter
 * pass. onPause unregisters both. Server replies and filter changes all lead to
 * manager.startFiltering. When a pass reports back, the observer copies the manager's cached list
 * into the adapter's vector.
 */
package ro.ralbenex.android.blocktrades.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Vector;

import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/**
 * The block trades screen (drawer "blockTrades"): the trades received since login that pass the
 * filters, one check box per exchange and the minimum quantity. Filter changes are kept in
 * BlockTradesManager and saved with the other settings.
 */
public class BlockTradesFragment extends BaseFragment implements BlockTradesCallback {

	private final BlockTradesManager manager = BlockTradesManager.getInstance();
	private final ResponseHandler observer = new TradesObserver();
	/**
	 * Owned by this fragment and given to the adapter. Only TradesObserver refills it, from the
	 * manager's cached list.
	 */
	private final Vector shownTrades = new Vector();
	private BlockTradesAdapter adapter;
	private LinearLayout exchangesLayout;
	private TextView quantityText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.block_trades_fragment, container, false);
		exchangesLayout = (LinearLayout) view.findViewById(R.id.blockTradesExchanges);
		quantityText = (TextView) view.findViewById(R.id.blockTradesQuantity);
		view.findViewById(R.id.blockTradesQuantityMinus).setOnClickListener(this);
		view.findViewById(R.id.blockTradesQuantityPlus).setOnClickListener(this);
		adapter = new BlockTradesAdapter(getContext(), shownTrades, R.layout.block_trades_dialog_row);
		((ListView) view.findViewById(R.id.blockTradesList)).setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleRes(R.string.id_block_trades);
		// Registration comes before startFiltering, so the end-of-pass notice is delivered to this
		// observer.
		manager.setCallback(this);
		manager.addObserver(observer);
		showFilters();
		manager.startFiltering();
	}

	@Override
	public void onPause() {
		super.onPause();
		manager.removeObserver(observer);
		manager.setCallback(null);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.blockTradesQuantityMinus) {
			manager.decrementQuantity();
		} else if (id == R.id.blockTradesQuantityPlus) {
			manager.incrementQuantity();
		} else {
			super.onClick(view);
			return;
		}
		// The manager holds the quantity, so the label is read back from it after the change.
		quantityText.setText(String.valueOf(manager.getQuantity()));
		manager.startFiltering();
	}

	private void showFilters() {
		quantityText.setText(String.valueOf(manager.getQuantity()));
		// Rebuilt from scratch on every call, so the repeated calls after each server reply don't
		// stack duplicate boxes.
		exchangesLayout.removeAllViews();
		for (Object item : manager.getBlockSettings()) {
			final ExchangeFilter filter = (ExchangeFilter) item;
			CheckBox box = new CheckBox(getContext());
			box.setText(filter.getName());
			box.setChecked(filter.isEnabled());
			// The listener is attached after setChecked, so setting the initial state does not
			// start a pass.
			box.setOnCheckedChangeListener((button, checked) -> {
				filter.setEnabled(checked);
				manager.startFiltering();
			});
			exchangesLayout.addView(box);
		}
	}

	/**
	 * New trades from the server start a filter pass; the end of a pass (a null JSON) shows its
	 * result.
	 */
	private class TradesObserver implements ResponseHandler {
		@Override
		public void onJson(JSONObject json, RequestType type) {
			// Replies can arrive after the view is destroyed, and nothing is touched then.
			if (getView() == null) {
				return;
			}
			if (json != null) {
				// This reply may have added an exchange, so the boxes are redrawn before
				// filtering.
				showFilters();
				manager.startFiltering();
				return;
			}
			// Copying into shownTrades keeps the adapter on a list that only this fragment
			// changes.
			shownTrades.clear();
			shownTrades.addAll(manager.getCachedList());
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onResponse(VolleyError error, RequestType type) {
		}

		@Override
		public void onError(ServerError error) {
		}
	}
}
