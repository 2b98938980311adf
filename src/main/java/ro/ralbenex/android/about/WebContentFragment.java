/*
 * Shows either a video or HTML content, as described by its "url", "title" and "data" arguments.
 * onViewCreated plays URLs that contain "mp4" in a VideoView with media controls. For any other
 * URL it sets up the WebView with JavaScript, zoom, a ContentWebViewClient and a
 * ProgressWebChromeClient, then loads the inline data if present, or the URL otherwise. The data
 * field is package-visible so ContentWebViewClient can read it.
 */
package ro.ralbenex.android.about;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.MediaController;
import android.widget.VideoView;

import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;

/**
 * This fragment shows the HTML content that matches an given url.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebContentFragment extends BaseFragment {

    /**
     * The url.
     */
    String url;
    /**
     * The title.
     */
    String title;
    /**
     * The data.
     */
    String data;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The arguments must be non-null and hold a "url" entry, since url is used without a check
        // below. The title and data entries may be absent.
        final Bundle bundle = getArguments();
        url = bundle.getString("url");
        title = bundle.getString("title");
        data = bundle.getString("data");
        VideoView videoHolder = (VideoView) view.findViewById(R.id.videoView);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        if (title != null && title.length() > 0) {
            super.setTitleText(title);
        }

        if (url.contains("mp4")) {
            webView.setVisibility(View.GONE);
            videoHolder.setVisibility(View.VISIBLE);
            Uri video = Uri.parse(url);
            videoHolder.setVideoURI(video);
            videoHolder.setMediaController(new MediaController(getActivity()));
            videoHolder.start();

        } else {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            WebViewClient client = new ContentWebViewClient(this);
            webView.setWebViewClient(client);
            WebChromeClient chromeClient = new ProgressWebChromeClient(this);
            webView.setWebChromeClient(chromeClient);
            videoHolder.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Non-empty inline HTML takes priority over the URL. ContentWebViewClient applies the
            // same rule to followed links, so while data is set, a link reloads the data instead
            // of navigating.
            if ((data != null) && (data.length() > 0)) {
                webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the key "About us" with "0" as the fallback. onViewCreated later replaces
            // title with the value from the arguments.
            this.title = savedInstanceState.getString("About us", String.valueOf(0));
        }

        Logger.d("onCreate");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        return (inflater.inflate(R.layout.video_view_activity, null));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }
}
