/*
 * Screen that hosts the request-for-quote page and the strategy builder page as tabs. onCreateView
 * builds the pager adapter once, adding each page only when the app configuration and feature
 * flags allow it. On every view creation it rebinds the adapter at the tab remembered in
 * currentTab. While registered as the symbol search listener, the fragment forwards a chosen
 * symbol to the page in the current tab.
 */
package ro.ralbenex.android.quotes.options.rfq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import equotes.cme.android.R;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.CVSViewPager;
import ro.ralbenex.android.components.symbolsearch.SymbolCallback;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.quote.request.RequestQuoteFragment;
import ro.ralbenex.android.quote.strategy.StrategyBuilderFragment;

/**
 * RFQ Fragment allows user to submit RFQ and build strategy from the option
 * leg.
 */
public class RfqFragment extends BaseFragment implements SymbolCallback {

	CVSViewPager viewPager;

	RfqPagerAdapter pagerAdapter;

	/**
	 * Index of the selected tab. RfqPageChangeListener writes it, and it is read when the view is
	 * rebuilt and when a symbol is delivered.
	 */
	int currentTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(
				R.layout.rfq_and_strategy_fragment, container, false);

		setHasOptionsMenu(true);
		setTitleText(getString(R.string.id_rfq_requestquote));

		TabLayout tabLayout = (TabLayout) root.findViewById(R.id.tabs);
		this.viewPager = (CVSViewPager) root.findViewById(R.id.rfq_viewPage);

		// The adapter outlives the view, so pages are added only the first time. A rebuilt view
		// reuses them and skips the tab visibility step, leaving the inflated layout's default.
		if (this.pagerAdapter == null) {
			this.pagerAdapter = new RfqPagerAdapter(this,
					getChildFragmentManager());

			if (AppConfig.getInstance().isQuoteAccess()) {
				RequestQuoteFragment rfqFragment = new RequestQuoteFragment();
				this.pagerAdapter.addPage(rfqFragment,
						getString(R.string.id_rfq_requestquote));
			}

			if (FeatureRegistry.getInstance().isFeatureEnabled(
					Feature.StrategyBuilder)
					&& AppConfig.getInstance().isOeAccess()) {
				StrategyBuilderFragment strategyBuilderFragment = new StrategyBuilderFragment();
				this.pagerAdapter.addPage(strategyBuilderFragment,
						getString(R.string.id_sb_strategybuilder));
			}
			
			// With one page or none, the tab strip is hidden.
			tabLayout.setVisibility(this.pagerAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
		}
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setCurrentItem(this.currentTab);
		this.viewPager.addOnPageChangeListener(new RfqPageChangeListener(this));
		tabLayout.setupWithViewPager(this.viewPager);
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logTrace("onDestroy", Thread.currentThread()
				.getStackTrace());
		SymbolSearchSession.getInstance().removeListener(this);
	}

	/**
	 * With no pages, getItem throws, since currentTab 0 has no entry.
	 */
	@Override
	public void deliver(String deliveryContract) {
		// The page of the current tab takes the symbol; which tabs exist depends on the access.
		if (this.pagerAdapter.getItem(currentTab) instanceof RequestQuoteFragment) {
			((RequestQuoteFragment) this.pagerAdapter.getItem(currentTab))
					.setContract(deliveryContract);
		} else if (this.pagerAdapter.getItem(currentTab) instanceof StrategyBuilderFragment) {
			((StrategyBuilderFragment) this.pagerAdapter.getItem(currentTab))
					.updateLegContract(deliveryContract);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered on every start; within this class it is removed only in onDestroy.
		SymbolSearchSession.getInstance().setListener(this);
	}
}
