package ro.ralbenex.android.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * Track URL clicks. 
 */
class LinkInterceptClient extends WebViewClient {
	WeakReference ref;
    /**
     * The fragment.
     */
    final WebPageFragment fragment;

    /**
     * Instantiates a new link intercept client.
     *
     * @param webPage
     *            the web page
     */
    public LinkInterceptClient(final WebPageFragment webPage) {
        // The weak reference is resolved at once; the strong field keeps the fragment alive.
        this.fragment = (WebPageFragment) (ref = new WeakReference(webPage)).get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only URLs ending exactly in ".pdf" open in the PDF screen; other URLs return false and
        // load in the WebView.
        if (url.endsWith(".pdf")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.openScreenWithArgs(PdfFragment.class, bundle);
            return true;
        }
        // mailto links open a send intent that carries the original URL.
        if (url.startsWith("mailto")) {
            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
            return true;
        }
        return false;
    }
}
