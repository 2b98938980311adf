/*
 * Copies the compact-view switch's checked state into the view model's showBidOnTop LiveData
 * whenever the two-way binding reports a toggle on that switch.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class SwitchCompactViewChangeListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    SwitchCompactViewChangeListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        boolean checked = this.binding.switchCompactView.isChecked();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // Both null checks guard the write; if either fails, the toggle is ignored and the
        // LiveData keeps its previous value.
        if (quoteSettingsViewModel != null) {
            MutableLiveData showBidOnTop = quoteSettingsViewModel.getShowBidOnTop();
            if (showBidOnTop != null) {
                showBidOnTop.setValue(checked);
            }
        }
    }
}
