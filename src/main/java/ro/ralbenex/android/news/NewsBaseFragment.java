/*
 * Base fragment that stays registered with SearchManager from onCreate to onDestroy and tracks the
 * inherited resumed flag. On start it either subscribes to news or stops block-trades store
 * updates, as the subclass's shouldLoadNews decides; onStop always stops those store updates.
 */
package ro.ralbenex.android.news;

import android.os.Bundle;

import org.json.JSONObject;

import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.request.BlockTradesStore;

public abstract class NewsBaseFragment extends OrderEntryFragment implements NewsUpdateListener{

	/**
	 * Checked on every onStart, so the choice can differ each time the fragment becomes visible.
	 */
	protected abstract boolean shouldLoadNews();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SearchManager.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		SearchManager.getInstance().removeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		
		resumed = false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		resumed = true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		if(shouldLoadNews()){
			SearchManager.getInstance().subscribe();
		} else {
			BlockTradesStore.getInstance().getStore().stopUpdates();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();

		BlockTradesStore.getInstance().getStore().stopUpdates();
	}
	
	@Override
	public void onJson(JSONObject data) {
		// Do nothing
	}

	@Override
	public void onDismiss() {
		// Do nothing
	}
}
