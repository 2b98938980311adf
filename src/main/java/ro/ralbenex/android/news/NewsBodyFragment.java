/*
 * Shows one news item: its headline, timestamp and body, fetching the body through the search
 * manager when the item does not have it yet. The next and previous menu items step through the
 * manager's current results, and the related item opens a dialog listing the other results.
 * onResumeHook is the single refresh path: it redraws the headline and timestamp, loads the body,
 * and invalidates the menu so onPrepareOptionsMenu recomputes which items are visible.
 */
package ro.ralbenex.android.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSListView;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.util.tools.DialogManager;

public class NewsBodyFragment extends NewsBaseFragment {
	private NewsItemPresenter newsListener;
	/**
	 * The item on screen. It is taken from the manager in onViewCreated and replaced by next or
	 * previous navigation.
	 */
	NewsItem currentNews;
	SearchManager newsRepository;
	private TextView headlineView;
	private TextView timestampView;
	private TextView bodyView;
	private ProgressBar progressBar;
	private BaseDialogFragment relatedDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ro.ralbenex.android.about.Logger.logWithStack("onCreate",  Thread.currentThread().getStackTrace());
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();					
		//Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.news_body_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aItem) {
		NewsItem newsItem;

		int itemId = aItem.getItemId();
		if (itemId == R.id.action_next) {
			// A null result means there is nothing further in that direction, so the screen stays
			// on the current item.
			newsItem = newsRepository.nextResult();
			if (newsItem == null) {
				return true;
			}
		} else if (itemId == R.id.action_previous) {
			newsItem = newsRepository.previousResult();
			if (newsItem == null) {
				return true;
			}
		} else if (itemId == R.id.action_related) {
			// Builds a list of the current results minus the item on screen, without the detail
			// rows, and shows it in the related dialog. Taps on its entries go to newsListener.
			ArrayList list = newsRepository.getCurrentResults();
			if (list != null) {
				NewsListAdapter adapter = new NewsListAdapter(mainActivity, list);
				adapter.remove(currentNews);
				adapter.setShowDetails(false);
				CVSListView newsList = new CVSListView(mainActivity);
				newsList.setAdapter(adapter);
				newsList.setOnItemClickListener(newsListener);
				newsList.setBackgroundResource(R.color.white);
				relatedDialog.setTitleResource(R.string.id_news_relatednews);
				relatedDialog.setDialogView(newsList);
				relatedDialog.setCancelable(true);
				DialogManager.getInstance().sendShow(relatedDialog);					
			}
			return true;
		} else {
			return false;
		}

		// Reached only for next or previous with a non-null item. The new item is drawn by the
		// same refresh used when the view is created.
		currentNews = newsItem;
		onResumeHook();
		return true;
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {		
		MenuItem relatedMenuItem = menu.findItem(R.id.action_related);
		// Example: with 3 current results the related item is shown. With 1 result, that result is
		// the item on screen, so the related item is hidden.
		boolean relatedVisible = newsRepository != null && newsRepository.getCurrentResults() != null && newsRepository.getCurrentResults().size() > 1;
		if (relatedVisible)
			relatedMenuItem.setVisible(true);
		else
			relatedMenuItem.setVisible(false);

		MenuItem nextMenuItem = menu.findItem(R.id.action_next);		
		// Next and previous are shown only when the manager reports a result after, or before, the
		// current one.
		if (newsRepository.hasNextResult()) {
			nextMenuItem.setVisible(true);
		} else {
			nextMenuItem.setVisible(false);					
		}					
		
		MenuItem previousMenuItem = menu.findItem(R.id.action_previous);
		if (newsRepository.hasPreviousResult()) {
			previousMenuItem.setVisible(true);
		} else {
			previousMenuItem.setVisible(false);					
		}					
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		setRetainInstance(true);
		// Defines the xml file for the fragment
		view = inflater.inflate(R.layout.news_body, null);
				
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		setTitleRes(R.string.id_news);
		newsRepository = SearchManager.getInstance();
		headlineView = (TextView) view.findViewById(R.id.headlineTxtView);		
		timestampView = (TextView) view.findViewById(R.id.timestampTxtView);				
		bodyView = (TextView) view.findViewById(R.id.newsBodyTextView);		
		// The presenter is the callback both for body requests and for taps in the related dialog.
		newsListener = new NewsItemPresenter(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);		
		currentNews = newsRepository.getCurrent();
		// Created once per view and reused each time the related item is chosen.
		relatedDialog = BaseDialogFragment.create(ErrorCode.RELATED_NEWS_DIALOG_ID);
		
		onResumeHook();		
	}	

	@Override
	public void onDestroy() {
		ro.ralbenex.android.about.Logger.logWithStack("onDestroy",  Thread.currentThread().getStackTrace());
		newsListener = null;
		super.onDestroy();
	}

	@Override
	protected boolean shouldLoadNews() {
		return false;
	}
	
	@Override
	protected void onResumeHook() {
		showHeadline();
		updateTimestamp(this);
		loadBody();
		mainActivity.invalidateOptionsMenu();
	}
	
	final void loadBody() {
		// A body already stored on the item is shown at once. Otherwise a progress bar replaces
		// the body view until showBody is called.
		if (currentNews.isBodyLoaded()) {
			showBody(currentNews.getBody());
		} else {
			progressBar.setVisibility(View.VISIBLE);
			bodyView.setVisibility(View.GONE);
			newsRepository.sendRequest(newsListener);
		}
	}

	/**
	 * Also stores the text on the item the first time it arrives, so showing that item again later
	 * needs no request.
	 */
	final void showBody(String data) {
		bodyView.setText(data);
		if (!currentNews.isBodyLoaded()) {
			currentNews.setBody(data);
		}
		progressBar.setVisibility(View.GONE);
		bodyView.setVisibility(View.VISIBLE);
	}

	final void showHeadline() {
		headlineView.setText(currentNews.getHeadline());

		// getColor(false) yields a color resource id, which is resolved to a color value here. The
		// list adapter passes true for its rows.
		int color = getResources().getColor(currentNews.getColor(false));
		headlineView.setTextColor(color);
		headlineView.setTextAppearance(mainActivity, R.style.bold);
	}

	/**
	 * Reads the fragment's current item and timestamp view, so both must already be set.
	 */
	static void updateTimestamp(NewsBodyFragment aNewsBody) {
		String date = aNewsBody.currentNews.getFormattedTime(aNewsBody.getContext());
		aNewsBody.timestampView.setText(date);
	}
}
