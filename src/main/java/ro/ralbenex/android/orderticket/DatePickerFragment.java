/*
 * Dialog fragment that shows a platform date picker opened on a given date and passes the picked
 * date to a given listener. newInstance stores both values in static fields that onCreateDialog
 * reads later, so every instance uses the values from the latest newInstance call.
 */
package ro.ralbenex.android.orderticket;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

import ro.ralbenex.android.components.BaseDialogFragment;

public class DatePickerFragment extends BaseDialogFragment {

    private static Date selectedDate;

    private static DatePickerDialog.OnDateSetListener dateSetListener;

    public static DatePickerFragment newInstance(final Date dueDate, final DatePickerDialog.OnDateSetListener listener) {

        selectedDate = dueDate;
        dateSetListener = listener;

        return new DatePickerFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar cal = Calendar.getInstance();
        // With no stored date, the picker opens on the current date.
        if (selectedDate != null) {
            cal.setTime(selectedDate);
        }

        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
    }

}
