/*
 * Shows one contract's fields. onViewCreated reads the "contract" argument and asks ContractCache
 * for it with a WeakContractListener, and that listener's callback runs updateDetails.
 * updateDetails sets the title to the contract's symbol and fills each TextView in detailViewIds
 * with ContractCache.getValue for that view's id.
 */
package ro.ralbenex.android.quotes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import equotes.cme.android.R;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.util.tools.ContractCache;

/**
 * Shows the details of a single contract.
 */
public class ContractDetailsFragment extends OrderEntryFragment {
	
	private ContractCache quoteSource;
	
	private String contractName;
	
	/**
	 * Each of these 22 ids does two jobs: it is the TextView to fill and the field key passed to
	 * getValue. A missing view makes findViewById return null, and setText then throws.
	 */
	private int[] detailViewIds = {R.id.contractNameTxt, R.id.exchangeTxt, R.id.contractValueTxt, R.id.minimumTickTxt, R.id.minimumTickValueTxt,
			R.id.dailyHardLimitsTxt, R.id.openTimeTxt, R.id.closeTimeTxt, R.id.expirationDateTxt, R.id.initialMarginTxt, R.id.lifetimeHighTxt,
			R.id.lifetimeLowTxt, R.id.oneYearHighTxt, R.id.oneYearLowTxt, R.id.sixMonthsHighTxt, R.id.sixMonthsLowTxt, R.id.threeMonthsHighTxt,
			R.id.threeMonthsLowTxt, R.id.oneMonthHighTxt, R.id.oneMonthLowTxt, R.id.sessionHighTxt, R.id.sessionLowTxt };
	
	private WeakContractListener quoteListener;

	static void updateDetails(ContractDetailsFragment context, String contractId) {
		context.setTitleText(context.quoteSource.getSymbol(contractId));
		
		for (int i = 0; i < context.detailViewIds.length; i++) {
		    int id = context.detailViewIds[i];
			// Views are found through the activity, not the fragment view, so the fragment must be
			// attached when the callback fires; otherwise getActivity() is null.
			TextView tmp = (TextView)context.getActivity().findViewById(id);
			tmp.setText(context.quoteSource.getValue(contractId, id));
		}
	}
	
	@Override
	public void onViewCreated(final View v, Bundle savedInstanceState) {
		 final Bundle params = getArguments();
		 // Arguments must carry a "contract" string; with no arguments bundle this line throws
		 // NullPointerException.
		 contractName = params.getString("contract");
		orderManager = OrderEntryManager.getInstance();
		quoteListener = new WeakContractListener(this);
		
		quoteSource= ContractCache.getInstance();
		quoteSource.requestContract(contractName, quoteListener, false);
		
		final AppConfig appConfig = AppConfig.getInstance();
		appConfig.refresh();
		// The raw contract name stays as the title until updateDetails replaces it with the cached
		// symbol.
		setTitleText(contractName);
	}
	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
		Logger.trace("onCreate", Thread.currentThread().getStackTrace());
	}
	
	@Override
	public void onDismiss() {
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		setToolbarVisible(true);
		// Inflated with no parent, so the root gets no layout parameters from container; the
		// returned view is attached by the fragment manager.
		return inflater.inflate(R.layout.contract_details, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("onDestroy");
	}

}
