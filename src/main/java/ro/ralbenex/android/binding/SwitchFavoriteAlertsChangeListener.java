/*
 * Forwards the favorite-alerts switch's checked state to the view model's showHighAndLow LiveData
 * each time the two-way binding reports that the switch changed.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class SwitchFavoriteAlertsChangeListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    SwitchFavoriteAlertsChangeListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        boolean checked = this.binding.switchFavoriteAlerts.isChecked();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // A missing view model or LiveData makes this a no-op. setValue notifies active observers
        // synchronously, so it must run on the main thread.
        if (quoteSettingsViewModel != null) {
            MutableLiveData showHighAndLow = quoteSettingsViewModel.getShowHighAndLow();
            if (showHighAndLow != null) {
                showHighAndLow.setValue(checked);
            }
        }
    }
}
