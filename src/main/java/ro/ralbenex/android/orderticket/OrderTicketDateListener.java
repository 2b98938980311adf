package ro.ralbenex.android.orderticket;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.widget.DatePicker;

import ro.ralbenex.android.about.Logger;

import java.lang.ref.WeakReference;
import java.util.GregorianCalendar;

/**
 * Stores the picked good-till date and shows it on the lifetime button
 */
class OrderTicketDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * The strong field keeps the fragment alive while this listener exists.
     */
    OrderTicketFragment dialog;
    WeakReference dialogRef;

    public OrderTicketDateListener(OrderTicketFragment dialog) {
        this.dialogRef = new WeakReference(dialog);
        this.dialog = (OrderTicketFragment) dialogRef.get();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The month comes from the picker counting from zero, the same as GregorianCalendar.
        GregorianCalendar cal = new GregorianCalendar(year, monthOfYear,
                dayOfMonth);

        dialog.orderTicketData.setGoodTillDate(cal);
        // The button shows the lifetime above the formatted good-till date, as updateLifetimeButton does.
        dialog.lifetimeButton.setText(dialog.orderTicketData.getOrderLifetime() + "\n" + dialog.orderTicketData.getFormattedGoodTillDate());
        Logger.log("Date set by user: " + dialog.orderTicketData.getFormattedGoodTillDate());
    }
}
