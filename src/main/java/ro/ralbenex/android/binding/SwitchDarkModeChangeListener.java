/*
 * Writes the dark-mode switch's checked state into the view model's showContractDescription
 * LiveData whenever the two-way binding reports a change to that switch.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class SwitchDarkModeChangeListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    SwitchDarkModeChangeListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        boolean checked = this.binding.switchDarkMode.isChecked();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // The switch state is read before the null checks, but it is stored only when both the
        // view model and its LiveData exist. Otherwise nothing happens.
        if (quoteSettingsViewModel != null) {
            MutableLiveData showContractDescription = quoteSettingsViewModel.getShowContractDescription();
            if (showContractDescription != null) {
                showContractDescription.setValue(checked);
            }
        }
    }
}
