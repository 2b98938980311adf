package ro.ralbenex.android.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;

/**
 * Shows a web page in a web-view.
 */
public class WebPageFragment extends BaseFragment {

	/**
	 * Saved state of the web view.
	 */
	private final Bundle savedState = new Bundle();
	/** Web view that holds loaded web page. */
	private WebView webView;
	/** URL to be loaded. */
	private String url;

	/** {@inheritDoc} */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setTitleRes(R.string.app_name);
		// get the url argument
		url = getArguments().getString("url");
		Logger.logWithStack("Loading web page: " + url, Thread.currentThread().getStackTrace());
		webView = (WebView) view.findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new LinkInterceptClient(this));

		// An empty saved state means a fresh load; otherwise the earlier history and page are
		// restored and the url argument is not reloaded.
		if (savedState.isEmpty()) {
			webView.loadUrl(url);
		} else {
			webView.restoreState(savedState);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the web view
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.web_view, null);

	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		super.onDestroy();
		savedState.clear();
	}

	/**
	 * Returns false after moving back in web history, so the host keeps the screen; true lets the
	 * screen close.
	 */
	@Override
	public boolean canGoBack() {

		if (webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Writes into this fragment's bundle that onViewCreated restores from on the next view
		// creation.
		webView.saveState(savedState);
	}
}
