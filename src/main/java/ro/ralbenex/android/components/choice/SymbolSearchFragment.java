/*
 * Lets the user assemble a contract symbol. Nested radio groups pick a product type, and a
 * five-tab pager of descriptions, months, years, strikes and chains supplies the parts. Radio and
 * checkbox changes reach performSearch through applySelection or selectStrategy. performSearch
 * resets the contract text, reshapes the tabs and group visibility, and sends a
 * SearchSymbolRequest whose reply goes to a JsonResponseHandler bound to this fragment. Tab
 * choices come back through refreshContractText and updateTextFromSelection, which rebuild
 * contractEditor from shared fields such as searchType, lastSearchText and the selected filters.
 * The done menu item passes the final text to SymbolSearchSession and navigates back.
 */
package ro.ralbenex.android.components.choice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;

import equotes.cme.android.R;

import java.util.Objects;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.CVSEditText;
import ro.ralbenex.android.components.CVSViewPager;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.quote.ContractMonth;
import ro.ralbenex.android.quote.YearCode;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.GetNewPageRequest;
import ro.ralbenex.request.SearchSymbolRequest;
import ro.ralbenex.request.SimpleRequestSender;
import ro.ralbenex.ui.MainActivity;

public class SymbolSearchFragment extends BaseFragment {
	SearchView searchView;
	private RadioGroup equitiesFuturesGroup;
	private Button strategiesButton;
	private Button optionsButton;
	private CheckBox futuresCheckBox;
	private CheckBox optionsCheckBox;
	/**
	 * Product type of the current search. performSearch overwrites it and onViewStateRestored
	 * starts it at Futures; the static helpers call ordinal() on it, so it must be set before they
	 * run.
	 */
	ProductType searchType;
	RadioGroup futuresGroup;
	RadioGroup optionsGroup;
	RadioGroup strategiesGroup;
	// Viewpager and its adapters
	TabLayout detailsTabs;
	private CVSViewPager detailsPager;
	private TabsPagerAdapter detailsPagerAdapter;
	DescriptionsFragment descriptionFragment;
	MonthsFragment monthsFragment;
	private YearsFragment yearsFragment;
	StrikesFragment strikesFragment;
	ChainsFragment chainFragment;
	CVSEditText contractEditor;
	JsonResponseHandler searchCallback;
	private DescriptionSelectionHandler descriptionCallback;
	private MonthSelectionHandler monthsCallback;
	private ChoiceHandler yearsCallback;
	private StrikeChoiceHandler strikesCallback;
	private ChainSelectionHandler chainCallback;
	private LoadMoreHandler detailsCallback;
	/**
	 * These three are read again from the tab adapters by updateTextFromSelection on every call.
	 */
	SearchResult selectedDescriptor;
	YearCode selectedYear;
	ContractMonth selectedMonth;
	AffixFormatter symbolFormatter;
	/**
	 * Both filters are read again from the strikes and chain adapters by refreshContractText.
	 * performSearch forwards expiryFilter's chain id only when the options symbol matches
	 * expiryContract.
	 */
	StrikeResult strikeFilter;
	ChainResult expiryFilter;
	// The options symbol of the last options search, used to tell whether the chain filter applies.
	private String expiryContract;
	/**
	 * Symbol carried from a futures or strategies search into an options search. applySelection
	 * stores the searched text on the options path, updateTextFromSelection rebuilds it for
	 * ordinal 0, and a Futures search clears it.
	 */
	String lastSearchText = "";
	/**
	 * Scratch text, rebuilt from empty by each refreshContractText call that gets past its guards.
	 */
	String queryText = "";

