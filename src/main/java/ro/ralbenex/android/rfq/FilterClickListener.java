/*
 * Shared click handler for the four filter check boxes. Each click flips the box's checked state
 * and copies the new value into the matching working flag on the owning filter fragment, which
 * saves those flags when the screen is left.
 */
package ro.ralbenex.android.rfq;

import android.view.View;
import android.widget.CheckedTextView;

import equotes.cme.android.R;

class FilterClickListener implements View.OnClickListener {
    final RfqFilterFragment filterFragment;

    FilterClickListener(RfqFilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        CheckedTextView checkBox = (CheckedTextView) v;
        // CheckedTextView does not toggle on click by itself, so the state is flipped here before
        // it is read.
        checkBox.setChecked(!checkBox.isChecked());
        // A view with any other id is only flipped, and no flag changes.
        switch (v.getId()) {
            case R.id.futures_checkBox:
                filterFragment.futuresChecked = ((CheckedTextView) v).isChecked();
                break;
            case R.id.options_checkBox:
                filterFragment.optionsChecked = ((CheckedTextView) v).isChecked();
                break;
            case R.id.futures_strategies_checkBox:
                filterFragment.futuresStrategiesChecked = ((CheckedTextView) v).isChecked();
                break;
            case R.id.options_strategies_checkBox:
                filterFragment.optionsStrategiesChecked = ((CheckedTextView) v).isChecked();
                break;
        }
    }
}
