/*
 * Click handler for the left and right buttons of a ValueIncrementDecrement. It asks the owner's
 * listener for the new value, passing the owner's id, and writes the result into the text field.
 */
package ro.ralbenex.android.components;

import android.view.View;

import equotes.cme.android.R;
import ro.ralbenex.android.about.Logger;

class ValueButtonClickListener implements View.OnClickListener {
    final ValueIncrementDecrement owner;

    /**
     * The holder argument is not stored.
     */
    ValueButtonClickListener(ValueIncrementDecrement parent, EmptyHolder holder) {
        this.owner = parent;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener == null) {
            Logger.error("Error", "Increment/Decrement listener is null!", this.getClass());
            return;
        }
        // Starts as the current text, so a click from any other view id writes the same text back.
        String value = this.owner.textField.getText().toString();
        int id = v.getId();
        if (id == R.id.leftButton) {
            value = this.owner.listener.onLeftAction(this.owner.getId());
        } else if (id == R.id.rightButton) {
            value = this.owner.listener.onRightAction(this.owner.getId());
        }
        // A null from the listener leaves the text unchanged.
        if (value != null) {
            this.owner.textField.setText(value);
        }
    }
}
