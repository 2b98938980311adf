/*
 * Copies the info-ticker switch's checked state into the view model's boldFontForCompact LiveData
 * whenever the two-way binding signals that the switch changed.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class SwitchInfoTickerChangeListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    SwitchInfoTickerChangeListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        boolean checked = this.binding.switchInfoTicker.isChecked();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // If the view model is not yet set, or its LiveData getter returns null, the checked state
        // is discarded and no observer is notified.
        if (quoteSettingsViewModel != null) {
            MutableLiveData boldFontForCompact = quoteSettingsViewModel.getBoldFontForCompact();
            if (boldFontForCompact != null) {
                boldFontForCompact.setValue(checked);
            }
        }
    }
}
