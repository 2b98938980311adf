package ro.ralbenex.android.about;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import ro.ralbenex.ui.MainActivity;

/**
 * This Class shows the WebView loading progress bar.
 */
class ProgressWebChromeClient extends WebChromeClient {

    /**
     * The fragment.
     */
    final WebContentFragment fragment;

    /**
     * Instantiates a new progress web chrome client.
     *
     * @param webContentFragment
     *            the web content fragment
     */
    ProgressWebChromeClient(final WebContentFragment webContentFragment) {
        this.fragment = webContentFragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // The progress indicator is shown at 0 and hidden at 100, and only while fragment.isVisible()
        // holds; other values return early.
        if (progress == 0 && fragment.isVisible()) {
            if (fragment.getActivity() instanceof MainActivity) {
                ((MainActivity) fragment.getActivity()).setProgressVisible(true);
                return;
            }
        } else {
            if (progress != 100 || !fragment.isVisible()) {
                return;
            }
            if (fragment.getActivity() instanceof MainActivity) {
                ((MainActivity) fragment.getActivity()).setProgressVisible(false);
                return;
            }
        }
        // Reached only when the host is not a MainActivity; it sets the indeterminate indicator
        // visible in both the start and finish cases.
        fragment.getActivity().setProgressBarIndeterminateVisibility(true);
    }
}
