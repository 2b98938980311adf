package ro.ralbenex.android.about;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * This WebViewClient controls third party redirects.
 */
class ContentWebViewClient extends WebViewClient {

    /**
     * The fragment.
     */
    final WebContentFragment fragment;

    /**
     * Instantiates a new content web view client.
     *
     * @param webContentFragment
     *            the web content fragment
     */
    ContentWebViewClient(final WebContentFragment webContentFragment) {
        this.fragment = webContentFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any navigation inside this view reloads the fragment's inline HTML when it has some, so
        // links never leave that content; only without data is the requested URL loaded.
        if ((fragment.data != null) && (fragment.data.length() > 0)) {
            view.loadDataWithBaseURL(null, fragment.data, "text/html", "utf-8", null);
        } else {
            view.loadUrl(url);
        }
        // Returning true means the WebView never loads the URL itself; this client always decides.
        return true;
    }

}