	/**
	 * Starts a search for the product type selected in the radio groups
	 *
	 * @param contract
	 */
	static void applySelection(SymbolSearchFragment fragment, String contract) {
		// Walks the checked buttons from the outer group inward. It returns without searching as
		// soon as a group on the chosen path has none of the expected buttons checked, for example
		// Futures with nothing checked in the futures group. Only Equities, Contracts, Calls and
		// Puts reach the final performSearch. Strategies hands over to selectStrategy, which
		// builds its type from the checkboxes.
		ProductType selectedSearchType;

		// compute the queried value for the selected radio button
		switch (fragment.equitiesFuturesGroup.getCheckedRadioButtonId()) {
			default:
				return;
			case R.id.EquitiesButton:
				selectedSearchType = ProductType.Equities;
				break;
			case R.id.FuturesButton:
				switch (fragment.futuresGroup.getCheckedRadioButtonId()) {
					default:
						return;
					case R.id.ContractsButton:
						selectedSearchType = ProductType.Futures;
						break;
					case R.id.OptionsButton:
						// Stored before the calls or puts check, so lastSearchText changes even
						// when no option side is checked and the method returns early.
						fragment.lastSearchText = contract;
						switch (fragment.optionsGroup.getCheckedRadioButtonId()) {
							default:
								return;
							case R.id.CallsButton:
								selectedSearchType = ProductType.FuturesOptionsCalls;
								break;
							case R.id.PutsButton:
								selectedSearchType = ProductType.FuturesOptionsPuts;
								break;
						}
						break;
					case R.id.StrategiesButton:
						fragment.selectStrategy();
						return;
				}
				break;
		}

		fragment.performSearch(selectedSearchType); /* symbol selected */
	}

	/* Requests the given page of results for the current search type */
	static void requestStrikeList(SymbolSearchFragment fragment, int page) {
		// Sends a page request built from the page number as text (page 2 becomes "2") and the
		// current searchType code. The reply goes to a new JsonResponseHandler bound to this
		// fragment.
		SimpleRequestSender sender = SimpleRequestSender.getInstance();
		String pageText = String.valueOf(page);
		String code = fragment.searchType.getCode();
		JsonResponseHandler handler = new JsonResponseHandler(fragment, fragment);
		Objects.requireNonNull(sender);
		GetNewPageRequest request = new GetNewPageRequest(pageText, code, handler);
		NetworkRequestManager.getInstance().send(request);
	}

	static void refreshContractText(SymbolSearchFragment fragment) {
		// The filters are read before the type check, so they stay current even for product types
		// whose contract text this method leaves alone.
		fragment.strikeFilter = fragment.strikesFragment.adapter.getSelected();
		fragment.expiryFilter = fragment.chainFragment.adapter.getSelectedChain();

		boolean supportsOptions;
		// Only ordinals 1 and 2 go on past this point; setupTabs treats the same two as the
		// strikes-and-chain case.
		switch (fragment.searchType.ordinal()) {
			case 1:
			case 2:
				supportsOptions = true;
				break;
			default:
				supportsOptions = false;
		}
		if (!supportsOptions) {
			return;
		}

		// The base symbol falls back from lastSearchText to the contract editor, then to the
		// search box. When all three are empty, or no strike is chosen, the editor is left
		// unchanged.
		if (fragment.lastSearchText == null || fragment.lastSearchText.isEmpty()) {
			fragment.lastSearchText = fragment.contractEditor.getText().toString().trim();
		}
		if (fragment.lastSearchText == null || fragment.lastSearchText.isEmpty()) {
			fragment.lastSearchText = fragment.searchView.getQuery().toString().trim();
		}
		if (fragment.lastSearchText == null || fragment.lastSearchText.isEmpty()) {
			return;
		}
		if (fragment.strikeFilter == null) {
			return;
		}

		// Text is built as base, then an optional {chainId}, then a side letter, then the strike
		// label. For example, lastSearchText "es", a strike with an empty code and label "4500",
		// no chain and a calls search give "esC4500", shown as "ESC4500". A non-empty strike code
		// replaces the base with its formatted form.
		fragment.queryText = "";
		if (fragment.strikeFilter.getCode().isEmpty()) {
			fragment.queryText = fragment.queryText.concat(fragment.lastSearchText);
		} else {
			fragment.queryText = fragment.queryText.concat(fragment.symbolFormatter.wrap(fragment.strikeFilter.getCode()));
		}
		if (fragment.expiryFilter != null) {
			fragment.queryText = fragment.queryText.concat("{" + fragment.expiryFilter.getChainId() + "}");
		}
		if (fragment.searchType == ProductType.FuturesOptionsPuts) {
			fragment.queryText = fragment.queryText.concat("P");
		} else {
			fragment.queryText = fragment.queryText.concat("C");
		}
		fragment.queryText = fragment.queryText.concat(fragment.strikeFilter.getLabel(true));
		fragment.contractEditor.setText(fragment.queryText.toUpperCase());
	}

