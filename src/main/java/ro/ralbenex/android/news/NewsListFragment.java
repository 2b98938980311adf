/*
 * Shows the news for the manager's current query, titled with its decoded form. It adds the items
 * from each news reply passed to onJson, then reapplies any search text. Taps and typed searches
 * go to one NewsListSearchListener, which also reads searchView and searchMenuItem, so those
 * fields are filled once the menu is built. Leaving the screen by back, and pausing it, both
 * collapse the search view.
 */
package ro.ralbenex.android.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import equotes.cme.android.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment extends NewsBaseFragment {
	private ListView newsList;
	private NewsListSearchListener listener;
	SearchView searchView;
	MenuItem searchMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ro.ralbenex.android.about.Logger.logWithStack("onCreate with category: " + SearchManager.getInstance().getQuery(),  Thread.currentThread().getStackTrace());		
		setHasOptionsMenu(true);		
	}

	
	@Override
	public void onJson(JSONObject response) {
		// Each item goes through addNews, which keeps newest-first order and updates an equal item
		// instead of adding it again.
		NewsListAdapter adapter = (NewsListAdapter)newsList.getAdapter();
		JSONArray list = response.optJSONArray("DA");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.optJSONObject(i);
				NewsItem newsItem = new NewsItem(item);
				adapter.addNews(newsItem);
			}
			// searchView is null until the options menu has been created. Once it exists, the
			// typed filter is applied again so the new items respect it.
			if (searchView != null) {
				adapter.getFilter().filter(searchView.getQuery());
			}
		}		
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		
		// Defines the xml file for the fragment
		view = inflater.inflate(R.layout.news_list, null);		
		
		return view;
	}
	
	static NewsListAdapter getListAdapter(NewsListFragment aFragment) {
		return (NewsListAdapter)aFragment.newsList.getAdapter();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {			
		NewsCategories.getInstance().reload();
		String title = SearchManager.getInstance().getDecodedQuery();
		setTitleText(title);
		newsList = (ListView) view.findViewById(R.id.news_list);
		// Drops any earlier adapter before a new one is built from the manager's current results.
		newsList.setAdapter(null);
		NewsListAdapter adapter = new NewsListAdapter(mainActivity);
		newsList.setAdapter(adapter);
		// The same listener handles item taps and, once the menu is built, the query text.
		listener = new NewsListSearchListener(this);
		newsList.setOnItemClickListener(listener);
		setHasOptionsMenu(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();		
		// Only the search item is claimed here.
		if (id == R.id.action_search) {
			handled = true;
		}
		return handled;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {			
		menu.clear();
		inflater.inflate(R.menu.news_categorie_menu, menu);		
		searchMenuItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setOnQueryTextListener(listener);
	}
	
	@Override
	protected boolean shouldLoadNews() {
		return true;
	}

	@Override
	public void onStart() {
		View.OnClickListener listener;

		super.onStart();
		listener = new View.OnClickListener() {
		
		    @Override
		    public void onClick(View v) {
		    	mainActivity.onBackPressed();			        
		    }
		};
		// The action button goes back as the back key does, rather than finishing the activity.
		setActionListener(listener, false);
	}
	
	@Override
	public boolean canGoBack() {
		ro.ralbenex.android.about.Logger.logEvent("Exit from News list, returning to News Categories", null, getClass());
		// Collapses the search action view so it is not left expanded when the screen is left.
		searchMenuItem.collapseActionView();
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Collapsing on pause as well means the screen comes back with the search closed.
		searchMenuItem.collapseActionView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		ro.ralbenex.android.about.Logger.logWithStack("onDestroy with category: " + SearchManager.getInstance().getQuery(),  Thread.currentThread().getStackTrace());
	}
}
