package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.widget.CompoundButton;

/**
 * Shared stateless listener; the checkbox state becomes the spread visibility in the chart
 * settings singleton.
 */
public final class ChartCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final ChartCheckedListener INSTANCE = new ChartCheckedListener();

    private ChartCheckedListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ChartSettings.getInstance().setSpreadVisible(isChecked);
    }
}
