/*
 * Copies the vibrate switch's checked state into the view model's threeDigitEnabled LiveData each
 * time the two-way binding reports a change on that switch.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class SwitchVibrateChangeListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    SwitchVibrateChangeListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        boolean checked = this.binding.switchVibrate.isChecked();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // With no view model, or a null LiveData, the checked state is dropped. Otherwise setValue
        // stores it and notifies active observers at once.
        if (quoteSettingsViewModel != null) {
            MutableLiveData threeDigitEnabled = quoteSettingsViewModel.getThreeDigitEnabled();
            if (threeDigitEnabled != null) {
                threeDigitEnabled.setValue(checked);
            }
        }
    }
}
