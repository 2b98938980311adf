/*
 * Serves a list of news rows kept newest first, and records each newly placed item in the search
 * manager's results as well. An item whose categories do not include the current query goes only
 * into the manager's results and not into this adapter, unless the query is ALL. The adapter
 * therefore shows the matching subset. Rows can be drawn with or without the category, time and
 * arrow details.
 */
package ro.ralbenex.android.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.components.FilterableAdapter;
import ro.ralbenex.util.tools.ColorUtils;

public class NewsListAdapter extends FilterableAdapter  {
	private boolean showDetails = true;
	public NewsListAdapter(Context aContext) {
		super(aContext, R.layout.news_list_row, R.id.headlineTxtView);
		ArrayList list = SearchManager.getInstance().getResults();
		addAllNews(list);
	}
	
	public NewsListAdapter(Context aContext, ArrayList aList) {
		super(aContext, R.layout.news_list_row, R.id.headlineTxtView);
		addAllNews(aList);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsItem item;
		View view;
		TextView headLine;
		TextView categories;
		TextView timePast;
		TextView timestamp;
		ImageView arrow;
		
		view = super.getView(position, convertView, parent);
		item = (NewsItem)getItem(position);
		
		categories = (TextView) view.findViewById(R.id.categoriesTxtView);							
		timePast = (TextView) view.findViewById(R.id.timePastTxtView);			
		timestamp = (TextView) view.findViewById(R.id.timestampTxtView);			
		arrow = (ImageView) view.findViewById(R.id.right_arrow);
		
		headLine = (TextView) view.findViewById(R.id.headlineTxtView);
		int color = getContext().getResources().getColor(item.getColor(true));
		headLine.setTextColor(color);
		headLine.setTextAppearance(getContext(), item.getStyle());
		// With details off, the detail views are hidden rather than filled, as the related-news
		// dialog in NewsBodyFragment requests.
		if (showDetails) {
			String name = ColorUtils.join(item.getCategoryNames(), " - ");
			categories.setText(name);
			timePast.setText(item.getTimeAgo());
			timestamp.setText(item.getFormattedTime(getContext()));
		} else {
			categories.setVisibility(View.GONE);
			timePast.setVisibility(View.GONE);
			timestamp.setVisibility(View.GONE);
			arrow.setVisibility(View.GONE);
		}				
		
		return view;
	}
	
	public void setShowDetails(boolean aShowDetails) {
		showDetails = aShowDetails;		
	}
	
	public void addNews(NewsItem aNewsItem) {
		boolean added = false;
		
		int size = getCount();		
		String query = SearchManager.getInstance().getQuery();
		// Example: with the query ALL, every item is visible. With any other query, only items
		// carrying that category are added to the adapter.
		boolean visible = aNewsItem.hasCategory(query) || "ALL".equals(query);
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				NewsItem item = (NewsItem)getItem(i);
				// Rows are newest first. An equal item is updated in place, and a new item goes
				// before the first row that is earlier than it.
				if (item.equals(aNewsItem)) {
					item.copyFrom(aNewsItem);
					added = true;
					break;
				} else if (item.isEarlierThan(aNewsItem)) {
					if (visible)
						insert(i, aNewsItem);
					// The manager's results get their own position from resultIndexFor, since they
					// may hold items this adapter does not show.
					SearchManager.getInstance().insertResult(resultIndexFor(aNewsItem), aNewsItem);
					added = true;
					break;
				}								
			}
			// No row is earlier, so the item goes at the end.
			if (!added) {
				if (visible)
					add(aNewsItem);
				SearchManager.getInstance().appendResult(aNewsItem);
			}
		} else {
			if (visible)
				add(aNewsItem);
			SearchManager.getInstance().appendResult(aNewsItem);
		}
	}
	
	/**
	 * Returns the index of the first result that isEarlierThan reports as earlier than the item,
	 * or the list size when none is, which places the item last.
	 */
	private int resultIndexFor(NewsItem aNewsItem) {
		ArrayList results = SearchManager.getInstance().getResults();
		for (int j = 0; j < results.size(); j++) {
			if (((NewsItem)results.get(j)).isEarlierThan(aNewsItem))
				return j;
		}
		return results.size();
	}
	
	public void addAllNews(ArrayList aNewsItemArray) {
		for (int i = 0; i < aNewsItemArray.size(); i++) {
			addNews((NewsItem)aNewsItemArray.get(i));
		}
	}
}
