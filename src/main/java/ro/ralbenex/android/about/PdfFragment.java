/*
 * Displays a PDF bundled in the app's assets, named by the "url" argument, through PDFView's asset
 * loader.
 */
package ro.ralbenex.android.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;

import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;

public class PdfFragment extends BaseFragment {
    private PDFView pdfView;
    private String url;
    final ThreadLocal pdfViewHolder = new ThreadLocal();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.logStackTrace("onViewCreated", Thread.currentThread().getStackTrace());

        url = getArguments().getString("url");
        if (url.startsWith("file:///android_asset/")) {
            url = url.replaceFirst("file:///android_asset/", "");
        }

        Logger.debug("Loading web page: " + url);

        // The view is stored in the ThreadLocal and read straight back. Loading runs only when the
        // layout contains R.id.pdfView.
        pdfViewHolder.set(view.findViewById(R.id.pdfView));
        pdfView = (PDFView) pdfViewHolder.get();
        if (pdfView != null) {
            pdfView.fromAsset(url)
                    .load();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.pdf_view, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("onDestroyView");
    }
}
