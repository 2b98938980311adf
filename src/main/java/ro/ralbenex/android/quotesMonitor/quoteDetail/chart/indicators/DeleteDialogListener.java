/*
 * Yes-button handler for the delete confirmation: it removes fragment.indicatorToDelete from the
 * list adapter and from IndicatorRepository, flags chart details and closes the dialog.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.IndicatorRepository;

/**
 * onClick listener for the delete dialog
 *
 */
class DeleteDialogListener implements DialogInterface.OnClickListener {

    /**
     * Holds the fragment directly; it is taken from the weak reference once in the constructor.
     */
    final ActiveIndicatorsFragment fragment;
    WeakReference fragmentRef;

    public DeleteDialogListener(ActiveIndicatorsFragment fragment)
    {
        fragmentRef = new WeakReference<>((ActiveIndicatorsFragment) fragment);
        this.fragment = (ActiveIndicatorsFragment)fragmentRef.get();
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
            ((ActiveIndicatorsAdapter)fragment.indicatorsList.getAdapter()).removeIndicator(fragment.indicatorToDelete);
            // The repository is told separately after the adapter's vector has changed.
            IndicatorRepository.getInstance().removeIndicator(fragment.indicatorToDelete);
            // The same flag is set when indicators are added or the apply checkbox changes.
            ChartSettings.getInstance().setShowDetails(true);
        dialog.dismiss();
    }

}
