/*
 * View model with two observable flags for the ticker layout: showTicker starts true, and
 * landscape is sampled once from the application resources when the model is created.
 */
package ro.ralbenex.ui.ticker;

import android.content.res.Configuration;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import ro.ralbenex.CVSApplication;

public final class ToggleViewModel extends ViewModel {

    private final ObservableField<Boolean> showTicker;

    private final ObservableField<Boolean> landscape;

    public ToggleViewModel() {
        // Both values change only when a caller sets them, and a ViewModel outlives configuration
        // changes such as rotation.
        showTicker = new ObservableField<>(true);
        // True unless the device is currently in landscape orientation.
        landscape = new ObservableField<>((CVSApplication.getInstance().getResources().
               getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE));
    }

    public final ObservableField<Boolean> getShowTicker() {
        return showTicker;
    }

    public final ObservableField<Boolean> getLandscape() {
        return landscape;
    }
}