	/**
	 * Reads the month, year and description choices again and writes the contract text. Ordinal 0
	 * needs all three: description id "AB", month code "M" and short year "7" give lastSearchText
	 * "ABM7". Other types show only the description id and leave lastSearchText untouched.
	 */
	static void updateTextFromSelection(SymbolSearchFragment fragment) {
		// get the selected data from the adapters
		fragment.selectedMonth = fragment.monthsFragment.adapter.getSelectedMonth();
		// The years adapter exists only once YearsFragment has built its view. Before that the
		// year reads as null, and the ordinal 0 branch writes nothing.
		fragment.selectedYear = fragment.yearsFragment.yearsAdapter != null ? fragment.yearsFragment.yearsAdapter.getSelectedYear() : null;
		fragment.selectedDescriptor = fragment.descriptionFragment.getSelectedItem();

		switch (fragment.searchType.ordinal()) {
			case 0:
				if (fragment.selectedDescriptor != null && fragment.selectedMonth != null && fragment.selectedYear != null) {
					fragment.lastSearchText = fragment.selectedDescriptor.getResultId() + fragment.selectedMonth.getMonthCode() + fragment.selectedYear.getShortYear();
					fragment.contractEditor.setText(fragment.lastSearchText.toUpperCase());
				}
				break;
			default:
				if (fragment.selectedDescriptor != null) {
				    fragment.contractEditor.setText(fragment.descriptionFragment.getSelectedItem().getResultId());
                }
		}
	}

	/**
	 * performSearch calls this with false at the start of every search.
	 */
	static void setGroupsEnabled(SymbolSearchFragment fragment, boolean enabled) {
		// setup the radio groups
		fragment.equitiesFuturesGroup.setEnabled(enabled);
		fragment.futuresGroup.setEnabled(enabled);
		fragment.strategiesGroup.setEnabled(enabled);
		fragment.optionsGroup.setEnabled(enabled);
	}

	static void resetMainActivity(SymbolSearchFragment fragment) {
		// reset the title and hide the progress
		FragmentActivity activity = fragment.getActivity();
		// Skipped while the fragment is detached. Otherwise the host is cast to MainActivity to
		// hide its progress indicator, and the title goes back from the searching text that
		// performSearch set.
		if (activity != null) {
			((MainActivity) activity).hideProgress();
		}
		fragment.setTitleRes(R.string.id_ss_searchsymbol);
	}

	/* Clears the contract text and requests the symbols for the given product type */
	final void performSearch(ProductType searchType) {
		/* options keep the current text when switching from futures or strategies */
        boolean  isOptions = (ProductType.FuturesOptionsCalls == searchType || ProductType.FuturesOptionsPuts == searchType);
        // Computed from the previous this.searchType, so it must run before that field is
        // overwritten below. keepCurrentSearch is true only when moving to calls or puts from
        // Futures or any strategies type. Futures to calls keeps lastSearchText in the editor;
        // Equities to calls clears it.
        boolean isFuturesOrStrategiesFutures = ProductType.Futures == this.searchType || ProductType.Strategies == this.searchType ||
				ProductType.StrategyFutures == this.searchType || ProductType.StrategyOptions == this.searchType ||
				ProductType.StrategiesFuturesAndOptions == this.searchType;
        boolean keepCurrentSearch = isOptions && isFuturesOrStrategiesFutures;

		setGroupsEnabled(this, false);
		// Set before setupTabs and before the request code is read, because the request uses
		// this.searchType.
		this.searchType = searchType;
		setupTabs(searchType);
		setGroupVisibility(searchType);

		// clear description adapter
		if (descriptionFragment != null && descriptionFragment.adapter != null) {
		    descriptionFragment.adapter.clear();
        }
        // A futures search starts over: the carried symbol, the editor text and the month list are
        // all cleared.
        if (ProductType.Futures == searchType) {
			lastSearchText = "";
			contractEditor.setText("");
            if (monthsFragment != null) {
            	monthsFragment.adapter.setMonths(null);
            }
        } else {
            if (!keepCurrentSearch) {
                contractEditor.setText("");
            } else {
            	contractEditor.setText(lastSearchText.toUpperCase());
			}
        }

		// Options searches prefer the carried lastSearchText over the search box, so the symbol
		// found by the earlier futures or strategies search is reused.
		String contract = searchView.getQuery().toString().trim();
		if (isOptions) {
			if (!lastSearchText.isEmpty()) {
                contract = lastSearchText;
            }
        }
		// Equities always sends, even with empty text. Every other type needs a non-empty
		// contract; otherwise only the tabs, groups and editor change.
		if (ProductType.Equities == searchType || (contract != null && !contract.isEmpty())) {

			// show progress bar
			FragmentActivity activity = getActivity();
			if (activity != null) {
				((MainActivity) activity).showProgress();
			}
			setTitleRes(R.string.id_text_searching);

			// send the request
			String expiryId = null;
            // The chain filter, when set, narrows an options search for the same symbol to that expiry.
            if (expiryFilter != null && isOptions && contract.equals(expiryContract)) {
                expiryId = expiryFilter.getChainId();
            }
            // Remembers the options symbol for the next comparison. Two calls searches on "ES"
            // with a chain filter set send its chain id the second time. A switch to "NQ" sends
            // none, and any non-options search clears the stored symbol.
            expiryContract = isOptions ? contract : null;
			SimpleRequestSender sender = SimpleRequestSender.getInstance();
			String code = this.searchType.getCode();
			JsonResponseHandler handler = new JsonResponseHandler(this, this);
			Objects.requireNonNull(sender);
			SearchSymbolRequest request = new SearchSymbolRequest(contract, code, expiryId, handler);
			NetworkRequestManager.getInstance().send(request);
		}
	}

