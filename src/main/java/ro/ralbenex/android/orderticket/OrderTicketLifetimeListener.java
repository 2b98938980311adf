/*
 * Keeps the ticket's lifetime in step with the lifetime spinner and refreshes the lifetime button
 * on each selection. A touch on the spinner sets a flag, so the next selection is logged as a user
 * change and the flag is cleared. Selections without a preceding touch, such as the one a spinner
 * fires when first laid out, are logged as initialization.
 */
package ro.ralbenex.android.orderticket;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import ro.ralbenex.android.about.Logger;

import java.lang.ref.WeakReference;

/**
 * Listener that will handle the orders lifetime button
 */
class OrderTicketLifetimeListener implements AdapterView.OnItemSelectedListener,
        View.OnTouchListener {

    OrderTicketFragment dialog;
    WeakReference dialogRef;

    private boolean userTouched = false;

    public OrderTicketLifetimeListener(OrderTicketFragment dialog) {
        this.dialogRef = new WeakReference(dialog);
        this.dialog = (OrderTicketFragment) dialogRef.get();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        TimeInForce item = (TimeInForce) adapterView.getItemAtPosition(position);
        dialog.orderTicketData.setOrderLifetime(item);
        dialog.updateLifetimeButton();

        if (userTouched) {
            Logger.log(Logger.newBuilder("LifeTime was changed with: ").append(item.toString()).toString());
            userTouched = false;
        } else {
            Logger.log(Logger.newBuilder("LifeTime init with: ").append(item.toString()).toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the spinner still handles the touch itself.
        userTouched = true;
        return false;
    }
}
