/*
 * Pushes the price-alerts switch's checked state into the view model's showHighOnTop LiveData each
 * time the two-way binding reports a change to that switch.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class SwitchPriceAlertsChangeListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    SwitchPriceAlertsChangeListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        boolean checked = this.binding.switchPriceAlerts.isChecked();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // Writes only when both the view model and its LiveData are present. Otherwise the switch
        // and the model can disagree until the next change.
        if (quoteSettingsViewModel != null) {
            MutableLiveData showHighOnTop = quoteSettingsViewModel.getShowHighOnTop();
            if (showHighOnTop != null) {
                showHighOnTop.setValue(checked);
            }
        }
    }
}