	/* Sets the enabled status of the tabs and selects one of them */
	private void setupTabs(ProductType productType) {
		// Tab positions 0 to 4 follow the order onCreateView adds them: descriptions, months,
		// years, strikes, chain. Every call passes hideDisabled true, so disabled tabs are also
		// removed from view.
		switch (productType.ordinal()) {
			case 1:
			case 2:
				// only the strikes and chain tabs
				TabUtils.setTabEnabled(detailsTabs, 0, false, true);
				TabUtils.setTabEnabled(detailsTabs, 1, false, true);
				TabUtils.setTabEnabled(detailsTabs, 2, false, true);
				TabUtils.setTabEnabled(detailsTabs, 3, true, true);
				TabUtils.setTabEnabled(detailsTabs, 4, true, true);
				// Returns right after selecting the strikes tab, so the shared selectTab(0) below
				// does not override it.
				TabUtils.selectTab(detailsTabs, 3);
				return;
			// Ordinals 3 to 7 show only the descriptions tab. Every other ordinal, including 0,
			// shows descriptions, months and years.
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				// only the description tab
				TabUtils.setTabEnabled(detailsTabs, 0, true, true);
				TabUtils.setTabEnabled(detailsTabs, 1, false, true);
				TabUtils.setTabEnabled(detailsTabs, 2, false, true);
				TabUtils.setTabEnabled(detailsTabs, 3, false, true);
				TabUtils.setTabEnabled(detailsTabs, 4, false, true);
                break;
			default:
				TabUtils.setTabEnabled(detailsTabs, 0, true, true);
				TabUtils.setTabEnabled(detailsTabs, 1, true, true);
				TabUtils.setTabEnabled(detailsTabs, 2, true, true);
				TabUtils.setTabEnabled(detailsTabs, 3, false, true);
				TabUtils.setTabEnabled(detailsTabs, 4, false, true);
				break;
		}
		TabUtils.selectTab(detailsTabs, 0);
	}

	/**
	 * Prepares the radio buttons when clicked and their interaction
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.symbol_search_layout, container, false);

		// Required for onCreateOptionsMenu to add the done item.
		setHasOptionsMenu(true);
		setTitleText(getString(R.string.id_ss_searchsymbol)); 	/* Sets title */

		// Get a reference to the search and contract results
		searchView = view.findViewById(R.id.ContractEditor);
		searchView.setSubmitButtonEnabled(true);
		searchView.setIconifiedByDefault(false);
		// Query changes and submissions go to SearchQueryListener, which holds this fragment.
		searchView.setOnQueryTextListener(new SearchQueryListener(this));

		contractEditor = view.findViewById(R.id.ContractResultEditor);

