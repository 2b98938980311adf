/*
 * Forwards the sound-alerts switch's checked state to the view model's showSpread LiveData
 * whenever the two-way binding reports that the switch toggled.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class SwitchSoundAlertsChangeListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    SwitchSoundAlertsChangeListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        boolean checked = this.binding.switchSoundAlerts.isChecked();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // Both null checks must pass before the write, and setValue must run on the main thread,
        // where the binding raises this change.
        if (quoteSettingsViewModel != null) {
            MutableLiveData showSpread = quoteSettingsViewModel.getShowSpread();
            if (showSpread != null) {
                showSpread.setValue(checked);
            }
        }
    }
}
