/*
 * Filters the category adapter as the user types in the fragment's search view. Submitting does
 * nothing extra, and returning false from both callbacks leaves the search view's own handling in
 * place.
 */
package ro.ralbenex.android.news;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;

class CategorySearchListener implements SearchView.OnQueryTextListener {
	private WeakReference activityRef;
	private final CategoriesFragment fragment;
	
	CategorySearchListener(CategoriesFragment aFragment) {
		activityRef = new WeakReference(aFragment);
		fragment = (CategoriesFragment)activityRef.get();		
	}
	
	@Override
	public boolean onQueryTextChange(String query) {
		// Filters only when the search view's isIconified() is false; the listener always returns false.
		if (!fragment.searchView.isIconified())
			fragment.getCategoryAdapter().getFilter().filter(query);
		return false;
	}
								
	@Override
	public boolean onQueryTextSubmit(String query) {			
		return false;
	}
}
