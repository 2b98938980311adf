package ro.ralbenex.android.news;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import androidx.appcompat.widget.a1;

import java.lang.ref.WeakReference;

/**
 * Opens the tapped news item and filters the list as the search text changes.
 */
class NewsListSearchListener implements AdapterView.OnItemClickListener, a1 {
	private WeakReference activityRef;
	private final NewsListFragment fragment;
	
	public NewsListSearchListener(NewsListFragment aFragment) {
		activityRef = new WeakReference(aFragment);
		fragment = (NewsListFragment)activityRef.get();		
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		Adapter adapter;

		// Collapses the search first so the action view is not left open on the body screen.
		fragment.searchMenuItem.collapseActionView();
		adapter = listView.getAdapter();
		NewsItem newsItem = (NewsItem)adapter.getItem(position);
		// The body screen reads this current item in onViewCreated, so it has to be set before the
		// screen opens.
		SearchManager.getInstance().setCurrent(newsItem);				
		fragment.openScreen(NewsBodyFragment.class);
	}

	@Override
	public boolean a(String query) {

		// Filters only when the search view's A() is false; the text is not consumed.
		if (!fragment.searchView.A()) {
			NewsListFragment.getListAdapter(fragment).getFilter().filter(query);
		}		

		return false;
	}


	@Override
	public boolean b(String query) {

		return false;
	}

	
}