		// Wire up the callbacks
		searchCallback = new JsonResponseHandler(this, this);
		descriptionCallback = new DescriptionSelectionHandler(this, this);
		monthsCallback = new MonthSelectionHandler(this, this);
		yearsCallback = new ChoiceHandler(this, this);
		chainCallback = new ChainSelectionHandler(this, this);
		strikesCallback = new StrikeChoiceHandler(this, this);
		detailsCallback = new LoadMoreHandler(this, null);

		// Get a reference to the radio buttons
		equitiesFuturesGroup = view.findViewById(R.id.FuturesEquitiesSelectorGroup);
		futuresGroup = view.findViewById(R.id.FuturesSelectorGroup);
		optionsGroup = view.findViewById(R.id.OptionsSelectorGroup);
		strategiesGroup = view.findViewById(R.id.StrategiesSelectorGroup);
		optionsButton = view.findViewById(R.id.OptionsButton);
		strategiesButton = view.findViewById(R.id.StrategiesButton);
		optionsButton.setVisibility(AppConfig.getInstance().isOnline() ? View.GONE : View.VISIBLE);
		strategiesButton.setVisibility(AppConfig.getInstance().isWritable() ? View.GONE : View.VISIBLE);

		// Set up the strategy button listener
		futuresCheckBox = strategiesGroup.findViewById(R.id.StrategyFuturesButton);
		// Both strategy checkboxes start checked, so the first strategies search is
		// StrategiesFuturesAndOptions. The listeners are attached after setChecked, so these
		// initial checks start no search.
		futuresCheckBox.setChecked(true);
		optionsCheckBox = strategiesGroup.findViewById(R.id.StrategyOptionsButton);
		optionsCheckBox.setChecked(true);
		// Each toggle runs selectStrategy, so every change sends a new search.
		futuresCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> selectStrategy());
		optionsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> selectStrategy());

		// Set up the details pager
		// Now that the viewpager has also been located add the tabs
		detailsPager = view.findViewById(R.id.DetailsViewPager);
		// A limit of six keeps all five detail pages alive. The static helpers rely on this when
		// they reach into the strikes, chain, months and description adapters.
		detailsPager.setOffscreenPageLimit(6);
		// Built only once. With setRetainInstance(true) the adapter and tab fragments survive a
		// recreated view and are reused here instead of being added again.
		if (detailsPagerAdapter == null) {
			detailsPagerAdapter = new TabsPagerAdapter(this, getChildFragmentManager());
			// Create and add the appropriate fragments
			descriptionFragment = new DescriptionsFragment();
			descriptionFragment.setSelectionListener(descriptionCallback);
			descriptionFragment.setLoadMoreListener(detailsCallback);
			detailsPagerAdapter.addTab(descriptionFragment, getString(R.string.id_ss_description));
			// Set up the months and years fragments
			monthsFragment = new MonthsFragment();
			monthsFragment.setSelectionListener(monthsCallback);
			detailsPagerAdapter.addTab(monthsFragment, getString(R.string.id_ss_months));
			yearsFragment = new YearsFragment();
			yearsFragment.setListener(yearsCallback);
			detailsPagerAdapter.addTab(yearsFragment, getString(R.string.id_ss_years));
			// Create the strike and chain fragments
			strikesFragment = new StrikesFragment();
			strikesFragment.listener = strikesCallback;
			strikesFragment.setCallback(detailsCallback);
			detailsPagerAdapter.addTab(strikesFragment, "Strikes");
			chainFragment = new ChainsFragment();
			chainFragment.selectionListener = chainCallback;
			detailsPagerAdapter.addTab(chainFragment, "Chain");
		}
		detailsPager.setAdapter(detailsPagerAdapter);
		detailsTabs = view.findViewById(R.id.DetailsTabLayout);
		// Tabs are created from the adapter's pages and titles, so this must follow setAdapter.
		// setupTabs needs those tab views to exist.
		detailsTabs.setupWithViewPager(detailsPager);
		// The initial layout matches the Futures default that onViewStateRestored applies next.
		setupTabs(ProductType.Futures);
		return view;
	}

	/**
	 * Restores the saved state and attaches the radio group listeners
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// Futures is the default type. A saved name goes through ProductType.valueOf, which throws
		// IllegalArgumentException for an unknown name.
		searchType = ProductType.Futures;
		int savedDetailsTab = 0;
		// restore detail view pager and the current tab
		if (savedInstanceState != null) {
			detailsPager.onRestoreInstanceState(savedInstanceState.getParcelable("KEY_DETAILS_VIEW_PAGER"));
			searchType = ProductType.valueOf(savedInstanceState.getString("KEY_SEARCH_TYPE", searchType.name()));
			savedDetailsTab = savedInstanceState.getInt("KEY_SELECTED_DETAILS_TAB");
		}
		// setup the tabs to match the restored state
		setupTabs(searchType);
		setGroupVisibility(searchType);

		// Runs after setupTabs, which has already selected tab 0 or 3, so the saved tab wins.
		// Position 0 is used when there is no saved state.
		TabUtils.selectTab(detailsTabs, savedDetailsTab);
		// Listeners are attached after restoring so restoring the groups does not start a search.
		equitiesFuturesGroup.setOnCheckedChangeListener(new ProductTypeListener(this, null));
		futuresGroup.setOnCheckedChangeListener(new FuturesTypeListener(this, null));
		optionsGroup.setOnCheckedChangeListener(new OptionsTypeListener(this, null));
	}

    /* Called when the strategy selection changes */
	final void selectStrategy() {
		// update the search type
		ProductType productType;
		// Called by the checkbox listeners and by applySelection on the strategies button. Each
		// change maps the checkbox pair to one of four strategy types and searches at once.
		if (futuresCheckBox.isChecked() && optionsCheckBox.isChecked()) {
			productType = ProductType.StrategiesFuturesAndOptions;
		} else if (futuresCheckBox.isChecked()) {
			productType = ProductType.StrategyFutures;
		} else if (optionsCheckBox.isChecked()) {
			productType = ProductType.StrategyOptions;
		} else {
			productType = ProductType.Strategies;
		}
		performSearch(productType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the progress indicator and searching title that performSearch may have left set.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			((MainActivity) activity).hideProgress();
		}
		setTitleRes(R.string.id_ss_searchsymbol);
		Logger.logStackTrace("onDestroy", Thread.currentThread().getStackTrace());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and with it detailsPagerAdapter and the tab fragments, across
		// configuration changes. The null check in onCreateView depends on this.
		setRetainInstance(true);
		Logger.logStackTrace("onCreate", Thread.currentThread().getStackTrace());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.symbol_search_menu, menu);
	}

	/**
	 * Handles the done menu item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.done:
				// The session listener receives the trimmed editor text, whether or not a search
				// has filled it.
				String contractText = contractEditor.getText().toString().trim();
				SymbolSearchSession.getInstance().notifyListener(contractText);
				getActivity().onBackPressed();
				break;
			default:
				break;
		}
		// Returns true for every item, so no menu item is passed on as unhandled.
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Save the ViewPager
		outState.putParcelable("KEY_DETAILS_VIEW_PAGER", detailsPager.onSaveInstanceState());
		// Keys must match the ones read in onViewStateRestored. The search type is saved by enum
		// name and restored with valueOf.
		outState.putString("KEY_SEARCH_TYPE", searchType.name());
		outState.putInt("KEY_SELECTED_DETAILS_TAB", detailsPager.getCurrentItem());
	}

	private void setGroupVisibility(ProductType productType) {
		// INVISIBLE keeps each group's layout space, so the screen does not shift when the type
		// changes.
		switch (productType.ordinal()) {
			case 0:
				futuresGroup.setVisibility(View.VISIBLE);
				optionsGroup.setVisibility(View.INVISIBLE);
				strategiesGroup.setVisibility(View.INVISIBLE);
				break;
			case 1:
			case 2:
				futuresGroup.setVisibility(View.VISIBLE);
				optionsGroup.setVisibility(View.VISIBLE);
				strategiesGroup.setVisibility(View.INVISIBLE);
				break;
			case 3:
			case 4:
			case 5:
			case 6:
				futuresGroup.setVisibility(View.VISIBLE);
				strategiesGroup.setVisibility(View.VISIBLE);
				optionsGroup.setVisibility(View.INVISIBLE);
				break;
			// Ordinal 7 hides all three sub-groups. Ordinals outside 0 to 7 leave visibility as it
			// was.
			case 7:
				futuresGroup.setVisibility(View.INVISIBLE);
				optionsGroup.setVisibility(View.INVISIBLE);
				strategiesGroup.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}
}
