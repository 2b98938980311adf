/*
 * Copies the sort radio group's checked button id into the view model's layout selection LiveData
 * whenever the group reports a change, completing the view-to-model half of a two-way binding.
 */
package ro.ralbenex.android.binding;

import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.MutableLiveData;

import ro.ralbenex.android.quotes.QuoteSettingsViewModel;

class RadioGroupCheckListener implements InverseBindingListener {
    final QmRowBindingImpl binding;

    RadioGroupCheckListener(QmRowBindingImpl qmRowBindingImpl) {
        this.binding = qmRowBindingImpl;
    }

    @Override
    public void onChange() {
        int checkedRadioButtonId = this.binding.radioGroupSort.getCheckedRadioButtonId();
        QuoteSettingsViewModel quoteSettingsViewModel = this.binding.viewModel;
        // The id is read first in every case, but a missing view model or LiveData drops it. If no
        // button is checked, getCheckedRadioButtonId returns -1 and that value is stored
        // unchanged.
        if (quoteSettingsViewModel != null) {
            MutableLiveData layoutSelection = quoteSettingsViewModel.getLayoutSelection();
            if (layoutSelection != null) {
                layoutSelection.setValue(checkedRadioButtonId);
            }
        }
    }
}
