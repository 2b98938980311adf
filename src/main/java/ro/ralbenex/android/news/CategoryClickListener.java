/*
 * Serves CategoriesFragment in two roles. As the list's item-click listener it opens the news list
 * for the tapped category. As the delete dialog's button listener it removes the category chosen
 * earlier through setFilter and reapplies the current search text.
 */
package ro.ralbenex.android.news;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

class CategoryClickListener implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
	WeakReference activityRef;
	final CategoriesFragment fragment;
	private String selectedFilter;
		
	public CategoryClickListener(CategoriesFragment aFragment) {
		activityRef = new WeakReference(aFragment);
		fragment = (CategoriesFragment)activityRef.get();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
		// Taps are ignored in edit mode, where rows are used for deleting.
		if (fragment.editMode) {
			return;
		}
		fragment.searchMenuItem.collapseActionView();
		// The item at the tapped position becomes the search manager's query, which
		// NewsListFragment then shows.
		String query = (String)fragment.getCategoryAdapter().getItem(position);
		SearchManager.getInstance().setQuery(query);
		fragment.openScreen(NewsListFragment.class);
	}
	
	public void setFilter(String aFilter) {
		selectedFilter = aFilter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String data;
		
		if (which == DialogInterface.BUTTON_POSITIVE) {
		    CategoryAdapter adapter = fragment.getCategoryAdapter();
		    adapter.removeCategory(selectedFilter);
		    // Refiltering with the text still in the search view keeps the shortened list matching
		    // what the user typed.
		    data = fragment.searchView.getQuery().toString();
		    adapter.getFilter().filter(data);
		}
		dialog.dismiss();			
	}
}
