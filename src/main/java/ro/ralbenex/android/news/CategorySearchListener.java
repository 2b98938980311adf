package ro.ralbenex.android.news;

import androidx.appcompat.widget.a1;

import java.lang.ref.WeakReference;

/**
 * Filters the category list while the user types in the search view.
 */
class CategorySearchListener implements a1 {
	private WeakReference activityRef;
	private final CategoriesFragment fragment;
	
	CategorySearchListener(CategoriesFragment aFragment) {
		activityRef = new WeakReference(aFragment);
		fragment = (CategoriesFragment)activityRef.get();		
	}
	
	@Override
	public boolean a(String query) {
		// Filters only when the search view's A() is false; the listener always returns false.
		if (!fragment.searchView.A())
			fragment.getCategoryAdapter().getFilter().filter(query);
		return false;
	}
								
	@Override
	public boolean b(String query) {			
		return false;
	}
}
