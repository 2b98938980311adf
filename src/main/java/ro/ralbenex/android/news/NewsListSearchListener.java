/*
 * Handles taps and search text for NewsListFragment. A tap closes the search view, makes the
 * tapped item the manager's current item and opens the body screen. Typing filters the list
 * adapter while the search view is expanded.
 */
package ro.ralbenex.android.news;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;

class NewsListSearchListener implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
	private WeakReference activityRef;
	private final NewsListFragment fragment;
	
	public NewsListSearchListener(NewsListFragment aFragment) {
		activityRef = new WeakReference(aFragment);
		fragment = (NewsListFragment)activityRef.get();		
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		Adapter adapter;

		fragment.searchMenuItem.collapseActionView();
		adapter = listView.getAdapter();
		// The item is read from the list's own adapter rather than from the manager's results, so
		// its position matches the tapped row.
		NewsItem newsItem = (NewsItem)adapter.getItem(position);
		SearchManager.getInstance().setCurrent(newsItem);				
		fragment.openScreen(NewsBodyFragment.class);
	}

	@Override
	public boolean onQueryTextChange(String query) {

		// Filters only when the search view's isIconified() is false; the text is not consumed.
		if (!fragment.searchView.isIconified()) {
			NewsListFragment.getListAdapter(fragment).getFilter().filter(query);
		}		

		return false;
	}


	@Override
	public boolean onQueryTextSubmit(String query) {

		return false;
	}

	
}
