/*
 * A missing asset throws synchronously, while AndroidPdfViewer loads in the background and reports
 * failures to onError or the log.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the AndroidPdfViewer library's PDFView (not served by a registry): a plain view
 * that opens the PDF asset it is given and keeps its name; it renders no pages.
 */
public class PDFView extends View {

    private String loadedAsset;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** Opens the asset, so a missing file fails here as it would in the real viewer. */
        public void load() {
            try (InputStream in = getContext().getAssets().open(assetName)) {
                loadedAsset = assetName;
                setContentDescription(assetName);
            } catch (IOException e) {
                throw new IllegalArgumentException("No PDF asset " + assetName, e);
            }
        }
    }
}
