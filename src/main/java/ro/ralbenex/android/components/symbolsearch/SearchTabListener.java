package ro.ralbenex.android.components.symbolsearch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

import ro.ralbenex.android.quote.ContractMonth;
import ro.ralbenex.android.quote.YearCode;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.GetNewPageRequest;
import ro.ralbenex.request.SimpleRequestSender;

/**
 * Manages radiobutton listeners on a per search mode basis
 * 
 * 
 */
class SearchTabListener implements RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener, SearchListener {

	/**
	 * The strong presenter field keeps the fragment reachable while this listener lives, whatever
	 * the weak reference holds.
	 */
	WeakReference presenterRef;
	final SymbolSearchFragment presenter;

	SearchTabListener(SymbolSearchFragment presenter) {
		this.presenterRef = new WeakReference(presenter);
		this.presenter = (SymbolSearchFragment) presenterRef.get();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// if no symbol has been input yet in the search input
		boolean isSearchInputEmpty = "".equals(presenter
				.searchInput.getText().toString());

		if (checkedId == R.id.cVSRadioButtonTab1) {
			// if the first tab has been selected
			presenter.tabIndex = 0;
			// only when a value has been entered in the symbol search input
			if (!isSearchInputEmpty) {
				// The adapter is set before getPosition and performItemClick so the click lands on
				// the results list.
				presenter.resultsList.setAdapter(
						presenter.resultsAdapter);
				int currentContractTitlePosition = presenter.resultsAdapter
						.getPosition(presenter.currentContractDescription);

				// getPosition gives -1 when the description is missing, and then nothing is
				// clicked.
				if (currentContractTitlePosition >= 0) {

					// select in the list the contract title, if it exists
					presenter.resultsList
							.performItemClick(null,
									currentContractTitlePosition, 0);

				}
			}
		} else if (checkedId == R.id.cVSRadioButtonTab2) {
			// if the second tab has been selected
			presenter.tabIndex = 1;
			// only when a value has been entered in the symbol search input

			if (!isSearchInputEmpty) {
					// if the "Contract month" tab is empty
					if (presenter.monthsEmpty) {
						presenter.resultsList.setAdapter(presenter.emptyAdapter);
					} else if (presenter.monthAdapter != null || presenter.currentMonth != null){

						int currentMonthPosition = presenter
								.monthAdapter.getPosition(presenter.currentMonth);

						// A missing month falls back to the first row, e.g. -1 becomes 0.
						if (currentMonthPosition < 0) {
							// if no position corresponding exists,
							// select the first month
							currentMonthPosition = 0;
						}
						// show the months list
						presenter.resultsList.setAdapter(
								presenter.monthAdapter);

						// select the month in the ListView
						presenter.resultsList.performItemClick(
								null, currentMonthPosition, 0);

					}
				}
		} else if (checkedId == R.id.cVSRadioButtonTab3) {
			// if the third tab has been selected
			presenter.tabIndex = 2;
			// only when a value has been entered in the symbol search input

			if (!isSearchInputEmpty) {
				// Years are shown only when months exist; otherwise the list keeps its current
				// adapter.
				if (!presenter.monthsEmpty) {
					// if the months list is not empty

					int currentYearPosition = presenter
							.yearAdapter.getPosition(
									presenter.currentYear);

					if (currentYearPosition < 0) {
						currentYearPosition = 0;
					}

					// show the years list
					presenter.resultsList.setAdapter(
							presenter.yearAdapter);

					// select the year in the ListView
					presenter.resultsList.performItemClick(null,
							currentYearPosition, 0);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// Tab selection decides what a row click means: a contract, a month or a year.
		if (presenter.tabIndex == 0) {
			// if the first tab has been selected
			
			if (view == null){
				// A null view comes from the programmatic performItemClick(null, ...) in
				// onCheckedChanged, so on the first tab that call does nothing.
				return;
			}

			FooterArrayAdapter adapter = (FooterArrayAdapter) parent.getAdapter();

			// The last row asks for the next page only while more pages remain; on the last page
			// it is treated as an ordinary contract.
			if (position == adapter.getCount() - 1 && !presenter.lastPage) {
				// the footer item requests the next page of results
				SimpleRequestSender sender = SimpleRequestSender.getInstance();
				// The next page is addressed by contractId + 1, e.g. 4 becomes "5".
				String nextContractId = String.valueOf(presenter.contractId+1);
				WeakResponseHandler handler = presenter.resultsHandler;
				Objects.requireNonNull(sender);
				GetNewPageRequest request = new GetNewPageRequest(nextContractId, "F", handler);
				NetworkRequestManager.getInstance().addRequest(request);

				// Return here so the footer text is never stored as the current contract.
				return;
			}
			else{
				presenter.currentContractDescription = (String) adapter.getItem(position);
			}

			boolean hasClickedOnContract = false;
			
			String quoteSymbol;
			String searchMode = SymbolSearchSession.getInstance().getType();
			
			// get the symbol corresponding to the clicked contract title
			String possibleMatch = (String) presenter.contractIds
					.get(presenter.currentContractDescription);
			
			// For option modes the last letter of the mode string becomes part of the symbol, e.g.
			// "FOC" adds 'C' and "FOP" adds 'P'.
			if (SearchMode.FOC.toString().equals(searchMode) || SearchMode.FOP.toString().equals(searchMode)){
				// possibleMatch is option legs
				
				// if there are two symbol legs (i.e. contains "[")
				if (possibleMatch.contains("[")){
					// With legs "X[Y]", the result is upper-cased spreadPrefix + Y + spreadSuffix
					// + mode letter, then X is appended unchanged.
					quoteSymbol = (presenter.symbol
						+ possibleMatch.substring(
							possibleMatch.indexOf("[") + 1,
							possibleMatch.indexOf("]"))
						+ presenter.year + searchMode.charAt(searchMode.length()-1)).toUpperCase()
						+ possibleMatch.substring(0, possibleMatch.indexOf("["));

				}
					else{

					// Without a bracket the typed input plus the mode letter is upper-cased and
					// possibleMatch is appended as is.
					quoteSymbol = (presenter.searchInput.getText().toString() +
					searchMode.charAt(searchMode.length()-1)).toUpperCase() + possibleMatch;

				} 
				// The description is cleared so the next tab switch finds no position and clicks
				// nothing.
				presenter.currentContractDescription = "";

			}else if (SearchMode.S.toString().equals(searchMode)
				||SearchMode.SF.toString().equals(searchMode)
				|| SearchMode.SFO.toString().equals(searchMode)
				||SearchMode.SO.toString().equals(searchMode)){
				
				quoteSymbol = possibleMatch;
				presenter.currentContractDescription = "";

			}else{
				// any other search mode is a single symbol
				
				quoteSymbol = possibleMatch;
				// Only these other modes request quote data and turn the tabs back on.
				hasClickedOnContract = true;
			}

				SymbolSearchFragment.showContract(presenter, quoteSymbol);

				if (hasClickedOnContract) {
					// request quote data for the selected symbol
					
					SimpleRequestSender.getInstance().sendRequest(quoteSymbol,
									presenter.resultsHandler);
					presenter.setMonthTabsEnabled(true);
				}

		} else if (presenter.tabIndex == 1) {
			// if the second tab has been selected

			if (!presenter.monthsEmpty) {
				ContractMonth month = (ContractMonth) parent.getItemAtPosition(position);
				// view != null separates a user tap from a programmatic click.
				SymbolSearchFragment.updateMonthYear(presenter, month, view != null);
			}

		} else if (presenter.tabIndex == 2) {
			// if the third tab has been selected

			if (!presenter.monthsEmpty) {
				YearCode year = (YearCode) parent.getItemAtPosition(position);

				// The month and year are updated only when both are known.
				if (year != null && presenter.currentMonth != null) {
					presenter.updateDisplay(year);
				}
			}
		}
		
	}

}
