/*
 * Pushes the auto-refresh switch's checked state into the view model's showBidAndAsk LiveData each
 * time the two-way binding reports that the switch changed.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class SwitchAutoRefreshChangeListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    SwitchAutoRefreshChangeListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        boolean checked = this.binding.switchAutoRefresh.isChecked();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // With no view model, or with a null LiveData, the new state is dropped silently.
        // LiveData.setValue must be called on the main thread.
        if (quoteSettingsViewModel != null) {
            MutableLiveData showBidAndAsk = quoteSettingsViewModel.getShowBidAndAsk();
            if (showBidAndAsk != null) {
                showBidAndAsk.setValue(checked);
            }
        }
    }
}
