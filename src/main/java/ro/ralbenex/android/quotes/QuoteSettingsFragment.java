/*
 * Shows the quotes monitor display settings next to a quote list built by SampleQuotesProvider.
 * The view is inflated through data binding and bound to both this fragment and a lazily obtained
 * QuoteSettingsViewModel. Once the view exists, each LiveData setting is observed by an
 * IntegerObserver or BooleanObserver built with an index. Saving a setting writes it to
 * QmDesignPreferences and reattaches the adapter, so the list is rebound. A row-type change is
 * first turned into a row-type code and applied to the adapter's design mode.
 */
package ro.ralbenex.android.quotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;

import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.binding.AbstractSettingsBinding;
import ro.ralbenex.android.quotes.rows.QuoteAdapter;

/**
 * Settings screen for the quotes monitor display options.
 */
public final class QuoteSettingsFragment extends BaseFragment {

	/**
	 * Views by id for findViewByIdCached; the map is created on first use and cleared when the
	 * view is destroyed.
	 */
	private HashMap viewCache;

	/**
	 * Non-null only between onCreateView and onDestroyView.
	 */
	private AbstractSettingsBinding binding;

	/**
	 * Creates the view for this fragment.
	 *
	 * @return The view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = (AbstractSettingsBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_qm_settings, container, false);
		binding.setTickerModel(this);
		binding.setViewModel(getViewModel());

		// Without a lifecycle owner, the LiveData expressions in the layout would not update.
		binding.setLifecycleOwner(getViewLifecycleOwner());

		View view = binding.getRoot();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the binding and the cached views so nothing from the destroyed hierarchy is
		// reused; a later view is looked up afresh.
		binding = null;
		HashMap hashMap = this.viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}

	/**
	 * Initializes the view for this fragment after the view has been created.
	 *
	 * @param view The container for the fragment's view.
	 * @param savedInstanceState We provide a bundle with saved values if the app needs to re initialize.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setTitleRes(R.string.id_text_settings);

		// Runs after onCreateView, so getView() is set and the cached lookup can find the list.
		RecyclerView recyclerView = (RecyclerView) findViewByIdCached(R.id.quoteRecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		refreshQuoteAdapter();

		final QuoteSettingsViewModel viewModel = getViewModel();

		// The observers are tied to the view lifecycle, so they are removed when the view is
		// destroyed and added again the next time it is created.
		viewModel.getLayoutSelection().observe(getViewLifecycleOwner(), new IntegerObserver(0, this));

		viewModel.getTextSize().observe(getViewLifecycleOwner(), new IntegerObserver(1, this));

		viewModel.getShowBidOnTop().observe(getViewLifecycleOwner(), new BooleanObserver(1, this));

		viewModel.getShowHighOnTop().observe(getViewLifecycleOwner(), new BooleanObserver(2, this));

		viewModel.getShowBidAndAsk().observe(getViewLifecycleOwner(), new BooleanObserver(3, this));

		viewModel.getShowHighAndLow().observe(getViewLifecycleOwner(), new BooleanObserver(4, this));

		viewModel.getShowSpread().observe(getViewLifecycleOwner(), new BooleanObserver(5, this));

		viewModel.getShowContractDescription().observe(getViewLifecycleOwner(), new BooleanObserver(6, this));

		viewModel.getBoldFontForCompact().observe(getViewLifecycleOwner(), new BooleanObserver(7, this));

		// Each observer is built with an index and this fragment; the same index can appear for
		// both an IntegerObserver and a BooleanObserver.
		viewModel.getThreeDigitEnabled().observe(getViewLifecycleOwner(), new BooleanObserver(0, this));
	}

	private final QuoteSettingsViewModel getViewModel() {
		return (QuoteSettingsViewModel) viewModel.getValue();
	}
	
	/**
	 * Created on the first getValue call. The store comes from ViewModelStoreProvider over
	 * FragmentManagerProvider, so the instance is shared by anything that uses the same store.
	 */
	private final Lazy viewModel = LazyKt.lazy(() -> new ViewModelProvider((ViewModelStore) new ViewModelStoreProvider(new FragmentManagerProvider(this)).invoke(), getDefaultViewModelProviderFactory()).get(QuoteSettingsViewModel.class));
	private final Lazy adapter = LazyKt.lazy(new SampleQuotesProvider(this));
	
	private void applyRowTypeSelection(int checkedRadioButtonId) {
		// The row-type code is saved under qmCompactOrVerboseDesignSelection and, when an adapter
		// exists, applied to it without rebinding.
		int rowType = getViewModel().computeRowType(checkedRadioButtonId);
		QmDesignPreferences.getDesignPrefs().putInt("qmCompactOrVerboseDesignSelection", rowType);
		QuoteAdapter quoteAdapter = (QuoteAdapter) this.adapter.getValue();
		if (quoteAdapter != null) {
			quoteAdapter.setDesignMode(rowType);
		}
	}

	private void refreshQuoteAdapter() {
		RecyclerView recyclerView = (RecyclerView) findViewByIdCached(R.id.quoteRecyclerView);
		// Setting the adapter again rebinds every visible row, which is how a saved preference
		// reaches the list.
		recyclerView.setAdapter((QuoteAdapter) this.adapter.getValue());
	}
	
	/**
	 * Saves a boolean setting and refreshes the Quote recycler view.
	 */
	public static final void saveBooleanSetting(QuoteSettingsFragment fragment, String key, boolean value) {
		QmDesignPreferences.getDesignPrefs().putBoolean(key, value);
		fragment.refreshQuoteAdapter();
	}
	
	/**
	 * Re-applies the selected row type, saves a boolean setting and refreshes the Quote recycler view.
	 */
	public static final void onRowTypeChanged(QuoteSettingsFragment fragment, String key, boolean value) {
		// Evaluates the lazy view model but does not use the result. The binding must still exist,
		// so this only works while the view is alive.
		fragment.getViewModel();
		AbstractSettingsBinding binding = fragment.binding;
		RadioGroup radioGroup = binding.radioGroupSort;
		// The row type is recomputed from the checked radio button before the boolean setting is
		// saved.
		fragment.applyRowTypeSelection(radioGroup.getCheckedRadioButtonId());
		QmDesignPreferences.getDesignPrefs().putBoolean(key, value);
		fragment.refreshQuoteAdapter();
	}

	public static final QuoteSettingsViewModel accessViewModel(QuoteSettingsFragment fragment) {
		return fragment.getViewModel();
	}

	public static final void accessApplyRowTypeSelection(QuoteSettingsFragment fragment, int checkedRadioButtonId) {
		fragment.applyRowTypeSelection(checkedRadioButtonId);
	}

	public static final void accessRefreshQuoteAdapter(QuoteSettingsFragment fragment) {
		fragment.refreshQuoteAdapter();
	}

	/**
	 * Looks up a view of this fragment, caching the result.
	 */
	public View findViewByIdCached(int i) {
		HashMap hashMap = this.viewCache;
		// Created lazily because this method can run before anything was cached or after
		// onDestroyView cleared the map.
		if (hashMap == null) {
			hashMap = new HashMap();
			this.viewCache = hashMap;
		}

		View view = (View) hashMap.get(i);
		if (view != null) {
			return view;
		}

		View view2 = this.getView();
		if (view2 != null) {
			view = view2.findViewById(i);
			// A null result is stored as well, but a null hit counts as a miss, so the id is
			// looked up again next time.
			hashMap.put(i, view);
			return view;
		}

		// Without a view, for example before onCreateView returns, this returns null and caches
		// nothing.
		return null;
	}
}
