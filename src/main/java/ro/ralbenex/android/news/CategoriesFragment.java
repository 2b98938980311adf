/*
 * Shows the news category list, filled from the search manager's history, and lets the user tap a
 * category to open its news, filter the list from the action-bar search view, and delete
 * categories in edit mode after confirming in a dialog. The editMode flag is shared state. The
 * options menu, the adapter's delete mode and the back key all read or flip it, and each flip
 * invalidates the menu and refreshes the adapter so the two stay in step. When AppConfig's
 * isDebugLogging() is false, the list is never set up, a subscription notice with a link is shown
 * instead, and the options menu stays empty.
 */
package ro.ralbenex.android.news;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import equotes.cme.android.R;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.prefs.PrefsStore;

public class CategoriesFragment extends NewsBaseFragment {
	private SubscriptionClickListener subscriptionClickListener;
	private TextView noSubscriptionView;
	private TextView mySubscriptionView;
	private CategoryClickListener categoryListener;
	private ListView categoryList;
	/**
	 * Set in onCreateOptionsMenu and read by CategoryClickListener and CategorySearchListener, so
	 * it holds nothing until the menu has been built.
	 */
	SearchView searchView;
	MenuItem searchMenuItem;
	private BaseDialogFragment dialog;
	private PrefsStore prefs;
	/**
	 * Package-visible so CategoryClickListener can ignore row taps while rows show delete buttons.
	 * It is reset to false each time the view is created.
	 */
	boolean editMode = false;
	private CategorySearchListener queryListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setHasOptionsMenu(true);
		prefs = PrefsStore.getDefault();		
		subscriptionClickListener = new SubscriptionClickListener(this);
		ro.ralbenex.android.about.Logger.logWithStack("onCreate",  Thread.currentThread().getStackTrace());
	}
	
	@Override
	public void onSaveInstanceState (Bundle out) {
		// The edit flag goes to preferences rather than into the bundle. canGoBack removes the key
		// again when the screen is left.
		prefs.putBooleanAsync("editMode", editMode);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ro.ralbenex.android.about.Logger.logWithStack("onDestroy",  Thread.currentThread().getStackTrace());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Keeps this fragment instance across activity re-creation, so fields such as prefs and
		// the listeners outlive a rebuilt view.
		setRetainInstance(true);
		// Defines the xml file for the fragment
		view = inflater.inflate(R.layout.news_categories, null);
				
		return view;
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	// While editing, back leaves edit mode instead of leaving the screen
	@Override
	public boolean canGoBack() {
		if (editMode) {
			editMode = false;
			getActivity().invalidateOptionsMenu();
			getCategoryAdapter().setDeleteMode(editMode);
			getCategoryAdapter().notifyDataSetChanged();
			return false;
		}
		
		// Leaving the screen clears the flag that onSaveInstanceState wrote.
		prefs.remove2("editMode");
		return true;		
	}
		
	@Override
	public void onClick(View view) {
		ArrayAdapter adapter = getCategoryAdapter();
		if (view.getId() == R.id.deleteBtn) {
			// Finds the row holding the tapped delete button by comparing each visible child row
			// with the button's parent. Only on-screen rows are children of the ListView.
			for (int i = 0; i < categoryList.getChildCount(); i++) {
				View row = categoryList.getChildAt(i);
				if (row.equals(view.getParent())) {
					TextView categoryTxtView = (TextView)row.findViewById(R.id.categoryNameTxtView);
					Bundle args = new Bundle();
					args.putString("ct", categoryTxtView.getText().toString());
					ErrorCode errorCode = ErrorCode.DELETE_ITEM;
					String filter = categoryTxtView.getText().toString();
					// The listener keeps the category name, so that its positive-button handler
					// knows what to remove once the user confirms with OK.
					categoryListener.setFilter(filter);
					dialog = BaseDialogFragment.create(errorCode);
					dialog.setTitleResource(R.string.id_info);
					dialog.setMessage(getString(R.string.id_qm_areyousureyouwanttodelete, filter));
					dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok, categoryListener);
					dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);
					dialog.registerForEvents();
					break;
				}
			}
		}
		// Runs for any clicked view, not only the delete button.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		boolean shouldDisplay;
		
		AppConfig config = AppConfig.getInstance();
		// The category list and the menu are built only when this flag is true. Otherwise the
		// subscription notice is shown.
		shouldDisplay = config.isDebugLogging();

		NewsCategories.getInstance().reload();		
		// Each new view starts outside edit mode, whatever value was saved in preferences.
		editMode = false;		
		setTitleRes(R.string.id_categories);	
		if (shouldDisplay) {
			// Created here because onCreateOptionsMenu attaches it to the search view as the query
			// listener.
			queryListener = new CategorySearchListener(this);
			//Initializing of categories list and adding a click listener to the list.
			categoryList = (ListView)view.findViewById(R.id.list);				
			CategoryAdapter adapter = new CategoryAdapter(mainActivity,
					SearchManager.getInstance().getHistory());
			categoryList.setAdapter(adapter);
			categoryListener = new CategoryClickListener(this);
			categoryList.setOnItemClickListener(categoryListener);
					
			adapter.setDeleteMode(editMode);				
			setHasOptionsMenu(true);
		} else {
			noSubscriptionView = (TextView)view.findViewById(R.id.noNewsSubscription);					
			noSubscriptionView.setVisibility(View.VISIBLE);
			// The newline is passed as the format argument of the string resource.
			noSubscriptionView.setText(getString(R.string.id_news_no_subscription, "\n"));
			mySubscriptionView = (TextView)view.findViewById(R.id.mySubscriptionPage);			
			mySubscriptionView.setVisibility(View.VISIBLE);
			mySubscriptionView.setOnClickListener(subscriptionClickListener);
			SpannableString content = new SpannableString(getResources().getText(R.string.id_general_aboutus_mysubscriptionspage));
			content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
			mySubscriptionView.setText(R.string.id_general_aboutus_mysubscriptionspage);							
		}		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		// The edit and accept items exist only in menus inflated while the debug-logging flag is
		// true, which is the same condition under which the list and this adapter are created.
		CategoryAdapter adapter = getCategoryAdapter();

		switch (item.getItemId()) {
		case R.id.action_edit:
			// Invalidating the menu makes onCreateOptionsMenu inflate the edit-mode menu, while
			// the adapter switches its rows to delete mode.
			editMode = true;
			getActivity().invalidateOptionsMenu();
			adapter.setDeleteMode(editMode);
			adapter.notifyDataSetChanged();
			return true;
		case R.id.action_accept:
			editMode = false;
			getActivity().invalidateOptionsMenu();
			adapter.setDeleteMode(editMode);
			adapter.notifyDataSetChanged();
			return true;
		case R.id.action_advanced_search:
			ro.ralbenex.android.about.Logger.logEvent("Enter Search News Activity from Categories Activity", null, null);
			openScreen(SearchFragment.class);
			return true;
		case R.id.action_search:
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when the list view was never created, which happens when the debug-logging flag
	 * was false in onViewCreated.
	 */
	final CategoryAdapter getCategoryAdapter() {
		CategoryAdapter adapter = null;
		if (categoryList == null)
			return adapter;
		adapter = (CategoryAdapter)categoryList.getAdapter();
		return adapter;		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		AppConfig config;
		int menuId;

		// Removes items from any earlier inflation, so switching between the normal and edit menus
		// does not stack their items.
		menu.clear();
		config = AppConfig.getInstance();
		if (!config.isDebugLogging())
			return;
		// Example: after tapping edit, editMode is true and the edit menu is inflated. After
		// accept or back it is false and the normal menu returns.
		menuId = editMode ? R.menu.edit_news_categories_menu : R.menu.news_categories_menu;			
		inflater.inflate(menuId, menu);			
		// The search item is fetched from either menu without a check, so both menus carry it.
		searchMenuItem = menu.findItem(R.id.action_search);
		searchView = (SearchView)searchMenuItem.getActionView();
		searchView.setOnQueryTextListener(queryListener);
	}
	
	@Override
	protected boolean shouldLoadNews() {
		return false;
	}
}
