/*
 * Handles the value entered in a page or contract dialog and acts on the PageOperation given at
 * construction. Adding a page first checks the name. It then selects the new page, marks the last
 * page index as changed and broadcasts a local pages-changed intent. Adding rows creates quotes
 * from the entered text on each selected page that is within its limit and registers them with the
 * quote request manager. It then refreshes the adapter of whichever view currently shows that
 * page.
 */
package ro.ralbenex.android.quotes;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.FlagsCallback;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.rows.QuoteAdapter;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.request.QuoteRequestManager;

// Callback used on dialogs to add a new quote or to generate a new page with list of quotes
class PageOperationListener implements FlagsCallback {
	
	final QuotesMonitorFragment page;
	WeakReference pageRef;
	
	/**
	 * Set once at construction; it decides which branch of onValueSet runs.
	 */
	private final PageOperation operation;
	
	@Override
	public void onValueSet(final String pageName, final boolean setActive, final boolean reverse) {
		
		/**
		 * Initiating one of the tasks: add new page or add new row
		 */
		switch (this.operation) {
		
		/**
		 * Add new Page
		 */
		case OPERATION_ADD_NEW_PAGE: {
			
			// An empty name shows the NO_VALID_PAGE_NAME dialog on the fragment, and no page is
			// created.
			if (pageName.equals("")) {
				final ErrorCode code = ErrorCode.NO_VALID_PAGE_NAME;
				
				this.page.showDialog(code);
				return;
			}
			
			//Add new page. First, create a page.
			final QMPage newPage = new QMPage(pageName);
			QMPageManager.getInstance().notifyItemSelected(newPage);
			
			final QMSettings settings = QMSettings.getInstance();
			// The index used is the page count minus one, which is the last position; with three
			// pages it is 2.
			final int currentPage = settings.countPages() - 1;
			
			QMPageManager.getInstance().setPageChanged(currentPage);
			
			//Notify app that a new page has been added.
			final Intent broadcast = new Intent("QUOTES_MONITOR_PAGES_CHANGED_ACTION");
			// Sent through LocalBroadcastManager, so only receivers registered inside this app
			// process get it.
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CVSApplication.getInstance().getApplicationContext()).sendBroadcast(broadcast);
			break;
		}
		
		/**
		 * Add new row(s) to existing pages
		 */
		case OPERATION_ADD_NEW_ROW: {
			
			final QMPageManager pageManager = QMPageManager.getInstance();
			final ArrayList targetPages = pageManager.getSelectedPages();
			final QMPage activePage = pageManager.getActivePage();
			
			for (int i = 0; i < targetPages.size(); i++) {
				final QMPage target = (QMPage) targetPages.get(i);
				
				// A page that is not within its limit is skipped entirely: it gets no quotes and
				// no refresh.
				if (target.isWithinLimit()) {
					if (pageName.contains(",")) {
						//Handle multiple contracts
						final List contracts = Arrays.asList(pageName.split(","));
						if (reverse) {
							Collections.reverse(contracts);
						}
						
						final String[] ids = new String[contracts.size()];
						final String[] symbols = new String[contracts.size()];
						
						for (int s = 0; s <= contracts.size() - 1; s++) {
							String nextContract = (String) contracts.get(s);
							
							Quote next = new Quote(nextContract, setActive);

							ids[s] = next.getContractId();
							symbols[s] = next.getSymbol();
							target.addItem(next, reverse);
						}
						// Every id and symbol is collected first and registered in a single call,
						// and only when setActive is false.
						if (! setActive) {
							Logger.trace("Register contracts with set active \n Ids: " + Arrays.toString(ids) + 
									"\n Symbols: " + Arrays.toString(symbols), 
									Thread.currentThread().getStackTrace());
							QuoteRequestManager.getInstance().registerQuotes(ids, symbols);
						}
					}
					else {
						// A single contract is added and registered by the page itself in one
						// call.
						target.addItemAndRegister(new Quote(pageName, setActive), reverse);
					}
					
					QuoteAdapter adapter = null;
					RecyclerView recyclerView = null;
					
					// The active page's list comes from the fragment's current recycler view; any
					// other page's view is looked up by its position in the full page list.
					if (target == activePage) {
						recyclerView = QuotesMonitorFragment.getCurrentRecyclerView(this.page);
						if (recyclerView == null) {
							// A missing view or adapter only skips the refresh; the quotes were
							// already added above.
							continue;
						}
						adapter = (QuoteAdapter) recyclerView.getAdapter();
						if (adapter == null) {
							continue;
						}
					}
					else {
						QMSettings settings = QMSettings.getInstance();
						
						final ArrayList pages = settings.getAllPages();
						final int index = pages.indexOf(target);
						
						recyclerView = this.page.getPageView(index);
						if (recyclerView == null) {
							continue;
						}
						adapter = (QuoteAdapter) recyclerView.getAdapter();
						if (adapter == null) {
							continue;
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		}
		
		}
	}

	PageOperationListener(QuotesMonitorFragment page, PageOperation operation) {
		this.operation = operation;
		this.pageRef = new WeakReference(page);
		this.page = (QuotesMonitorFragment) this.pageRef.get();
	}
}
